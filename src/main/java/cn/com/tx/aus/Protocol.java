package cn.com.tx.aus;

/** Socket message types (transType) and the system-sender rule. */
public class Protocol {

	public static final byte LOGIN = 1;

	public static final byte CHAT = 3;

	public static final byte RECEIVE = 4;

	/**
	 * uid must not be null, because it is unboxed for the comparison.
	 */
	public static boolean isSysMessage(Integer uid) {
		return uid < F.MAX_SYS_UID;
	}
}
