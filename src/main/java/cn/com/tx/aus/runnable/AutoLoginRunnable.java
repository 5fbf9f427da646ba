/*
 * Refreshes the session with the stored uid and skey. Only if that works and a local face path is
 * given does it upload the face and record the upload's outcome under "face".
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 自动登录：刷新会话；带本地头像时一并上传。what 1 成功 / -1 失败，"KR" 为登录结果，"face" 为头像是否已上传。
 */
public class AutoLoginRunnable implements Runnable {
	private UserDo user;
	private Handler handler;
	private String face;

	public AutoLoginRunnable(UserDo user, Handler handler, String face) {
		this.user = user;
		this.handler = handler;
		this.face = face;
	}

	public void run() {
		AusResultDo rst = UserService.getInstance().autoLogin(user.getUid(), user.getSkey());
		Message msg = rst.toMessage();
		// The upload needs a fresh session, so it runs only after a successful autoLogin. When it
		// is skipped, "face" is absent and Bundle.getBoolean returns false.
		if (!rst.isError() && face != null) {
			msg.getData().putBoolean("face", UploadFaceRunnable.upload(face));
		}
		handler.sendMessage(msg);
	}
}
