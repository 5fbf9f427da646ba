package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
		Message msg = new Message();
		Bundle bundle = new Bundle();
		if (face != null && !UploadFaceRunnable.upload(face)) {
			AusResultDo fail = new AusResultDo();
			fail.setError(true);
			fail.setErrorMessage("头像上传失败");
			bundle.putSerializable("KR", fail);
		} else {
			bundle.putSerializable("KR", UserService.getInstance().amUser(user, want));
		}
		msg.what = ((AusResultDo) bundle.getSerializable("KR")).isError() ? -1 : 1;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
