/*
 * Maps codes 1 to 4 to housing labels; getHouse returns null for unknown codes and throws
 * NullPointerException for a null key.
 */
package cn.com.tx.aus.dao.enums;

/** Housing. */
public enum HouseEnum {

	OWN(1, "已购房"),
	RENT(2, "租房"),
	DORM(3, "单位宿舍"),
	NONE(4, "暂未购房");

	public int key;

	public String value;

	HouseEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static HouseEnum getHouse(Integer key) {
		for (HouseEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
