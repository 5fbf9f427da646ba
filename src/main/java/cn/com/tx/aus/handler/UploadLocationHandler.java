/*
 * Runs on the given Looper and keeps no reference to the activity; only what -1 is acted on, so
 * success and any other code are ignored.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.service.AusResultDo;

/** 位置上传结果：失败时只记日志，下次启动再传 */
public class UploadLocationHandler extends Handler {

	public UploadLocationHandler(Looper looper, MainActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == -1) {
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
			Log.d("UploadLocationHandler", "upload location failed:" + rst.getErrorMessage());
		}
	}
}
