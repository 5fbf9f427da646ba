/*
 * Tests of SnsService and UserService calls against the shared AusServer. Each call succeeds with
 * the user's skey and errors once the skey is "wrong". A call to a port where nothing listens must
 * end in the network error message.
 */
package cn.com.tx.aus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.Screens;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.util.JsonUtil;

/** The service calls the first commit makes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private AusServer server;

	@Before
	public void setUp() throws Exception {
		// The users each test needs are created inside the test itself, through newUser.
		server = AusServer.shared();
	}

	/** Registers and logs in a user on the stand-in; the user carries its skey, F.SOCKET_* its chat socket. */
	public static UserDo newUser(AusServer server, String sex, String province, String phone) {
		Map<String, String> form = new HashMap<String, String>();
		// The nick is built from sex and province, for example "u111"; users with the same sex and
		// province share a nick.
		form.put("nick", "u" + sex + province);
		form.put("sex", sex);
		form.put("province", province);
		// A phone is sent only when one is given, which lets requestVaild find a number already
		// bound to another user.
		if (phone != null) {
			form.put("phone", phone);
		}
		return Screens.newUser(server, form);
	}

	@Test
	public void simpleFriendInfo() {
		UserDo me = newUser(server, "1", "11", null);
		UserDo friend = newUser(server, "2", "12", null);
		AusResultDo rst = SnsService.getInstance().getSimpleFriendInfo(me.getUid(), me.getSkey(), friend.getUid());
		assertFalse(rst.isError());
		// The result carries the friend as JSON, which is parsed back into a UserDo.
		assertEquals(friend.getNick(), JsonUtil.Json2T(rst.getResut().toString(), UserDo.class).getNick());
		assertTrue(SnsService.getInstance().getSimpleFriendInfo(me.getUid(), "wrong", friend.getUid()).isError());
	}

	@Test
	public void requestVaild() {
		UserDo me = newUser(server, "1", "11", null);
		// This user binds 13800000001, so asking for that number must fail, while 13800000002 is
		// still free.
		newUser(server, "2", "11", "13800000001");
		assertFalse(UserService.getInstance().requestVaild(me.getUid(), me.getSkey(), "13800000002").isError());
		AusResultDo bound = UserService.getInstance().requestVaild(me.getUid(), me.getSkey(), "13800000001");
		assertTrue(bound.isError());
		assertEquals("该手机号码已被绑定", bound.getErrorMessage());
	}

	@Test
	public void phoneEvent() {
		// phoneEvent takes no arguments and works for F.user, so spoiling F.user's skey makes it
		// fail.
		F.user = newUser(server, "1", "11", null);
		assertFalse(UserService.getInstance().phoneEvent().isError());
		F.user.setSkey("wrong");
		assertTrue(UserService.getInstance().phoneEvent().isError());
	}

	@Test
	public void searchRandomVipV2() {
		// Of the five other users, only one is sex 2, in province 31 and a vip; the others each
		// miss one of these, so exactly that user is found.
		F.user = newUser(server, "1", "31", null);
		UserDo vip = newUser(server, "2", "31", null);
		server.users.setVip(vip.getUid(), 1);
		newUser(server, "2", "31", null);
		server.users.setVip(newUser(server, "2", "32", null).getUid(), 1);
		server.users.setVip(newUser(server, "1", "31", null).getUid(), 1);
		AusResultDo rst = UserService.getInstance().searchRandomVipV2(2, 31, 4);
		List<UserDo> found = JsonUtil.Json2List(rst.getResut().toString(), UserDo.class);
		assertEquals(1, found.size());
		assertEquals(vip.getUid(), found.get(0).getUid());
		F.user.setSkey("wrong");
		assertTrue(UserService.getInstance().searchRandomVipV2(2, 31, 4).isError());
	}

	@Test
	public void nothingListeningIsNetworkError() throws Exception {
		int port;
		// Closing the socket frees a port the system just handed out, so a connection to it is
		// expected to be refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		AusResultDo rst = UserService.getInstance().executeUri("http://127.0.0.1:" + port + "/aus/pre/hasBegin",
				new HashMap<String, String>());
		assertTrue(rst.isError());
		assertEquals("网络异常", rst.getErrorMessage());
	}
}
