package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;
import android.view.View;

import cn.com.tx.aus.activity.widget.AlertDialog;

/**
 * A message with an action button and, when cancelText is given, a button that only closes it.
 */
public class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	public void showTips(String title, String msg, boolean cancelable, String okText, String cancelText,
			View.OnClickListener onOk) {
		builder();
		if (title != null) {
			setTitle(title);
		}
		// The action goes on the negative button; cancelText, if given, goes on the positive one.
		setMsg(msg).setNegativeButton(okText, onOk);
		if (cancelText != null) {
			setPositiveButton(cancelText, null);
		}
		// When false, back and outside touches do not close it.
		dialog.setCancelable(cancelable);
		show();
	}
}
