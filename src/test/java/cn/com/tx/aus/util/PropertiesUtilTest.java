/*
 * Checks that PropertiesUtil records hello replies and hearts for each uid separately.
 */
package cn.com.tx.aus.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.tx.aus.F;

@RunWith(RobolectricTestRunner.class)
public class PropertiesUtilTest {

	private PropertiesUtil props;

	@Before
	public void setUp() {
		// F.APPLICATION is set before getInstance, so the instance has the test application to
		// use.
		F.APPLICATION = RuntimeEnvironment.getApplication();
		props = PropertiesUtil.getInstance();
	}

	@Test
	public void helloReplyIsRecordedPerSender() {
		// Recording uid 5 must not mark uid 6, so the values are kept per uid.
		assertFalse(props.isHelloReplyed(5));
		props.addHelloReplyed(5);
		assertTrue(props.isHelloReplyed(5));
		assertFalse(props.isHelloReplyed(6));
	}

	@Test
	public void heartIsRecordedPerUser() {
		assertFalse(props.isHearted(5));
		props.addHeart(5);
		assertTrue(props.isHearted(5));
		assertFalse(props.isHearted(6));
	}
}
