/*
 * Applies payment results posted from other threads to the given BaseActivity, choosing the action
 * by msg.what. Failure and not-installed codes close the loading dialog and show a toast.
 * ALIPAY_OK and NONBANK_OK refresh membership data by running a VipInfoRunnable in the background,
 * and its VipInfoHandler posts back on the main looper. SUCCESS opens the payment URL stored under
 * KEY_URL. JPAY_OK and WECHAT_OK pass the message data on to the JPay SDK and WXPayUtils. Senders
 * must put into the message Bundle the keys that their case reads.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.RechargeableActivity;
import cn.com.tx.aus.activity.WebViewActivity;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.SystemUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.wxapi.WXPayUtils;

import com.jpay.sdk.JPay;

public class PayHandler extends Handler {
	/**
	 * These are the Bundle keys senders must use; JPAY_OK also reads its order value from
	 * KEY_ALIPAY_RST.
	 */
	public final static String KEY_URL = "ku";
	public final static String KEY_ALIPAY_RST = "alipay_rst";
	/**
	 * These are the msg.what codes: negative ones report a failure or a missing app, and positive
	 * ones start follow-up work.
	 */
	public static final int FAIL = -1;
	public static final int SUCCESS = 1;
	public static final int ALIPAY_OK = 2;
	public static final int JPAY_OK = 3;
	public static final int NONBANK_OK = 4;
	public static final int WECHAT_OK = 5;
	public final static int NO_WECHAT = -2;
	public final static int NO_ALIPAY = -3;
	private BaseActivity activity;

	/**
	 * The looper decides which thread handleMessage runs on; most cases show toasts or dialogs, so
	 * it needs to be the UI looper.
	 */
	public PayHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case FAIL:
			activity.dismissLoadingDialog();
			activity.showToast("请求失败,请稍后重试");
			break;
		case ALIPAY_OK:
			// The membership refresh runs off the UI thread, and its result comes back through a
			// handler bound to the main looper.
			ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(
					Looper.getMainLooper(), activity)));
			activity.dismissLoadingDialog();
			String alipayRst = msg.getData().getString(KEY_ALIPAY_RST);
			// A blank or missing result falls back to the generic "request completed" text.
			activity.showToast(StringUtil.isBlank(alipayRst) ? "请求完成"
					: alipayRst);
			break;
		case SUCCESS:
			activity.dismissLoadingDialog();
			// On devices where isLowVivo is true, the URL opens through an ACTION_VIEW intent;
			// elsewhere it opens in WebViewActivity with the title and url extras.
			if (SystemUtil.isLowVivo()) {
				Intent in = new Intent("android.intent.action.VIEW",
						Uri.parse(msg.getData().getString(KEY_URL)));
				activity.startActivity(in);
			} else {
				Intent intent2 = new Intent(activity, WebViewActivity.class);
				intent2.putExtra("title", "支付");
				intent2.putExtra("url", msg.getData().getString(KEY_URL));
				activity.startActivity(intent2);
			}
			break;
		case NO_ALIPAY:
			activity.dismissLoadingDialog();
			Toast.makeText(activity, "您还没有安装支付宝喔~~", Toast.LENGTH_SHORT)
					.show();
			break;
		case NO_WECHAT:
			activity.dismissLoadingDialog();
			Toast.makeText(activity, "您还没有安装微信喔~~", Toast.LENGTH_SHORT).show();
			break;
		case JPAY_OK:
			String rst = msg.getData().getString(KEY_ALIPAY_RST);
			// The rst string is passed as the order argument, and the result arrives later through
			// the callback below.
			JPay.getInstance().charge("5014", "TQVR", "200", "", rst, "1金豆",
					"2.00元", new JPay.IChargeResult() {

						@Override
						public void onChargeResult(int retCode, String retMsg) {
							Log.d("测试程序收到计费结果：", "retCode = " + retCode
									+ ",retMsg = " + retMsg);
							// Code 0 gives the reward, refreshes membership and closes the love
							// tree dialog; codes 1 to 3 show the SDK's message, and any other code
							// is ignored.
							switch (retCode) {
							case 0:
								Toast.makeText(activity, "您已获得1金豆", Toast.LENGTH_SHORT).show();
									ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(
											Looper.getMainLooper(), activity)));
									activity.dismissLoveTreeDialog();
								break;
							case 1:
							case 2:
							case 3:
								Toast.makeText(activity, retMsg, Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}

						}
					});
			break;
		case NONBANK_OK:
			ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(
					Looper.getMainLooper(), activity)));
			activity.dismissLoadingDialog();
			// NONBANK_OK may only be sent to a RechargeableActivity; any other BaseActivity makes
			// this cast throw ClassCastException.
			RechargeableActivity mActivity = (RechargeableActivity) activity;
			mActivity.RechargeFinish();
			break;
		case WECHAT_OK:
			// This needs int SellID and price and string OrderID and title; the price is turned
			// into text by concatenation, so 200 becomes "200".
			WXPayUtils wxPay = new WXPayUtils(activity,msg.getData().getInt("SellID"),msg.getData().getString("OrderID"),msg.getData().getString("title"),msg.getData().getInt("price")+"");
			wxPay.execute();
			break;
		default:
			break;
		}
	}
}
