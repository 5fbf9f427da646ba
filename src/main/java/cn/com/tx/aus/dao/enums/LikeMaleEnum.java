/*
 * Maps codes 1 to 4 to labels; getItem returns null for any other code and throws
 * NullPointerException when the key is null.
 */
package cn.com.tx.aus.dao.enums;

/** The kind of man a woman likes. */
public enum LikeMaleEnum {

	MATURE(1, "成熟稳重"),
	HUMOROUS(2, "幽默风趣"),
	SUNNY(3, "阳光帅气"),
	CARING(4, "体贴顾家");

	public int key;

	public String value;

	LikeMaleEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static LikeMaleEnum getItem(Integer key) {
		for (LikeMaleEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
