/*
 * Maps codes 1 to 9 to occupation labels, 9 being OTHER; getJob scans values() and returns null
 * for any other code, throwing NullPointerException on a null key.
 */
package cn.com.tx.aus.dao.enums;

/** Occupation. */
public enum JobEnum {

	STUDENT(1, "学生"),
	CLERK(2, "企业职员"),
	CIVIL(3, "公务员"),
	TEACHER(4, "教师"),
	DOCTOR(5, "医生"),
	IT(6, "IT"),
	FREELANCE(7, "自由职业"),
	BUSINESS(8, "个体经营"),
	OTHER(9, "其他");

	public int key;

	public String value;

	JobEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static JobEnum getJob(Integer key) {
		for (JobEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
