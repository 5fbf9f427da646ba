/*
 * Checks that AlipayUtil puts the sell id and any coupon id into the order text, and that Result
 * reads the unpaid answer.
 */
package cn.com.tx.aus.util.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alipay.android.app.sdk.AliPay;

@RunWith(RobolectricTestRunner.class)
public class AlipayUtilTest {

	@Test
	public void orderCarriesSellAndCouponAndAnswerReadsUnpaid() {
		// Both ids appear in the order as quoted key="value" pairs.
		String payInfo = AlipayUtil.getPayInfo(300, 7);
		assertTrue(payInfo.contains("sellId=\"300\""));
		assertTrue(payInfo.contains("couponId=\"7\""));

		// AliPay here returns a fixed unpaid answer whatever the activity, and Result reads its
		// memo out as the result text.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		String answer = new AliPay(activity, new Handler(Looper.getMainLooper())).pay(payInfo);
		assertEquals("支付未完成，未扣款", new Result(answer).getResult());
	}

	@Test
	public void orderWithoutCouponLeavesCouponOut() {
		String payInfo = AlipayUtil.getPayInfo(300, null);
		assertTrue(payInfo.contains("sellId=\"300\""));
		// With a null coupon the couponId key is left out entirely, not written empty.
		assertFalse(payInfo.contains("couponId"));
	}
}
