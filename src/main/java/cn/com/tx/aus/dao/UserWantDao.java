package cn.com.tx.aus.dao;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserWantDo;

public class UserWantDao extends BaseDao {

	public UserWantDao(Context context) {
		super(context);
	}

	/** Stores what the user looks for, replacing an older row of the same uid. */
	public long addUserWant(UserWantDo want) {
		// Deleting first keeps a single row per uid.
		db.execSql("delete from userWant where uid = ?", want.getUid());
		return db.insert("userWant", want);
	}
}
