/*
 * Loads the price table for the current user and passes the result to the handler as what 1 or -1
 * under "KR".
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.PayService;

/** 加载价格库：what 1 成功 / -1 失败，"KR" 为结果 */
public class GetAllPriceRunnable implements Runnable {
	/**
	 * Sent unchanged as the third argument of PayService.price.
	 */
	private long priceTime;
	private Handler handler;

	public GetAllPriceRunnable(long priceTime, Handler handler) {
		this.priceTime = priceTime;
		this.handler = handler;
	}

	public void run() {
		handler.sendMessage(PayService.getInstance().price(F.user.getUid(), F.user.getSkey(), priceTime).toMessage());
	}
}
