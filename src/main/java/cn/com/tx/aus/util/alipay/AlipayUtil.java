package cn.com.tx.aus.util.alipay;

/**
 * Builds the order string handed to Alipay.
 */
public class AlipayUtil {

	/** The coupon is left out when none is given, as PayService does. */
	public static String getPayInfo(int sellId, Integer couponId) {
		String payInfo = "sellId=\"" + sellId + "\"";
		if (couponId != null) {
			payInfo += "&couponId=\"" + couponId + "\"";
		}
		return payInfo;
	}
}
