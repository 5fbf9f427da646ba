/*
 * Runs on the given Looper; what must be REFRESH or LOAD, since it picks both the success path and
 * which indicator resetList stops.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.Tab1RecommendActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

/**
 * Delivers recommend pages to Tab1RecommendActivity from "KR": REFRESH replaces the grid, LOAD
 * appends; a failed answer shows its message and stops the matching indicator.
 */
public class RecommendHandler extends Handler {
	public static final int REFRESH = 1;
	public static final int LOAD = 2;
	private Tab1RecommendActivity activity;

	public RecommendHandler(Looper looper, Tab1RecommendActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("KR");
		// A null result without an error is handled like a failure; a LOAD answered with no result
		// and a blank message shows the fixed fallback text and stops the load indicator.
		if (aprd.isError() || aprd.getResut() == null) {
			activity.showToast(StringUtil.isBlank(aprd.getErrorMessage()) ? "加载完成" : aprd.getErrorMessage());
			activity.resetList(msg.what);
			return;
		}
		// Any what other than REFRESH or LOAD is dropped after a successful answer.
		switch (msg.what) {
		case REFRESH:
			activity.refresh(JsonUtil.Json2List(aprd.getResut().toString(), UserDo.class));
			break;
		case LOAD:
			activity.nextPage(JsonUtil.Json2List(aprd.getResut().toString(), UserDo.class));
			break;
		}
	}
}
