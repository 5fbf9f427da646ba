// Stand-in for the JPay billing SDK: no charge is ever made; every charge calls back at once with
// a failure code (1) and a message saying the payment was not made.
package com.jpay.sdk;

public class JPay {

	public interface IChargeResult {
		void onChargeResult(int retCode, String retMsg);
	}

	private static JPay instance;

	public static JPay getInstance() {
		if (instance == null) {
			instance = new JPay();
		}
		return instance;
	}

	public void charge(String appId, String payCode, String price, String extra, String orderId,
			String goods, String priceLabel, IChargeResult result) {
		result.onChargeResult(1, "支付未完成，未扣费");
	}
}
