/*
 * Fetches the page of love-tree posts older than time. After a successful refresh with a non-null
 * list, the posts are saved through LoveTreeDao before the handler is told, so cache readers after
 * REFRESH see the new page. Loading more never touches the cache. what is REFRESH or LOAD even on
 * error, so handlers must check isError under "KR".
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.handler.LoveTreeHandler;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

/** 加载爱情树上早于time的一页：what 1 刷新(并存入缓存) / 2 加载更多，"KR" 为结果 */
public class LoveTreeLoadRunnable implements Runnable {
	private long time;
	/**
	 * true for the first page, which gets cached; false for older pages.
	 */
	private boolean isRefresh;
	private Handler handler;

	public LoveTreeLoadRunnable(long time, boolean isRefresh, Handler handler) {
		this.time = time;
		this.isRefresh = isRefresh;
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = SnsService.getInstance().getLoveTree(time);
		if (isRefresh && !rst.isError() && rst.getResut() != null) {
			new LoveTreeDao(F.APPLICATION).saveLoveTreeCache(JsonUtil.Json2List(rst.getResut().toString(), LoveTreeDo.class));
		}
		Message msg = new Message();
		msg.what = isRefresh ? LoveTreeHandler.REFRESH : LoveTreeHandler.LOAD;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KR", rst);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
