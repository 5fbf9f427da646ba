/*
 * Maps codes 1 to 6, ordered from HIGH_SCHOOL up to DOCTOR, to labels; getEdu returns null for
 * other codes and throws NullPointerException on null.
 */
package cn.com.tx.aus.dao.enums;

/** Education. */
public enum EduEnum {

	HIGH_SCHOOL(1, "高中及以下"),
	SECONDARY(2, "中专"),
	COLLEGE(3, "大专"),
	BACHELOR(4, "本科"),
	MASTER(5, "硕士"),
	DOCTOR(6, "博士");

	public int key;

	public String value;

	EduEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static EduEnum getEdu(Integer key) {
		for (EduEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
