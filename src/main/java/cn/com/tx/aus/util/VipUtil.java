package cn.com.tx.aus.util;

/**
 * UserDo.vip is a level: 0 none, 1 VIP, 2 monthly (包月), 3 SVIP; each level includes the ones
 * below it. UserDo.coin is the user's coin balance.
 */
public class VipUtil {

	private static final int VIP = 1;

	private static final int MONTH = 2;

	private static final int SVIP = 3;

	public static boolean isVipUser(Integer vip) {
		return vip != null && vip >= VIP;
	}

	public static boolean isMonthUser(Integer vip) {
		return vip != null && vip >= MONTH;
	}

	public static boolean isSvipUser(Integer vip) {
		return vip != null && vip >= SVIP;
	}

	public static boolean isCoinUser(Integer coin) {
		return coin != null && coin > 0;
	}
}
