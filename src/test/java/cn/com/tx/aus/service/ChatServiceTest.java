package cn.com.tx.aus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.Screens;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.socket.SocketManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** ChatService's sends over the chat socket of the server stand-in, and its three server calls. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

	private AusServer server;

	private UserDo friend;

	@Before
	public void setUp() throws Exception {
		server = AusServer.shared();
		// The friend logs in last, so F.SOCKET_* hold the socket from its login.
		F.user = newUser(server);
		friend = newUser(server);
		// Started after F.user is set, so the socket logs in as F.user.
		SocketManager.getInstance().start();
	}

	/** A user registered and logged in on the stand-in (with its skey); F.SOCKET_* point at its chat socket. */
	public static UserDo newUser(AusServer server) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("nick", "聊天");
		form.put("sex", "1");
		return Screens.newUser(server, form);
	}

	/** The user's own end of the chat socket: the chats relayed to it, one JSON per line. */
	public static BufferedReader socketOf(UserDo user) throws IOException {
		Socket s = new Socket(F.SOCKET_IP, F.SOCKET_PORT);
		// readLine throws after 10 s of silence instead of hanging the test.
		s.setSoTimeout(10000);
		// Auto-flush sends the login line at once; the server relays nothing before it.
		new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)
				.println("{\"transType\":1,\"uid\":" + user.getUid() + ",\"skey\":\"" + user.getSkey() + "\"}");
		return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
	}

	/** The content of the next chat the socket gets from F.user (system chats, such as a look, pass by). */
	public static JSONObject nextContent(BufferedReader socket) throws IOException {
		JSONObject chat;
		do {
			chat = JSON.parseObject(socket.readLine());
		} while (!F.user.getUid().equals(chat.getInteger("fuid")));
		// The chat's content is itself a JSON string.
		return JSON.parseObject(chat.getString("content"));
	}

	@Test
	public void heartAndHelloStoreFriendAndArriveAsHeart() throws Exception {
		BufferedReader friendSocket = socketOf(friend);
		ChatService.getInstance().sendHeart(friend);
		ChatService.getInstance().sayHello(friend, "你好呀");

		JSONObject heart = nextContent(friendSocket);
		// Heart and hello both arrive as chatType 4, in the order sent; only the hello carries
		// content.
		assertEquals(4, heart.getIntValue("chatType"));
		assertNull(heart.getString("content"));
		JSONObject hello = nextContent(friendSocket);
		assertEquals(4, hello.getIntValue("chatType"));
		assertEquals("你好呀", hello.getString("content"));
		assertNotNull(new UserDao(F.APPLICATION).getUserSo(friend.getUid()));
	}

	@Test
	public void readHasLinkBuyLinkAnswerFromServer() {
		ChatService chat = ChatService.getInstance();
		assertFalse(chat.readByUid(friend.getUid()).isError());
		AusResultDo link = chat.hasLink(friend.getUid());
		assertFalse(link.isError());
		// A pair that has bought no link gets FALSE, and buying reports unpaid.
		assertEquals(Boolean.FALSE, link.getResut());
		assertEquals("未支付", chat.buyLink(friend.getUid()).getErrorMessage());

		// With a wrong skey all three calls fail; buyLink then reports the login as expired.
		F.user.setSkey("wrong");
		assertTrue(chat.readByUid(friend.getUid()).isError());
		assertTrue(chat.hasLink(friend.getUid()).isError());
		assertEquals("登录已失效,请重新登录", chat.buyLink(friend.getUid()).getErrorMessage());
	}
}
