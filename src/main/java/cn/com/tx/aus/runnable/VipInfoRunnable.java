/*
 * Fetches the current user's VIP level and coins. VipInfoHandler takes the what-1 message and
 * writes both values into F.user and the local table.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.service.UserService;

/** 刷新自己的VIP等级与金币：what 1 成功 / -1 失败，"KR" 为结果 */
public class VipInfoRunnable implements Runnable {
	private Handler handler;

	public VipInfoRunnable(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.sendMessage(UserService.getInstance().vipInfo().toMessage());
	}
}
