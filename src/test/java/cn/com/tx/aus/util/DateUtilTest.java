/*
 * Checks that DateUtil's age rises on the birthday itself and that star signs change on their
 * first day.
 */
package cn.com.tx.aus.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

	/**
	 * The time this many years ago, moved by some days; with plusDays 1 the birthday is tomorrow,
	 * so 20 years back gives age 19.
	 */
	private static long yearsAgo(int years, int plusDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		c.add(Calendar.DAY_OF_MONTH, plusDays);
		return c.getTimeInMillis();
	}

	private static long day(int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Noon on a day in 1990; the month is 1-based and converted to Calendar's 0-based month,
		// and clear drops the current time fields.
		c.set(1990, month - 1, day, 12, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void ageGrowsOnTheBirthday() {
		assertEquals(20, DateUtil.birth2Age(yearsAgo(20, 0)));
		assertEquals(19, DateUtil.birth2Age(yearsAgo(20, 1)));
	}

	@Test
	public void starSignChangesOnItsFirstDay() {
		assertEquals("摩羯座", DateUtil.getStarByBirth(day(1, 19)));
		assertEquals("水瓶座", DateUtil.getStarByBirth(day(1, 20)));
		assertEquals("双鱼座", DateUtil.getStarByBirth(day(3, 20)));
		assertEquals("白羊座", DateUtil.getStarByBirth(day(3, 21)));
		assertEquals("射手座", DateUtil.getStarByBirth(day(12, 21)));
		assertEquals("摩羯座", DateUtil.getStarByBirth(day(12, 22)));
	}
}
