/*
 * Feeds love tree list pages into Tab5LoveActivity. Both REFRESH and LOAD messages carry an
 * AusResultDo under "KR", which is logged as JSON. When it is not an error and has a result, the
 * parsed LoveTreeDo list goes to reload for REFRESH or to loadmore for LOAD. resetList is then
 * called with the same mode even on failure, so the list's refresh or load state always ends.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class LoveTreeHandler extends Handler {

	/**
	 * These values serve both as the message what and as the resetList argument, so the two must
	 * stay in step.
	 */
	public static final int REFRESH = 1;
	public static final int LOAD = 2;

	private Tab5LoveActivity activity;

	public LoveTreeHandler(Looper looper, Tab5LoveActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case REFRESH:
			AusResultDo refreshAprd = (AusResultDo) msg.getData().getSerializable("KR");
			Log.d("LoveTree:", JsonUtil.Object2Json(refreshAprd));
			if (!refreshAprd.isError() && refreshAprd.getResut() != null) {
				activity.reload(JsonUtil.Json2List(refreshAprd.getResut().toString(), LoveTreeDo.class));
			}
			// Runs outside the success check, so a failed or empty reply still resets the list
			// state.
			activity.resetList(REFRESH);
			break;
		case LOAD:
			AusResultDo loadAprd = (AusResultDo) msg.getData().getSerializable("KR");
			Log.d("LoveTree:", JsonUtil.Object2Json(loadAprd));
			if (!loadAprd.isError() && loadAprd.getResut() != null) {
				activity.loadmore(JsonUtil.Json2List(loadAprd.getResut().toString(), LoveTreeDo.class));
			}
			// Runs outside the success check, so a failed or empty reply still resets the list
			// state.
			activity.resetList(LOAD);
			break;
		}
	}
}
