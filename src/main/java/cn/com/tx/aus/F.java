package cn.com.tx.aus;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserDo;

/**
 * Process-wide state: the logged-in user, the application context and the chat socket address
 * the server hands out at login or registration.
 */
public class F {

	public static Context APPLICATION;

	public static UserDo user;

	public static String CHANNEL_ID = "official";

	/**
	 * Null until login or registration sets it. The network receiver skips reconnecting while it
	 * is null.
	 */
	public static String SOCKET_IP;

	public static Integer SOCKET_PORT;

	// Senders with a uid below this are system accounts, not users.
	public static int MAX_SYS_UID = 1000;
}
