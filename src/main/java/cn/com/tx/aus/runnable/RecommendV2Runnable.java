/*
 * Fetches page pg of recommended VIP users. Its message differs from toMessage: success is what 0
 * rather than 1, and the result sits under "key_result" rather than "KR". Handlers written for the
 * other runnables therefore would not read it.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

/** 推荐VIP用户的第pg页：what 0 成功 / -1 失败，"key_result" 为结果 */
public class RecommendV2Runnable implements Runnable {
	private int pg;
	private Handler handler;

	public RecommendV2Runnable(int pg, Handler handler) {
		this.pg = pg;
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = SnsService.getInstance().recommendV2(pg);
		Message msg = new Message();
		msg.what = rst.isError() ? -1 : 0;
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_result", rst);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
