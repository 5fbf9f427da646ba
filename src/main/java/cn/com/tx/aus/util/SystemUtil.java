package cn.com.tx.aus.util;

import android.os.Build;

public class SystemUtil {

	/** A vivo phone on Android before 4.4, whose old WebView cannot show the payment pages. */
	public static boolean isLowVivo() {
		return "vivo".equalsIgnoreCase(Build.MANUFACTURER)
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}
}
