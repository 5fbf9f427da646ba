/*
 * Applies a search-list response directly to the NewTab1Activity it was built with. Every message,
 * whatever its code, first dismisses the loading dialog and calls resetList(2) when loading more
 * or resetList(1) otherwise. Code -1 then shows the server's error message or a default one. Code
 * 0 parses the payload into a UserDo list and passes it to nextPage or refresh, or shows a retry
 * toast if the result is an error.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.NewTab1Activity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class SearchV2Handler extends Handler {
	private boolean isLoadMore = false;

	private NewTab1Activity activity = null;

	public SearchV2Handler(Looper looper, NewTab1Activity activity,
			boolean loadMore) {
		super(looper);
		this.isLoadMore = loadMore;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// This runs before the switch, so even unknown codes end the loading state.
		activity.dismissLoadingDialog();
		if (isLoadMore) {
			activity.resetList(2);
		} else {
			activity.resetList(1);
		}

		// Both -1 and 0 dereference the result, so every message with those codes must carry
		// "key_result".
		AusResultDo result = (AusResultDo) msg.getData().getSerializable(
				"key_result");
		switch (msg.what) {

		case -1:
			String error = "请求失败，请重试";
			if (result.getErrorMessage() != null) {
				error = result.getErrorMessage();
			}
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			break;
		case 0:
			// An error result or a null payload leaves the list unchanged and asks the user to
			// pull down and retry.
			if (!result.isError() && result.getResut() != null) {
				if (isLoadMore) {
					activity.nextPage(JsonUtil.Json2List(result.getResut()
							.toString(), UserDo.class));
				} else {
					activity.refresh(JsonUtil.Json2List(result.getResut()
							.toString(), UserDo.class));
				}
			} else {

				Toast.makeText(activity, "请求失败，请下拉重试", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

}
