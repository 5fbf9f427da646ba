/*
 * A purchase of sellId with the chosen pay type that passes null as the coupon argument and leaves
 * all the work to DrawPayRunnable.
 */
package cn.com.tx.aus.runnable;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.handler.PayHandler;

/** A purchase without a coupon. */
public class PayRunnable extends DrawPayRunnable {

	public PayRunnable(int sellId, PayType payType, PayHandler handler, BaseActivity activity) {
		super(sellId, null, payType, handler, activity);
	}
}
