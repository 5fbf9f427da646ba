package cn.com.tx.aus.dao.enums;

/** The system senders (uids below F.MAX_SYS_UID) and the titles their messages show under. */
public enum SysUid {

	SYSTEM(1, "系统消息"),
	LOOK_ME(2, "谁看过我");

	public int key;

	public String value;

	SysUid(int key, String value) {
		this.key = key;
		this.value = value;
	}

	/** Any system uid without an entry of its own shows as SYSTEM. */
	public static SysUid getMessageName(Integer uid) {
		for (SysUid e : values()) {
			// A null uid throws NullPointerException when unboxed, before the fallback is reached.
			if (e.key == uid) {
				return e;
			}
		}
		return SYSTEM;
	}
}
