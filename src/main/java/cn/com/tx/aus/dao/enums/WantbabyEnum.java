/*
 * Orders its codes 1 YES, 2 NO, 3 DEPENDS, unlike MsexEnum where DEPENDS is 2; getWantBaby returns
 * null for unknown codes.
 */
package cn.com.tx.aus.dao.enums;

/** Wants children. */
public enum WantbabyEnum {

	YES(1, "想要"),
	NO(2, "不想要"),
	DEPENDS(3, "看情况");

	public int key;

	public String value;

	WantbabyEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static WantbabyEnum getWantBaby(Integer key) {
		for (WantbabyEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
