/*
 * Applies a recommendation-list response to NewRecommedActivity. On code 0 with a non-error
 * result, the JSON payload is parsed into a UserDo list, which nextPage takes when loading more
 * and refresh takes otherwise, and then resetList(2) or resetList(1) is called. On code -1 only
 * that resetList call is made. The load-more flag is fixed per handler, so each kind of request
 * uses its own instance.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.NewRecommedActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class RecommendV2Handler extends Handler {
	private boolean isLoadMore = false;

	private BaseActivity activity = null;

	public RecommendV2Handler(Looper looper, BaseActivity activity,
			boolean loadMore) {
		super(looper);
		this.isLoadMore = loadMore;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This is read before the switch, but only case 0 uses it, so a code-0 message must carry
		// "key_result".
		AusResultDo result = (AusResultDo) msg.getData().getSerializable(
				"key_result");
		switch (msg.what) {
		case 0:
			if (!result.isError() && result.getResut() != null) {
				// Only the load-more path checks the activity type. The refresh path uses
				// whatever getActivity returns.
				if (isLoadMore) {
					if (activity instanceof NewRecommedActivity) {
						// Updates go to the instance found by BaseActivity.getActivity, not to the
						// activity field; the field is used only for the type check.
						BaseActivity.getActivity(NewRecommedActivity.class).nextPage(JsonUtil
								.Json2List(result.getResut().toString(),
										UserDo.class));
						BaseActivity.getActivity(NewRecommedActivity.class).resetList(2);
					}
				} else {
					BaseActivity.getActivity(NewRecommedActivity.class).refresh(JsonUtil
							.Json2List(result.getResut().toString(),
									UserDo.class));
					BaseActivity.getActivity(NewRecommedActivity.class).resetList(1);
				}
			}
			break;
		case -1:
			// On failure the list is not changed, and only the loading state that matches the
			// request kind is reset.
			if(activity instanceof NewRecommedActivity){
				if(isLoadMore){
					BaseActivity.getActivity(NewRecommedActivity.class).resetList(2);
				}else {
					BaseActivity.getActivity(NewRecommedActivity.class).resetList(1);
				}
        	}
			Log.i("RecommendV2Handler", "获取首页VIP失败");
			break;
		default:
			break;
		}
	}

}
