/*
 * Fetches page pg of recommended users to load more. It always posts what 2, even on error, with
 * the result under "KR", and unlike the refresh it caches nothing.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.SnsService;

/** 加载推荐用户的第pg页：what 2，"KR" 为结果 */
public class RecommendLoadRunnable implements Runnable {
	private int pg;
	private Handler handler;

	public RecommendLoadRunnable(int pg, Handler handler) {
		this.pg = pg;
		this.handler = handler;
	}

	public void run() {
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KR", SnsService.getInstance().recommend(pg));
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
