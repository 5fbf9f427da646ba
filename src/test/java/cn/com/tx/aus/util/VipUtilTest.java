/*
 * Checks VipUtil's level rules: a level includes the lower ones, null and 0 give no level, and a
 * positive coin count means a coin user.
 */
package cn.com.tx.aus.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VipUtilTest {

	@Test
	public void eachLevelStartsAtItsNumberAndIncludesTheLowerOnes() {
		assertFalse(VipUtil.isVipUser(null));
		assertFalse(VipUtil.isVipUser(0));
		assertTrue(VipUtil.isVipUser(1));
		assertFalse(VipUtil.isMonthUser(1));
		assertTrue(VipUtil.isMonthUser(2));
		assertFalse(VipUtil.isSvipUser(2));
		assertTrue(VipUtil.isSvipUser(3));
		// Level 3 also counts as vip and as a month user.
		assertTrue(VipUtil.isVipUser(3) && VipUtil.isMonthUser(3));
	}

	@Test
	public void aCoinUserHasCoinsLeft() {
		assertFalse(VipUtil.isCoinUser(null));
		assertFalse(VipUtil.isCoinUser(0));
		assertTrue(VipUtil.isCoinUser(1));
	}
}
