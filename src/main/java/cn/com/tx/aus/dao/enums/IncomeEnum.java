/*
 * Maps codes 1 to 5 to ascending monthly income bands; getIncome returns null for other codes and
 * throws NullPointerException when the key is null.
 */
package cn.com.tx.aus.dao.enums;

/** Monthly income. */
public enum IncomeEnum {

	BELOW_2K(1, "2000元以下"),
	K2_5(2, "2000-5000元"),
	K5_10(3, "5000-10000元"),
	K10_20(4, "10000-20000元"),
	ABOVE_20K(5, "20000元以上");

	public int key;

	public String value;

	IncomeEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public static IncomeEnum getIncome(Integer key) {
		for (IncomeEnum e : values()) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}
}
