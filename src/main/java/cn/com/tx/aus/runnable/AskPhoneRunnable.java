/*
 * Sends an exchange-phone request to tuid, using the current user's own stored phone, and passes
 * the result on as what 1 or -1.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.UserService;

/** 请求与tuid互换手机号码：what 1 成功 / -1 失败，"KR" 为结果 */
public class AskPhoneRunnable implements Runnable {
	private Handler handler;
	private Integer tuid;

	public AskPhoneRunnable(Handler handler, Integer tuid) {
		this.handler = handler;
		this.tuid = tuid;
	}

	public void run() {
		handler.sendMessage(UserService.getInstance().changePhone(tuid).toMessage());
	}
}
