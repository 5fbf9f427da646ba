/*
 * Reacts to the quick-registration request, always dismissing the loading dialog first. On SUCCESS
 * it parses the account JSON and copies its socket address into F. It then shows the new uid and
 * password in a ConfirmDialog, whose button opens MainActivity with registration extras. On FAIL
 * it shows a dialog whose button calls activity.doPost() to submit again. A server error or a null
 * parse result gets its own alert.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.CLRegisterActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

public class NewFastRegisterHandler extends Handler {
	/**
	 * Values of msg.what that the posting code must use; any other value is ignored.
	 */
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	private CLRegisterActivity activity;
	/**
	 * Passed on unchanged as the LOCALFACE extra; its nullness decides whether ISFIRSTFACE is
	 * sent.
	 */
	private String face;
	public NewFastRegisterHandler(Looper looper, CLRegisterActivity activity,String face) {
		super(looper);
		this.face=face;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS: {
			Log.d("RegisterHandler", "currentThread:"
					+ Thread.currentThread().getName());
			AusResultDo result = (AusResultDo) msg.getData().getSerializable(
					"accountInfo");

			// Dismissed before any branch, so the loading indicator never stays under the alert or
			// confirm dialog.
			activity.dismissLoadingDialog();
			if (result.isError()) {
				DialogUtil.newAlertDialog(activity, "网络异常,请重试");
			} else {
				// The account is final so the click listener below can capture it.
				final AccountDo account = JsonUtil.Json2T(result.getResut()
						.toString(), AccountDo.class);

				if (account == null) {
					DialogUtil.newAlertDialog(activity, "响应异常,请重试");
				} else {

					F.SOCKET_IP = account.getIp();
					F.SOCKET_PORT = account.getPort();
					ConfirmDialog dialog = new ConfirmDialog(activity);
					dialog.showTips(null, "快速注册成功！账号为" + account.getUid()
							+ "，密码为" + account.getPassword() + "，您可在应用内查询。",
							false, "进入主页", null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Closes the activity's dialog before navigating, then
									// finishes this screen so Back does not return to
									// registration.
									activity.dismissDialog();
									
									Intent intent = new Intent(activity,
											MainActivity.class);
									intent.putExtra(MainActivity.REGISTER, true);
									intent.putExtra("LOCALFACE", face);
									intent.putExtra("ISREGISTER", true);
									// ISFIRSTFACE is added only when no face was given; otherwise
									// the extra is absent and not false.
									if(face==null)
										intent.putExtra("ISFIRSTFACE", true);
									activity.startActivity(intent);
									activity.finish();
								}

							});
				}
			}
			break;
		}
		case FAIL: {
			activity.dismissLoadingDialog();
			ConfirmDialog dialog = new ConfirmDialog(activity);
			dialog.showTips(null, "信息提交失败，请重试", false, "再次提交", null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each tap resends through the activity, which in turn posts SUCCESS
							// or FAIL back here again.
							activity.doPost();
						}

					});
			break;
		}
		}
	}
}
