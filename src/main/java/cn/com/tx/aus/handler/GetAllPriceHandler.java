/*
 * Keeps no reference to the activity it is given; only what 1 records a time, so a failed load
 * leaves the previous value.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

/** 价格库已加载：记下时间(SpKey.NewPriceTime)，下次请求时带上 */
public class GetAllPriceHandler extends Handler {

	public GetAllPriceHandler(Looper looper, MainActivity activity) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// The device clock at handling time, not any time from the reply.
			PropertiesUtil.getInstance().setLong(SpKey.NewPriceTime, System.currentTimeMillis());
		}
	}
}
