/*
 * Runs a filtered search for page pg, with size results per page, and sends the SearchDo to the
 * server as JSON. The message takes the same shape as RecommendV2Runnable's: what 0 on success, -1
 * on error, and the result under "key_result".
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

/** 按筛选条件搜索第pg页：what 0 成功 / -1 失败，"key_result" 为结果 */
public class SearchV2Runnable implements Runnable {
	private SearchDo search;
	private int pg;
	private int size;
	private Handler handler;

	public SearchV2Runnable(SearchDo search, int pg, int size, Handler handler) {
		this.search = search;
		this.pg = pg;
		this.size = size;
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = SnsService.getInstance().searchV2(search, pg, size);
		Message msg = new Message();
		// Success is 0 here, not 1 as toMessage would give, so the receiving handler must test for
		// 0.
		msg.what = rst.isError() ? -1 : 0;
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_result", rst);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
