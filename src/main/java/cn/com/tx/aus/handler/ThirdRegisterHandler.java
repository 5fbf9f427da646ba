/*
 * Handles the outcome of a third-party registration sent by ThridRegisterActivity. SUCCESS reads
 * the AusResultDo under "accountInfo" and parses it into an AccountDo. It stores the account's ip
 * and port in F.SOCKET_IP and F.SOCKET_PORT, then shows a ConfirmDialog with the uid and password.
 * That dialog's button opens MainActivity with the REGISTER flag and the face value. FAIL shows a
 * dialog whose button calls doPost again to resubmit.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.ThridRegisterActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

public class ThirdRegisterHandler extends Handler {
	public static final int FAIL = 2;
	public static final int SUCCESS = 1;
	/**
	 * This is only forwarded to MainActivity as the LOCALFACE extra.
	 */
	private String face;
	private ThridRegisterActivity activity;

	public ThirdRegisterHandler(Looper looper, ThridRegisterActivity activity,
			String face) {
		super(looper);
		this.face = face;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			Log.d("RegisterHandler", "currentThread:"
					+ Thread.currentThread().getName());
			AusResultDo result = (AusResultDo) msg.getData().getSerializable(
					"accountInfo");
			activity.dismissLoadingDialog();
			// An error result or an AccountDo that fails to parse ends with an alert and returns
			// early, leaving F's socket settings untouched.
			if (result.isError()) {
				DialogUtil.newAlertDialog(activity, "网络异常,请重试");
				return;
			}
			AccountDo account = JsonUtil.Json2T(result.getResut().toString(),
					AccountDo.class);
			if (account == null) {
				DialogUtil.newAlertDialog(activity, "响应异常,请重试");
				return;
			}
			// These are set before the dialog appears, so they are already in place when the
			// button starts MainActivity.
			F.SOCKET_IP = account.getIp();
			F.SOCKET_PORT = account.getPort();
			ConfirmDialog confim = new ConfirmDialog(activity);
			confim.showTips(null, "第三方注册成功，您下次直接登录即可！您的账号："
					+ account.getUid() + "，密码为" + account.getPassword()
					+ "，您可在应用内查询。", false, "进入主页", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.finish();
							// MainActivity receives REGISTER as true and the face string under
							// "LOCALFACE".
							Intent intent = new Intent(activity,
									MainActivity.class);
							intent.putExtra(MainActivity.REGISTER, true);
							intent.putExtra("LOCALFACE", face);
							activity.startActivity(intent);
							activity.finish();
						}
					});
			break;
		case FAIL:
			activity.dismissLoadingDialog();
			ConfirmDialog confim1 = new ConfirmDialog(activity);
			confim1.showTips(null, "信息提交失败，请重试", false, "再次提交", null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The retry resubmits through the activity; each new failure message
							// shows another ConfirmDialog.
							activity.doPost();
						}
					});

			break;
		default:
			break;
		}
	}
}
