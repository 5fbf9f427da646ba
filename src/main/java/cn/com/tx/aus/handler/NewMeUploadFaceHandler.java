/*
 * Turns the face upload result into Tab4MeActivity callbacks on the given looper: what 1 calls
 * updateFaceSuccess, -1 calls updateFaceFail, and any other value is ignored.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.Tab4MeActivity;

public class NewMeUploadFaceHandler extends Handler {
	private Tab4MeActivity activity;

	public NewMeUploadFaceHandler(Looper looper, Tab4MeActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Uses the same log tag as MeUploadFaceHandler, so the log tag alone does not show which
		// handler ran.
		Log.d("MeUploadFaceHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1:
			activity.updateFaceSuccess();
			break;
		case -1:
			activity.updateFaceFail();
			break;
		default:
			break;

		}
	}
}
