/*
 * Maps codes 1 to 4 to labels; getItem returns null for codes outside that range and throws
 * NullPointerException if the key is null.
 */
package cn.com.tx.aus.dao.enums;

/** The kind of woman a man likes. */
public enum LikeFemaleEnum {

	GENTLE(1, "温柔体贴"),
	LIVELY(2, "活泼开朗"),
	ELEGANT(3, "知性优雅"),
	SWEET(4, "小鸟依人");

	public int key;

	public String value;

	LikeFemaleEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static LikeFemaleEnum getItem(Integer key) {
		for (LikeFemaleEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
