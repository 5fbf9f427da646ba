/*
 * Runs on the given Looper and ignores every code but 1, so failures pass silently.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.service.AusResultDo;

/** 对方的回复概率(resut)到了，交给 MainActivity.sendhello 自动回复 */
public class SaysnsHandler extends Handler {
	private MainActivity activity;

	public SaysnsHandler(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
			// fuid reads 0 when absent, and a result whose text is not an integer throws
			// NumberFormatException.
			activity.sendhello(msg.getData().getInt("fuid"), Integer.parseInt(rst.getResut().toString()));
		}
	}
}
