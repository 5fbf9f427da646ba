/*
 * Shows a fixed SVIP service description through the shared AlertDialog builder, with one
 * acknowledgement button that takes no action.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;

import cn.com.tx.aus.activity.widget.AlertDialog;

/** 说明SVIP交友服务的对话框 */
public class JiaoyouDialog extends AlertDialog {

	public JiaoyouDialog(Context context) {
		super(context);
	}

	public void showTips() {
		builder().setTitle("SVIP交友服务")
				.setMsg("SVIP会员可与异性互换手机号码、发布爱情树，并享有包月会员和VIP会员的全部特权。")
				.setPositiveButton("知道了", null).show();
	}
}
