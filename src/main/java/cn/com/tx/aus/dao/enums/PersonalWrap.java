package cn.com.tx.aus.dao.enums;

/** Personality, several at once: bit i of the code is NAMES[i]. */
public class PersonalWrap {

	/**
	 * Order is the bit order: reordering or inserting changes every stored code.
	 */
	private static final String[] NAMES = { "温柔", "开朗", "幽默", "稳重", "善良", "体贴", "独立", "浪漫" };

	/**
	 * Example: code 3 (bits 0 and 1) gives "温柔、开朗"; 0 gives "". Bits above 7 are ignored; null
	 * throws.
	 */
	public static String getPersonalDesc(Integer code) {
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
