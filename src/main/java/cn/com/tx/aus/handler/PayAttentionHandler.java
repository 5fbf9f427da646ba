/*
 * Runs on the given Looper and reports back the switch state fixed at construction.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.service.AusResultDo;

/** 上线提醒的结果：关闭加载框，成功时切换关注图标 */
public class PayAttentionHandler extends Handler {
	/**
	 * The state requested when the handler was built; success always passes this value, so each
	 * toggle needs its own handler.
	 */
	private boolean switch_on;
	private PersonalInfoActivity activity;

	public PayAttentionHandler(boolean switch_on, Looper looper, PersonalInfoActivity activity) {
		super(looper);
		this.switch_on = switch_on;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissLoadingDialog();
		if (msg.what == 1) {
			activity.payAttentionChange(switch_on);
		} else {
			activity.showToast(((AusResultDo) msg.getData().getSerializable("KR")).getErrorMessage());
		}
	}
}
