// Stand-in for the XG push SDK: the notification style builder. It keeps nothing, as no push
// ever arrives to be shown.
package com.tencent.android.tpush;

import android.net.Uri;

public class XGCustomPushNotificationBuilder {

	public XGCustomPushNotificationBuilder setSound(Uri sound) {
		return this;
	}

	public void setFlags(int flags) {
	}

	public void setLayoutId(int id) {
	}

	public void setLayoutTextId(int id) {
	}

	public void setLayoutTitleId(int id) {
	}

	public void setLayoutIconId(int id) {
	}

	public void setLayoutIconDrawableId(int id) {
	}

	public void setIcon(Integer icon) {
	}

	public void setLayoutTimeId(int id) {
	}
}
