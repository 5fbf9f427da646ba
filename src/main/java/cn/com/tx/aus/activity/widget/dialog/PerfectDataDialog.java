/*
 * Each showDialog call builds a new untitled dialog from dialog_perfect_data. Its one wired
 * button, perfect_ok, only dismisses it, and the object keeps nothing but the context.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import cn.com.mivotia.aus.R;

/** 提醒用户完善头像和资料 */
public class PerfectDataDialog {

	private Context context;

	public PerfectDataDialog(Context context) {
		this.context = context;
	}

	public void showDialog() {
		// Declared final so the click handler can dismiss this same instance.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_perfect_data);
		dialog.findViewById(R.id.perfect_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
