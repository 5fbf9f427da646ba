/*
 * Fetches page 0 of recommended users. When the call succeeds with a non-null resut, the list is
 * saved as cached page 0 before the handler is told, so the cache matches what is shown. what is
 * always 1, even on error, so the handler must check isError under "KR".
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

/** 刷新推荐用户第0页并存入缓存：what 1，"KR" 为结果 */
public class RecommendRefreshRunnable implements Runnable {
	private Handler handler;

	public RecommendRefreshRunnable(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = SnsService.getInstance().recommend(0);
		if (!rst.isError() && rst.getResut() != null) {
			new RecommendDao(F.APPLICATION).saveRecommendCache(0,
					JsonUtil.Json2List(rst.getResut().toString(), UserDo.class));
		}
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KR", rst);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
