package cn.com.mivotia.aus.wxapi;

import android.app.Activity;
import android.widget.Toast;

import wxpay.WXPay;

/**
 * Hands an order to WeChat pay and tells the user when it was not paid.
 */
public class WXPayUtils {
	private Activity activity;
	private int sellId;
	private String orderId;
	private String title;
	private String price;

	public WXPayUtils(Activity activity, int sellId, String orderId, String title, String price) {
		this.activity = activity;
		this.sellId = sellId;
		this.orderId = orderId;
		this.title = title;
		this.price = price;
	}

	/**
	 * Shows a toast only when WXPay.pay returns false. A true result shows nothing here.
	 */
	public void execute() {
		if (!WXPay.pay(sellId, orderId, title, price)) {
			Toast.makeText(activity, "微信支付未完成，未扣款", Toast.LENGTH_SHORT).show();
		}
	}
}
