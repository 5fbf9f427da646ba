/*
 * Robolectric test of chat delivery through SocketManager and the shared AusServer. A probe screen
 * collects every message given to receiveMessage. The test polls those messages for the sender's
 * receipt, and then, after reconnecting as the receiver, for the stored chat.
 */
package cn.com.tx.aus.socket;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.ServiceTest;
import cn.com.tx.aus.socket.domain.TransMessageReceive;

/** A chat sent by one user reaches the other through the chat socket; the sender gets the receipt. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

	/**
	 * A bare screen that records each message it receives. The CopyOnWriteArrayList lets next
	 * iterate over it while messages are still being added.
	 */
	public static class Probe extends BaseActivity {
		final List<Object> got = new CopyOnWriteArrayList<Object>();

		@Override
		public void receiveMessage(Object msg) {
			got.add(msg);
		}
	}

	@Test
	public void chatReachesReceiverAndSenderGetsReceipt() throws Exception {
		AusServer server = AusServer.shared();
		// The probe is set up before the socket starts so it is live when messages are handed out.
		Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		UserDo to = ServiceTest.newUser(server, "2", "21", null);
		UserDo from = ServiceTest.newUser(server, "1", "21", null);
		// F.user is set before start, since the socket connects as the current user.
		F.user = from;
		SocketManager.getInstance().start();
		ChatDo chat = new ChatDo();
		chat.setUid(from.getUid());
		chat.setFuid(to.getUid());
		chat.setContent("你好");
		chat.setCtime(System.currentTimeMillis());
		ChatService.getInstance().send(new ChatDao(F.APPLICATION), chat);
		// The receipt carries the local _id that send gave the chat when storing it.
		assertEquals(chat.get_id(), next(probe, TransMessageReceive.class).getMid());

		// the receiver was offline: the server kept the chat until it connects
		SocketManager.getInstance().stop();
		F.user = to;
		// The socket is started again as the receiver, which must now get the chat sent while it
		// was offline.
		SocketManager.getInstance().start();
		ChatDo got = next(probe, ChatDo.class);
		assertEquals(from.getUid(), got.getFuid());
		assertEquals(to.getUid(), got.getUid());
		assertEquals("你好", got.getContent());
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s), for the first collected message of the
	 * type. Messages are never removed, so a second call can return the same one.
	 */
	private static <T> T next(Probe probe, Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Object msg : probe.got) {
				if (type.isInstance(msg)) {
					return type.cast(msg);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " arrived");
	}
}
