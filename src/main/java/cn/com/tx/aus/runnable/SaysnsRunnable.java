/*
 * Asks for fuid's chance of replying (0 to 100), the kind of value
 * ReplayStrategyManager.getStrategies takes as percent. fuid is added to the toMessage bundle so
 * the handler knows whose answer arrived.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

/** 查询对方的回复概率：what 1 成功 / -1 失败，"KR" 为结果，"fuid" 为对方 */
public class SaysnsRunnable implements Runnable {
	private Integer fuid;
	private Handler handler;

	public SaysnsRunnable(Integer fuid, Handler handler) {
		this.fuid = fuid;
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = SnsService.getInstance().saysns(fuid);
		Message msg = rst.toMessage();
		// Unboxes fuid, which must therefore be non-null.
		msg.getData().putInt("fuid", fuid);
		handler.sendMessage(msg);
	}
}
