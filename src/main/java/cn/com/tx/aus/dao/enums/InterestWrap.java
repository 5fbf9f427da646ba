package cn.com.tx.aus.dao.enums;

/** Interests, several at once: bit i of the code is NAMES[i]. */
public class InterestWrap {

	/**
	 * Order is the bit order: reordering or inserting changes every stored code.
	 */
	private static final String[] NAMES = { "旅游", "音乐", "电影", "运动", "美食", "阅读", "摄影", "购物", "游戏" };

	/**
	 * Example: code 5 (bits 0 and 2) gives "旅游、电影"; 0 gives "". Bits above 8 are ignored; null
	 * throws.
	 */
	public static String getInterestDesc(Integer code) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < NAMES.length; i++) {
			if ((code & (1 << i)) != 0) {
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(NAMES[i]);
			}
		}
		return sb.toString();
	}
}
