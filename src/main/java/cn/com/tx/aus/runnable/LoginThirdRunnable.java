package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * QQ/微信登录: posts what 1 with "loginResult" and the identity (LoginThirdHandler passes it on to
 * the registration screen when the server answers no user).
 */
public class LoginThirdRunnable implements Runnable {
	private String qqOpenId;
	private String wxOpenId;
	private String openName;
	private Handler handler;

	public LoginThirdRunnable(String qqOpenId, String wxOpenId, String openName, Handler handler) {
		this.qqOpenId = qqOpenId;
		this.wxOpenId = wxOpenId;
		this.openName = openName;
		this.handler = handler;
	}

	public void run() {
		AusResultDo result = UserService.getInstance().loginByToken(qqOpenId, wxOpenId);
		// Always what 1, even on error; an empty resut means the identity is not registered yet.
		Message message = handler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("loginResult", result);
		// The identity goes back with the answer so the handler can pass it on to registration.
		bundle.putString("QQ_OPEN_ID", qqOpenId);
		bundle.putString("WX_OPEN_ID", wxOpenId);
		bundle.putString("OPEN_NAME", openName);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
