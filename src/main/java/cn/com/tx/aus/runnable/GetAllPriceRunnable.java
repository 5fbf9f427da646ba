package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;

/** 加载价格库：what 1 成功 / -1 失败，"KR" 为结果 */
public class GetAllPriceRunnable implements Runnable {
	private long priceTime;
	private Handler handler;

	public GetAllPriceRunnable(long priceTime, Handler handler) {
		this.priceTime = priceTime;
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = PayService.getInstance().price(F.user.getUid(), F.user.getSkey(), priceTime);
		Message msg = new Message();
		msg.what = rst.isError() ? -1 : 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KR", rst);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
