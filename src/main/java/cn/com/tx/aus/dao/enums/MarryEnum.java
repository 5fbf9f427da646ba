/*
 * Maps codes 1 to 3 to marital status labels; getMarry yields null for other codes and
 * NullPointerException for null.
 */
package cn.com.tx.aus.dao.enums;

/** Marital status. */
public enum MarryEnum {

	SINGLE(1, "未婚"),
	DIVORCED(2, "离异"),
	WIDOWED(3, "丧偶");

	public int key;

	public String value;

	MarryEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static MarryEnum getMarry(Integer key) {
		for (MarryEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
