/*
 * Binds phone to the current account using the SMS code the user entered, and passes the server's
 * answer to the handler as what 1 on success or -1 on error.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.UserService;

/** 用验证码绑定手机号：what 1 成功 / -1 失败，"KR" 为结果 */
public class MobileVerifyRunnable implements Runnable {
	private String phone;
	private String code;
	private Handler handler;

	public MobileVerifyRunnable(String phone, String code, Handler handler) {
		this.phone = phone;
		this.code = code;
		this.handler = handler;
	}

	public void run() {
		handler.sendMessage(UserService.getInstance().bindPhone(phone, code).toMessage());
	}
}
