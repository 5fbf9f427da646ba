// Stand-in for the XG push SDK: registration succeeds at once (no push service is reached),
// no pushes ever arrive.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		// Calls back at once on the caller's thread, with the account as data; the XG SDK instead
		// reports the device token later, once the push service answers.
		callback.onSuccess(account, 0);
	}

	public static void setPushNotificationBuilder(Context context, int id,
			XGCustomPushNotificationBuilder builder) {
	}
}
