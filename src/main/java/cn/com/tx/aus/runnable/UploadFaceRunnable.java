/*
 * Uploads an avatar file and sends the handler an empty message with what 1 or -1. The static
 * upload is shared with AmUserInfoRunnable and AutoLoginRunnable.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

import java.io.File;

/** 上传头像：what 1 成功 / -1 失败 */
public class UploadFaceRunnable implements Runnable {
	private String path;
	private Handler handler;

	public UploadFaceRunnable(String path, Handler handler) {
		this.path = path;
		this.handler = handler;
	}

	public void run() {
		handler.sendEmptyMessage(upload(path) ? 1 : -1);
	}

	/** 上传图片(uploadPic)，再把返回的地址设为自己的头像 */
	public static boolean upload(String path) {
		// This takes two server steps: the file upload returns an address, then amUser makes that
		// address the face. A failure or null address at either step returns false before any
		// local state changes.
		AusResultDo rst = UserService.getInstance().uploadFace(new File(path));
		if (rst.isError() || rst.getResut() == null) {
			return false;
		}
		// Only uid and face are set on this object, and it is also what the local table is updated
		// with.
		UserDo face = new UserDo();
		face.setUid(F.user.getUid());
		face.setFace(rst.getResut().toString());
		if (UserService.getInstance().amUser(face, null).isError()) {
			return false;
		}
		// F.user and the local table change only after both calls succeed, so a failure leaves the
		// old face everywhere on the device.
		F.user.setFace(face.getFace());
		new UserDao(F.APPLICATION).updateUser(face);
		return true;
	}
}
