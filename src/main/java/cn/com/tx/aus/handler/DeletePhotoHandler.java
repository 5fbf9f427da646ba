/*
 * Built without a Looper, so it runs on the thread that creates it.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.service.AusResultDo;

/** 删除照片的结果：关闭加载框，成功时把照片从 PersonalPhotoActivity 的列表中去掉 */
public class DeletePhotoHandler extends Handler {
	private BaseActivity activity;

	public DeletePhotoHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Dismissed before branching so the loading dialog closes on failure too.
		activity.dismissLoadingDialog();
		// The success branch casts, so activity must be a PersonalPhotoActivity and msg.obj the
		// deleted UserPhotoDo; failure instead reads the message from "KR".
		if (msg.what == 1) {
			((PersonalPhotoActivity) activity).removePhoto((UserPhotoDo) msg.obj);
		} else {
			activity.showToast(((AusResultDo) msg.getData().getSerializable("KR")).getErrorMessage());
		}
	}
}
