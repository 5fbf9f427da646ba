/*
 * Handles the one-click registration response. An error result, or a null parse of the account
 * JSON, produces an alert. Otherwise it copies the socket address into F and shows the new uid and
 * password in a ConfirmDialog. That dialog's "next" button passes the AccountDo to
 * RegisterActivity as extra "AC" and finishes the current screen.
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
import cn.com.tx.aus.activity.RegisterActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

public class RegisterHandler extends Handler {
	private CLRegisterActivity activity;

	public RegisterHandler(Looper looper, CLRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("RegisterHandler",
				"currentThread:" + Thread.currentThread().getName());
		// There is no switch on msg.what, so every message sent here must carry an AusResultDo
		// under "accountInfo".
		AusResultDo result = (AusResultDo) msg.getData().getSerializable(
				"accountInfo");

		// Dismissed before branching, so neither the alert nor the confirm dialog opens on top of
		// the progress dialog.
		activity.dismissDialog();
		if (result.isError()) {
			DialogUtil.newAlertDialog(activity, "网络异常,请重试");
		} else {
			final AccountDo account = JsonUtil.Json2T(result.getResut()
					.toString(), AccountDo.class);

			if (account == null) {
				DialogUtil.newAlertDialog(activity, "响应异常,请重试");
			} else {

				// The socket address is saved as soon as the account parses, before the user taps
				// "next".
				F.SOCKET_IP = account.getIp();
				F.SOCKET_PORT = account.getPort();
				ConfirmDialog dialog = new ConfirmDialog(activity);
				dialog.showTips(null, "一键注册成功!账号为" + account.getUid()
						+ "，密码为" + account.getPassword() + "，您可在应用内查询。", false,
						"下一步", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent intent = new Intent(activity,
										RegisterActivity.class);
								intent.putExtra("AC", account);
								activity.startActivity(intent);
								activity.finish();
							}

						});
			}
		}
	}
}
