package cn.com.tx.aus.dao;

import android.content.Context;

import java.util.List;

import cn.com.tx.aus.dao.domain.UserPhotoDo;

public class UserPhotoDao extends BaseDao {

	public UserPhotoDao(Context context) {
		super(context);
	}

	/** Stores one user's photo list in place of the photos kept for that uid. */
	public void addUserPhotos(List<UserPhotoDo> photos) {
		// The uid is taken from the first photo, so the list must be non-empty and hold one user's
		// photos.
		db.execSql("delete from userPhoto where uid = ?", photos.get(0).getUid());
		for (UserPhotoDo photo : photos) {
			db.insert("userPhoto", photo);
		}
	}
}
