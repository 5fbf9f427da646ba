package cn.com.tx.aus.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	// Day of each month on which that month's second sign starts (Jan 20 水瓶座 ... Dec 22 摩羯座).
	private static final int[] STAR_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private static final String[] STARS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/** Full years from the birth time (ms) to now. */
	public static byte birth2Age(Long birth) {
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(birth);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return (byte) age;
	}

	public static String getStarByBirth(Long birth) {
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(birth);
		int month = b.get(Calendar.MONTH);
		return b.get(Calendar.DAY_OF_MONTH) < STAR_DAYS[month] ? STARS[month] : STARS[month + 1];
	}

	/** How long ago the time was: 刚刚, N分钟前, N小时前 or N天前. */
	public static String getTimeIntervalSince(Date date) {
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		}
		return minutes / (60 * 24) + "天前";
	}

	public static String longToStrng(Long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
