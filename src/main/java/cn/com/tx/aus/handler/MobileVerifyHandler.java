/*
 * Built without a Looper, so it runs on the thread that creates it.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.MobileVerifyActivity;
import cn.com.tx.aus.service.AusResultDo;

/** 绑定手机号的结果：成功交给 success()，失败提示原因 */
public class MobileVerifyHandler extends Handler {
	private MobileVerifyActivity activity;

	public MobileVerifyHandler(MobileVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.success();
		} else {
			// Every code other than 1 counts as failure and must carry an AusResultDo under "KR".
			activity.showToast(((AusResultDo) msg.getData().getSerializable("KR")).getErrorMessage());
		}
	}
}
