/*
 * Handles the outcome of a quick registration on the given looper, and both outcomes dismiss the
 * loading dialog first. On SUCCESS, it parses an AccountDo from the AusResultDo stored under
 * "accountInfo" and saves its socket ip and port in F. It then shows the generated uid and
 * password in a dialog. That dialog's button opens MainActivity flagged as a new registration and
 * finishes this screen. On FAIL, it shows a dialog whose button calls doPost to submit again.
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
import cn.com.tx.aus.activity.NewRegisterActivity;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;

public class FastRegisterHandler extends Handler {

	private NewRegisterActivity activity;
	public final static int SUCCESS = 1;
	public final static int FAIL = 2;
	/**
	 * Passed unchanged to MainActivity as the "LOCALFACE" extra when the user leaves the success
	 * dialog.
	 */
	private String face;

	public FastRegisterHandler(Looper looper, NewRegisterActivity activity, String face) {
		super(looper);
		this.face = face;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 提交用户注册信息结果
		case SUCCESS:
			Log.d("RegisterHandler", "currentThread:" + Thread.currentThread().getName());
			AusResultDo result = (AusResultDo) msg.getData().getSerializable("accountInfo");
			activity.dismissLoadingDialog();
			// An error result only shows a network alert; the registration screen stays open so
			// the user can retry.
			if (result.isError()) {
				DialogUtil.newAlertDialog(activity, "网络异常,请重试");
				break;
			}
			AccountDo account = JsonUtil.Json2T(result.getResut().toString(), AccountDo.class);
			// A reply that does not parse into an AccountDo gets its own alert. Returning here
			// ends the method just like break, since nothing follows the switch.
			if (account == null) {
				DialogUtil.newAlertDialog(activity, "响应异常,请重试");
				return;
			}
			// The socket address is stored before the dialog appears, so MainActivity, started
			// from the dialog button, already sees it.
			F.SOCKET_IP = account.getIp();
			F.SOCKET_PORT = account.getPort();
			new ConfirmDialog(activity).showTips(null, "快速注册成功！账号为" + account.getUid() + "，密码为" + account.getPassword() + "，您可在应用内查询。", false,
					"进入主页", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dialogs are closed before the activity finishes. closeLogin runs
							// before MainActivity starts, with the REGISTER flag set to true.
							activity.dismissDialog();
							activity.closeLogin();
							Intent intent = new Intent(activity, MainActivity.class);
							intent.putExtra(MainActivity.REGISTER, true);
							intent.putExtra("LOCALFACE", face);
							activity.startActivity(intent);
							activity.finish();
						}
					});

			break;
		// 提交用户注册信息结果
		case FAIL:
			activity.dismissLoadingDialog();
			// The dialog cannot be dismissed by tapping outside it; the only way out is the
			// resubmit button.
			new ConfirmDialog(activity).showTips(null, "信息提交失败，请重试", false, "再次提交", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.dismissDialog();
					activity.doPost();
				}
			});
			break;
		default:
			break;
		}
	}

}
