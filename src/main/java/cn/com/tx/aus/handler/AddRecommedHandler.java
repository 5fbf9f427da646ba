/*
 * Receives a request result under the key "key_result". For message what 0, when the result is not
 * an error and not null, it parses the JSON into a UserDo list and passes that list to
 * PersonalInfoActivity.viplayout. Other what values are ignored.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class AddRecommedHandler extends Handler {
	private PersonalInfoActivity activity;

	public AddRecommedHandler(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The bundle is read before the switch for every message. Case 0 then uses the result
		// directly, so senders of what 0 must put an AusResultDo under this key.
		AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("key_result");

		switch (msg.what) {
		case 0:
			if (!aprd.isError() && aprd.getResut() != null)
				activity.viplayout(JsonUtil.Json2List(aprd.getResut().toString(), UserDo.class));
			break;
		default:
			break;

		}
	}

}
