/*
 * Shares WantbabyEnum's order, 1 YES, 2 NO, 3 DEPENDS; getWithFamily returns null for unknown
 * codes and throws NullPointerException on a null key.
 */
package cn.com.tx.aus.dao.enums;

/** Willing to live with the parents. */
public enum WithfamilyEnum {

	YES(1, "愿意"),
	NO(2, "不愿意"),
	DEPENDS(3, "看情况");

	public int key;

	public String value;

	WithfamilyEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static WithfamilyEnum getWithFamily(Integer key) {
		for (WithfamilyEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
