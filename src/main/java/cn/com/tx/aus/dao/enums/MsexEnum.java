/*
 * Maps codes 1 (YES), 2 (DEPENDS) and 3 (NO) to labels; getMsex returns null otherwise and throws
 * on a null key.
 */
package cn.com.tx.aus.dao.enums;

/** Attitude to sex before marriage. */
public enum MsexEnum {

	YES(1, "能接受"),
	DEPENDS(2, "看情况"),
	NO(3, "不接受");

	public int key;

	public String value;

	MsexEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static MsexEnum getMsex(Integer key) {
		for (MsexEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
