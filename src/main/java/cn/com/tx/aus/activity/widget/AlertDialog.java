/*
 * Wraps an app-styled Dialog in a chained setup. builder() must run before any setter, show or
 * dismiss, since it creates the Dialog and finds the title and message views the setters use.
 * Setting a button makes it visible; its click runs the caller's listener, if any, and then
 * dismisses the dialog.
 */
package cn.com.tx.aus.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivotia.aus.R;

/**
 * The app's message dialog: builder() first, then the title, message and up to two buttons.
 * A button runs its listener and closes the dialog.
 */
public class AlertDialog {

	protected Context context;
	protected Dialog dialog;
	private TextView title;
	private TextView msg;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		// A new Dialog is made on each call, so calling builder() again discards the earlier
		// settings.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_alert);
		title = (TextView) dialog.findViewById(R.id.dialog_title);
		msg = (TextView) dialog.findViewById(R.id.dialog_msg);
		return this;
	}

	public AlertDialog setTitle(String text) {
		title.setText(text);
		// The title view is made visible only when a title is set.
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String text) {
		msg.setText(text);
		return this;
	}

	public AlertDialog setMsgCenter() {
		msg.setGravity(Gravity.CENTER);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(R.id.btn_left, text, listener);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(R.id.btn_right, text, listener);
		return this;
	}

	private void setButton(int id, String text, final View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener still leaves a working button that only closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismissal comes after the listener, so the listener runs while the dialog is
				// still open.
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
