/*
 * Maps codes 1 to 5 to a blood type label, OTHER being 5; getEdu returns null for other codes and
 * throws NullPointerException on a null key.
 */
package cn.com.tx.aus.dao.enums;

/** Blood type (its lookup is named getEdu). */
public enum BloodEnum {

	A(1, "A型"),
	B(2, "B型"),
	O(3, "O型"),
	AB(4, "AB型"),
	OTHER(5, "其他");

	public int key;

	public String value;

	BloodEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static BloodEnum getEdu(Integer key) {
		for (BloodEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
