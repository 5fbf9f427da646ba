/*
 * Runs one payment for a sale item, identified by sellId with an optional coupon, and reports the
 * outcome to a Handler as a Message. The PayType picks the path. Credit and debit call PayService.
 * Alipay builds order info and hands it to the Alipay SDK. Non-bank opens a recharge screen
 * instead of replying. All inputs are fixed at construction, and each run builds a fresh Message
 * and Bundle.
 */
package cn.com.tx.aus.runnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.RechargeableActivity;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.alipay.AlipayUtil;
import cn.com.tx.aus.util.alipay.Result;

import com.alipay.android.app.sdk.AliPay;

/**
 * 提取相关的支付
 */
public class DrawPayRunnable implements Runnable {
	private Handler handler;
	private PayType payType;
	private int sellId;
	private String couponId;
	private BaseActivity activity;
	public DrawPayRunnable (int sellId,String couponId,PayType payType,Handler handler,BaseActivity activity){
		this.handler = handler;
		this.payType = payType;
		this.sellId = sellId;
		this.couponId = couponId;
		this.activity = activity;
	}
	public void run() {
		Log.d("PayRunnable", "PayRunnable:"
				+ Thread.currentThread().getName());
		// A new Message per path, because a Message cannot be sent twice.
		Message message = new Message();
		Bundle bundle = new Bundle();
		AusResultDo aprd=null;
		// A null payType makes this switch throw NullPointerException before any message is sent.
		switch (payType) {
		case CREDIT:
			aprd = PayService.getInstance().payByCredit(sellId,couponId);
			// SUCCESS carries the result text under KEY_URL; FAIL means a null or error result and
			// carries an empty bundle.
			if (aprd != null && !aprd.isError()) {
				bundle.putString(PayHandler.KEY_URL, aprd.getResut().toString());
				message.what = PayHandler.SUCCESS;
			}else{
				message.what = PayHandler.FAIL;
			}
			message.setData(bundle);
			handler.sendMessage(message);
			break;
		case DEBIT:
			// This path mirrors the credit path, with the same SUCCESS/FAIL bundle rules.
			aprd = PayService.getInstance().payByDebit(sellId,couponId);
			if (aprd != null && !aprd.isError()) {
				bundle.putString(PayHandler.KEY_URL, aprd.getResut().toString());
				message.what = PayHandler.SUCCESS;
			}else{
				message.what = PayHandler.FAIL;
			}
			message.setData(bundle);
			handler.sendMessage(message);
			break;
		case ALIPAY:
			// Without a coupon (PayRunnable) none goes into the order; a given couponId must be
			// numeric text.
			String payInfo = AlipayUtil.getPayInfo(sellId,couponId==null?null:Integer.valueOf(couponId));
			// Blank order info (null, or empty) skips the SDK and reports FAIL with an empty
			// bundle.
			if(StringUtil.isBlank(payInfo)){
				message.what = PayHandler.FAIL;
				
			}else{
				AliPay alipay = new AliPay(activity, handler);
				String result = alipay.pay(payInfo);
				System.out.println("pay result:" + result);
				// A blank SDK reply is also treated as failure.
				if(StringUtil.isBlank(result)){
					message.what = PayHandler.FAIL;
				}else{
					Result payRst = new Result(result);
					System.out.println("pay result2:" + payRst.getResult());
					// ALIPAY_OK marks an Alipay outcome, and its parsed result goes under
					// KEY_ALIPAY_RST.
					message.what = PayHandler.ALIPAY_OK;
					bundle.putString(PayHandler.KEY_ALIPAY_RST, payRst.getResult());
				}
			}
				// The Alipay path sends exactly one message, whether it failed or succeeded.
				message.setData(bundle);
				handler.sendMessage(message);
			break;
		case NONBANK:
			// Non-bank payment sends nothing to the handler, so any waiting caller gets no
			// message; sellId and couponId pass on as intent extras.
			Intent intent = new Intent(activity, RechargeableActivity.class);

			intent.putExtra("sellId", sellId);
			intent.putExtra("couponId", couponId);
			activity.startActivity(intent);
			break;
		// Any other PayType does nothing and sends no message.
		default:
			break;
		}
	}
}
