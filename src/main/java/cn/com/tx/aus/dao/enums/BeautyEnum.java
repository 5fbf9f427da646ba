/*
 * Maps codes 1 to 7 to a feature and its label; getBeauty returns null for other codes, and a null
 * key throws NullPointerException when unboxed.
 */
package cn.com.tx.aus.dao.enums;

/** Most attractive feature. */
public enum BeautyEnum {

	EYES(1, "眼睛"),
	SMILE(2, "笑容"),
	LIPS(3, "嘴唇"),
	HAIR(4, "头发"),
	HANDS(5, "双手"),
	LEGS(6, "双腿"),
	FIGURE(7, "身材");

	public int key;

	public String value;

	BeautyEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static BeautyEnum getBeauty(Integer key) {
		for (BeautyEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
