/*
 * Built without a Looper, so it handles messages on the thread that creates it, normally the UI
 * thread.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.service.AusResultDo;

/** 互换手机号码请求的结果 */
public class AskPhoneHandler extends Handler {
	private BaseActivity activity;

	public AskPhoneHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// getData() never returns null, so a success message without "KR" just yields null here,
		// which is never dereferenced.
		AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
		if (msg.what == 1) {
			activity.showToast("已向对方发出互换手机号码的请求");
		} else {
			activity.showToast(rst.getErrorMessage());
		}
	}
}
