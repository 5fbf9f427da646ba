// Stand-in for the Alipay SDK: no payment service is reached, so every order comes back unpaid
// in the answer format util.alipay.Result reads.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Ignores the order; the Alipay SDK hands it to its payment service.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={支付未完成，未扣款};result={}";
	}
}
