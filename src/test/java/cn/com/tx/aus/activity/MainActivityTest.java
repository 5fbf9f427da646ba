/*
 * Checks MainActivity's start-up work and message handling against the shared AusServer, with a
 * freshly registered user as the session in every test. Most effects happen on background threads,
 * so the tests wait on stored state (local chats, properties, the server's counters) with waitFor,
 * or advance the main looper's clock for delayed tasks. Incoming chats are fed straight to
 * receiveMessage and then checked in ChatDao.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.chatFrom;
import static cn.com.tx.aus.activity.Screens.newUser;
import static cn.com.tx.aus.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private AusServer server;

	private ChatDao chatDao;

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		server = AusServer.shared();
		// Each test logs in as a new user of sex 1, so chats and profile state begin empty.
		F.user = newUser(server, "我", 1);
		chatDao = new ChatDao(F.APPLICATION);
	}

	private MainActivity open() {
		return screens.open(MainActivity.class, new Intent(F.APPLICATION, MainActivity.class));
	}

	/**
	 * Counts every dialog shown so far that has the profile-completion button, so showing it a
	 * second time would raise the count.
	 */
	private int perfectDataDialogs() {
		int shown = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.perfect_ok) != null) {
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void opensOnTab2AndShowsProfileDialogOnce() {
		MainActivity main = open();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(MainActivity.TAB_TAG_2, tabs.getCurrentTabTag());

		main.findViewById(R.id.tab_forum).performClick();
		assertEquals(MainActivity.TAB_TAG_4, tabs.getCurrentTabTag());
		// The profile-completion dialog comes with the first visit to the forum tab and is not
		// shown again on a later visit.
		assertEquals(1, perfectDataDialogs());
		main.findViewById(R.id.tab_recent).performClick();
		assertEquals(MainActivity.TAB_TAG_1, tabs.getCurrentTabTag());
		main.findViewById(R.id.tab_forum).performClick();
		assertEquals(1, perfectDataDialogs());
	}

	@Test
	public void discoverTabShowsThePhoneCreditEntryWhileTheEventRuns() throws Exception {
		// Another user pays by phone so that the phone-credit event is running and the list has an
		// entry with this number.
		String phone = BuyTest.payWithPhone(server, newUser(server, "充值者", 2));
		PropertiesUtil props = PropertiesUtil.getInstance();
		MainActivity main = open();
		// The default false means the wait ends only once the flag has actually been stored as
		// true.
		waitFor(() -> props.getBoolean(SpKey.isGrabPhone, false));

		// Robolectric's TabHost keeps the tab's intent without starting it: the test starts it
		main.findViewById(R.id.tab_love).performClick();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		Tab3FindActivity find = screens.open(Tab3FindActivity.class, tab);
		assertEquals(View.VISIBLE, find.findViewById(R.id.phone_money).getVisibility());
		find.findViewById(R.id.phone_money).performClick();
		BuyTest.assertPhoneCreditListShows(screens, shadowOf(find).getNextStartedActivity(), phone);

		// a stale session: the server answers an error, and the entry goes
		F.user.setSkey("stale");
		open();
		// The default true means a missing key cannot end the wait; only a stored false does.
		waitFor(() -> !props.getBoolean(SpKey.isGrabPhone, true));
	}

	@Test
	public void registrationAccountMessageIsStoredFromUid1() throws Exception {
		Intent intent = new Intent(F.APPLICATION, MainActivity.class);
		intent.putExtra(MainActivity.REGISTER, true);
		screens.open(MainActivity.class, intent);

		// A registration start puts one message from uid 1 holding the account and password, and
		// it counts as unread.
		waitFor(() -> chatDao.getChats(1).size() == 1);
		ChatDo account = chatDao.getChats(1).get(0);
		assertEquals("您的账号为" + F.user.getUid() + "，密码为" + F.user.getPassword() + "，请妥善保管", account.getContent());
		assertEquals(1, chatDao.getUnreadMessages());
	}

	@Test
	public void autoLoginUploadsTheRegistrationFace() throws Exception {
		File face = File.createTempFile("face", ".jpg");
		Files.write(face.toPath(), new byte[] { 1, 2, 3 });
		Intent intent = new Intent(F.APPLICATION, MainActivity.class);
		intent.putExtra("LOCALFACE", face.getPath());
		screens.open(MainActivity.class, intent);

		// The temp file's path becomes the user's local face, and the uploaded copy's URL points
		// at the local server.
		waitFor(() -> face.getPath().equals(F.user.getFaceLocal()));
		assertTrue(F.user.getFace().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void chatFromUnknownSenderIsFetchedStoredAndUnread() {
		UserDo stranger = newUser(server, "陌生人", 2);
		MainActivity main = open();

		main.receiveMessage(chatFrom(stranger, "你好"));
		// Runs the posted UI work so the new-message marker is visible before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// Receiving a chat from an unknown sender also fetches that sender's profile into the
		// local user table.
		assertEquals(View.VISIBLE, main.findViewById(R.id.sns_img_new).getVisibility());

		assertEquals("陌生人", new UserDao(F.APPLICATION).getUserSo(stranger.getUid()).getNick());
		assertEquals(1, chatDao.getChats(stranger.getUid()).size());
		assertEquals(1, chatDao.getUnreadMessages());
	}

	@Test
	public void chatsFromTheSystemShowNoTip() {
		UserDo system = new UserDo();
		system.setUid(SysUid.SYSTEM.key);
		MainActivity main = open();
		ViewGroup window = (ViewGroup) main.getWindow().getDecorView().getRootView();
		// The number of children of the root view before the messages; an added tip view would
		// raise it.
		int views = window.getChildCount();

		main.receiveMessage(chatFrom(system, "通知"));
		main.receiveMessage(chatFrom(system, "{\"chatType\":2}"));
		main.receiveMessage(chatFrom(system, "{\"content\":\"请升级\"}"));
		// Advancing 30 s runs any delayed UI task the messages could schedule.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

		// All three system messages are stored, whether plain text or JSON.
		assertEquals(3, chatDao.getChats(system.getUid()).size());
		assertEquals(views, window.getChildCount());
	}

	@Test
	public void heartGetsOneAutomaticReply() throws Exception {
		UserDo friend = newUser(server, "心动", 2);
		MainActivity main = open();

		main.receiveMessage(chatFrom(friend, "{\"chatType\":4}"));
		// Two hearts from the same friend must still produce a single reply.
		main.receiveMessage(chatFrom(friend, "{\"chatType\":4}"));

		// the reply leaves about 10 s after the stand-in's reply chance arrives
		waitFor(() -> chatDao.getChats(friend.getUid()).size() == 3);
		// After the reply, two more seconds plus an idle pass check that no second reply follows.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		List<ChatDo> chats = chatDao.getChats(friend.getUid());
		assertEquals(3, chats.size());
		// The third chat is the reply: chatType 5 and sent by this user, not received.
		assertEquals(5, JsonUtil.json2JsonObject(chats.get(2).getContent()).getIntValue("chatType"));
		assertTrue(!chats.get(2).isReceive());
	}

	@Test
	public void receiptMarksChatSent() throws Exception {
		UserDo friend = newUser(server, "朋友", 2);
		// Clearing the address lets the wait below see the auto-login set it.
		F.SOCKET_IP = null;
		open();
		// the auto-login answer gives the socket address and connects
		waitFor(() -> F.SOCKET_IP != null);
		ChatDo chat = chatFrom(friend, "在吗");
		// An outgoing chat, already read, whose state flag starts false until the receipt arrives.
		chat.setReceive(false);
		chat.setRead(true);

		ChatService.getInstance().send(chatDao, chat);

		waitFor(() -> chatDao.getChats(friend.getUid()).get(0).isState());
	}

	@Test
	public void updateCheckRunsAtMostOnceADay() throws Exception {
		PropertiesUtil props = PropertiesUtil.getInstance();
		// The server is shared, so the count is taken relative to its current value.
		int checks = server.main.updateChecks;
		open();
		waitFor(() -> props.getLong(SpKey.CheckUpdate, 0) > 0);
		assertEquals(checks + 1, server.main.updateChecks);

		open();
		// Within the same day no second check is made even after a second.
		Thread.sleep(1000);
		assertEquals(checks + 1, server.main.updateChecks);

		// Moving the stored time 25 hours back (90,000,000 ms) is past a day, so the next open
		// checks again.
		props.setLong(SpKey.CheckUpdate, System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
		open();
		waitFor(() -> server.main.updateChecks == checks + 2);
	}

	@Test
	public void phonePromptShowsARecommendedUserAfter50Seconds() throws Exception {
		// MainActivity asks for recommend page 1 (pages count from 0): more than a page of users
		for (int i = 0; i <= 30; i++) {
			// 31 users in all, from i = 0 to 30.
			newUser(server, "推荐", 2);
		}
		open();
		// Advancing the main looper by 50 s runs the delayed prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));

		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ex_msg) != null);
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ex_msg);
		assertTrue(msg.getText().toString().contains("貌似对你很感兴趣哦"));
	}
}
