// Stand-in for the WeChat pay service behind cn.com.mivotia.aus.wxapi.WXPayUtils: no payment
// service is reached, so no order is ever paid.
package wxpay;

public class WXPay {

	/** Returns whether the order was paid: never. */
	public static boolean pay(int sellId, String orderId, String title, String price) {
		return false;
	}
}
