/*
 * Uses the same 1 YES, 2 DEPENDS, 3 NO order as MsexEnum; getRmtLove returns null for other codes
 * and throws NullPointerException on null.
 */
package cn.com.tx.aus.dao.enums;

/** Attitude to a long-distance relationship. */
public enum RmtloveEnum {

	YES(1, "能接受"),
	DEPENDS(2, "看情况"),
	NO(3, "不接受");

	public int key;

	public String value;

	RmtloveEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static RmtloveEnum getRmtLove(Integer key) {
		for (RmtloveEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
