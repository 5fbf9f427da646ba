/*
 * Toggles the online alert for uid. switch_on is the current state, so false turns the alert on
 * and true turns it off, because SnsService picks payAttention or payAttentionBack from it. The
 * answer reaches the handler through toMessage.
 */
package cn.com.tx.aus.runnable;

import cn.com.tx.aus.handler.PayAttentionHandler;
import cn.com.tx.aus.service.SnsService;

/** 设置(switch_on为false)或取消(true)对uid的上线提醒：what 1 成功 / -1 失败，"KR" 为结果 */
public class PayAttentionRunnable implements Runnable {
	private Integer uid;
	private PayAttentionHandler handler;
	private boolean switch_on;

	public PayAttentionRunnable(Integer uid, PayAttentionHandler handler, boolean switch_on) {
		this.uid = uid;
		this.handler = handler;
		this.switch_on = switch_on;
	}

	public void run() {
		handler.sendMessage(SnsService.getInstance().payAttention(uid, switch_on).toMessage());
	}
}
