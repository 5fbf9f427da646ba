/*
 * On a worker thread, uploads the new face first when a path is given, and sends the profile
 * change only if that upload succeeds. Either way the handler gets one message built by toMessage.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 修改用户资料，择偶条件want、本地头像face可为空(有头像时先上传)：what 1 成功 / -1 失败，"KR" 为结果
 */
public class AmUserInfoRunnable implements Runnable {
	private UserDo user;
	private UserWantDo want;
	private String face;
	private Handler handler;

	public AmUserInfoRunnable(UserDo user, UserWantDo want, String face, Handler handler) {
		this.user = user;
		this.want = want;
		this.face = face;
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst;
		// With no face the upload is skipped. With a face, upload already sets it as the avatar
		// through its own amUser call, and a failure yields a result made here, so amUser with
		// user and want is never sent.
		if (face != null && !UploadFaceRunnable.upload(face)) {
			rst = new AusResultDo();
			rst.setError(true);
			rst.setErrorMessage("头像上传失败");
		} else {
			rst = UserService.getInstance().amUser(user, want);
		}
		handler.sendMessage(rst.toMessage());
	}
}
