package cn.com.tx.aus.dao;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSo;

public class UserDao extends BaseDao {

	public UserDao(Context context) {
		super(context);
	}

	/** Stores the user, replacing an older row of the same uid; -1 on failure. */
	public long addUser(UserDo user) {
		// Deleting first keeps one row per uid.
		db.execSql("delete from user where uid = ?", user.getUid());
		return db.insert("user", user);
	}

	/** Writes the non-null fields of user into the row of its uid. */
	public void updateUser(UserDo user) {
		db.update("user", user, "uid = ?", String.valueOf(user.getUid()));
	}

	public UserSo getUserSo(Integer uid) {
		// Only uid, nick and face are read.
		return db.queryFirst(UserSo.class, "select uid, nick, face from user where uid = ?", String.valueOf(uid));
	}

	/** The logged-in user kept from the last login, or null. */
	public UserDo getMe() {
		// Rows from several logins may be marked; the highest _id wins.
		return db.queryFirst(UserDo.class, "select * from user where isMe = ? order by _id desc limit 1", "true");
	}
}
