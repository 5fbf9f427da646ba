/*
 * Logs in with uid and password on a worker thread and always posts what 1, whether or not the
 * login failed. Handlers must therefore check isError on the result under "loginResult", because
 * this class does not use toMessage's -1.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 账号密码登录: posts what 1 with the answer under "loginResult" (LoginHandler, LoginHandler2).
 */
public class LoginRunnable implements Runnable {
	private String uid;
	private String password;
	private Handler handler;

	public LoginRunnable(String uid, String password, Handler handler) {
		this.uid = uid;
		this.password = password;
		this.handler = handler;
	}

	public void run() {
		AusResultDo result = UserService.getInstance().login(uid, password);
		// obtainMessage(1) binds the message to handler, so sendMessage delivers it there.
		Message message = handler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("loginResult", result);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
