/*
 * Robolectric tests of the online, message and me tabs, run against the shared AusServer. Before
 * each test F.user is a newly registered and logged-in user. Screens are opened through the
 * Screens rule, which destroys them after the test. While background loads and uploads finish,
 * waitFor keeps running the main looper.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.chatFrom;
import static cn.com.tx.aus.activity.Screens.form;
import static cn.com.tx.aus.activity.Screens.newUser;
import static cn.com.tx.aus.activity.Screens.pickPhoto;
import static cn.com.tx.aus.activity.Screens.text;
import static cn.com.tx.aus.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.server.AusServer;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

	private AusServer server;

	/**
	 * After each test the rule destroys every screen opened through it, so screens from one test
	 * are gone before the next test starts.
	 */
	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		server = AusServer.shared();
		// F.user has to be set before any screen opens: the me tab is checked against this nick,
		// and chatFrom addresses chats to this user.
		F.user = newUser(server, "我自己", 1);
	}

	@Test
	public void onlineTabListsUsersWithALiveSessionThroughReusedRows() throws Exception {
		UserDo online = null;
		// Twelve users are more than the list shows at once, which the scrolling part of the test
		// needs.
		for (int i = 0; i < 12; i++) {
			online = newUser(server, "在线的人" + i, 2);
			// Each new user calls /user/at with its own uid and skey; the online tab is then
			// expected to list these users.
			server.endpoints.get("/user/at").answer(form(online));
		}

		OnlineActivity screen = screens.open(OnlineActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.online_list);
		// The list fills in the background, so this waits until all twelve are present; extra rows
		// do not fail the check.
		waitFor(() -> list.getAdapter().getCount() >= 12);
		// The last user registered is expected at the top of the list.
		assertEquals(online.getUid(), ((UserDo) list.getAdapter().getItem(0)).getUid());

		// scrolled to the end: rows that left the screen are bound again to the users below
		assertTrue(list.getChildCount() < list.getCount());
		// Scrolls a third of the list height per step and idles the looper, so the list lays out
		// and rebinds recycled rows before the next check; the loop stops once the final item is
		// visible.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 3);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int last = list.getLastVisiblePosition();
		assertEquals(list.getCount() - 1, last);
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible position; with 8 first and 11 last, child 3 is the last row.
		list.getChildAt(last - list.getFirstVisiblePosition()).findViewById(R.id.item_online).performClick();
		UserDo opened = (UserDo) shadowOf(screen).getNextStartedActivity().getSerializableExtra("UP");
		// The started activity must carry the user at that position of screen.users, which proves
		// the recycled row was bound again to the right user.
		assertEquals(screen.users.get(last).getUid(), opened.getUid());
	}

	@Test
	public void messageTabListsOneRowPerConversationAndRefreshes() {
		UserDo friend = newUser(server, "朋友", 2);
		// The friend is stored locally so the conversation row can show the friend's nick.
		new UserDao(F.APPLICATION).addUser(friend);
		ChatDao chatDao = new ChatDao(F.APPLICATION);
		UserDo system = new UserDo();
		system.setUid(SysUid.SYSTEM.key);
		// A chat from SysUid.SYSTEM forms its own conversation, so the list has two rows: the
		// friend and the system.
		chatDao.addChat(chatFrom(system, "欢迎"));
		for (String text : new String[] { "你好", "在吗" }) {
			chatDao.addChat(chatFrom(friend, text));
		}

		Tab3MessageActivity screen = screens.open(Tab3MessageActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.message_list);
		assertEquals(2, list.getAdapter().getCount());
		// getView with no view to reuse builds a fresh row and does not depend on layout.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("朋友", ((TextView) row.findViewById(R.id.nick)).getText().toString());
		assertEquals("在吗", ((TextView) row.findViewById(R.id.content)).getText().toString());
		// Both friend chats are received and not marked read, so the unread badge shows 2.
		assertEquals("2", ((TextView) row.findViewById(R.id.newMsg)).getText().toString());

		// a chat arriving while the tab shows: the list binds its rows again into the views it has
		shadowOf(Looper.getMainLooper()).idle();
		// After idling the looper, both rows exist as child views, and the refresh below can
		// rebind them in place.
		assertEquals(2, list.getChildCount());
		ChatDo back = chatFrom(friend, "回来了");
		chatDao.addChat(back);
		screen.receiveMessage(back);
		shadowOf(Looper.getMainLooper()).idle();
		// The same child views now show the new chat, and the system row keeps its title.
		assertEquals("回来了", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
		assertEquals("系统消息", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
	}

	/**
	 * The click starts a picture pick for a result; pickPhoto answers it with a small temporary
	 * jpg file.
	 */
	private void chooseFace(Tab4MeActivity me) throws Exception {
		me.findViewById(R.id.me_face).performClick();
		pickPhoto(me);
	}

	@Test
	public void meTabShowsOwnNickAndUploadsChosenFace() throws Exception {
		Tab4MeActivity me = screens.open(Tab4MeActivity.class);
		assertEquals("我自己", text(me, R.id.me_nick));

		chooseFace(me);

		// The upload runs in the background; success shows up only as this toast.
		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(F.user.getFace().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void failedFaceUploadEndsInUpdateFaceFail() throws Exception {
		Tab4MeActivity me = screens.open(Tab4MeActivity.class);
		// The skey is spoiled after the screen opens and before the upload, so only the upload
		// call is rejected.
		F.user.setSkey("wrong");

		chooseFace(me);

		waitFor(() -> "头像上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
