/*
 * Passes pages of user cards to TabCardViewActivity. Both message codes read an AusResultDo from
 * the "KR" bundle entry. When it has a result, its JSON is parsed into a list of UserDo and handed
 * to refresh for REFRESH or to nextPage for LOAD. An error or a null result shows a toast instead.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.TabCardViewActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class SlidingcardHandler extends Handler {
	/**
	 * Message codes chosen by the sender; any other value is ignored.
	 */
	public static final int REFRESH=1;
	public static final int LOAD=2;
	private TabCardViewActivity activity;

	public SlidingcardHandler(Looper looper, TabCardViewActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case REFRESH:
			AusResultDo refreshAprd = (AusResultDo) msg.getData().getSerializable("KR");
			if(refreshAprd.isError() || refreshAprd.getResut()==null) {
				// A blank error message, as when the call succeeds with a null result, falls back
				// to "加载完成" (load finished). So running out of data reads as completion and not as
				// a failure.
				activity.showToast(StringUtil.isBlank(refreshAprd.getErrorMessage())?"加载完成":refreshAprd.getErrorMessage());
				break;
			}
			activity.refresh(JsonUtil.Json2List(refreshAprd.getResut().toString(),UserDo.class));
			break;
		case LOAD:
			AusResultDo loadAprd = (AusResultDo) msg.getData().getSerializable("KR");
			if(loadAprd.isError() || loadAprd.getResut()==null) {
				activity.showToast(StringUtil.isBlank(loadAprd.getErrorMessage())?"加载完成":loadAprd.getErrorMessage());
				break;
			}
			// The same parsing as REFRESH, but the list goes to nextPage, so a LOAD message must
			// carry the same "KR" payload shape.
			activity.nextPage(JsonUtil.Json2List(loadAprd.getResut().toString(),UserDo.class));
			break;
		}
	}

}
