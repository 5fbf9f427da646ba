/*
 * Checks that an interest bit mask becomes names joined in bit order, and that an unknown system
 * uid falls back to SYSTEM.
 */
package cn.com.tx.aus.dao.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnumsTest {

	@Test
	public void interestCodeListsEverySetBitInOrder() {
		assertEquals("旅游、电影、游戏", InterestWrap.getInterestDesc(1 | 4 | 256));
	}

	@Test
	public void unknownSystemUidShowsAsSystem() {
		assertEquals(SysUid.LOOK_ME, SysUid.getMessageName(2));
		assertEquals(SysUid.SYSTEM, SysUid.getMessageName(999));
	}
}
