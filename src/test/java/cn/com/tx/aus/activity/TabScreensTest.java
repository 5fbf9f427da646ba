package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.MainActivityTest.newUser;
import static cn.com.tx.aus.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.AusServer;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

	private AusServer server;

	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		server = AusServer.shared();
		F.user = newUser(server, "我自己", 1);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens) {
			screen.destroy();
		}
	}

	private <T extends Activity> T open(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		screens.add(controller);
		return controller.get();
	}

	@Test
	public void onlineTabListsUsersWithALiveSession() throws Exception {
		UserDo online = newUser(server, "在线的人", 2);
		Map<String, String> form = new HashMap<String, String>();
		form.put("uid", online.getUid().toString());
		form.put("skey", online.getSkey());
		server.endpoints.get("/user/at").answer(form);

		OnlineActivity screen = open(OnlineActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.online_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		boolean found = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			found |= online.getUid().equals(((UserDo) list.getAdapter().getItem(i)).getUid());
		}
		assertTrue(found);
	}

	@Test
	public void messageTabListsOneRowPerConversation() {
		UserDo friend = newUser(server, "朋友", 2);
		new UserDao(F.APPLICATION).addUser(friend);
		ChatDao chatDao = new ChatDao(F.APPLICATION);
		for (String text : new String[] { "你好", "在吗" }) {
			ChatDo chat = new ChatDo();
			chat.setUid(F.user.getUid());
			chat.setFuid(friend.getUid());
			chat.setContent(text);
			chat.setCtime(System.currentTimeMillis());
			chat.setReceive(true);
			chatDao.addChat(chat);
		}

		Tab3MessageActivity screen = open(Tab3MessageActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.message_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("朋友", ((TextView) row.findViewById(R.id.nick)).getText().toString());
		assertEquals("在吗", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.newMsg)).getText().toString());
	}

	private void chooseFace(Tab4MeActivity me) throws Exception {
		File photo = File.createTempFile("face", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		me.findViewById(R.id.me_face).performClick();
		Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void meTabShowsOwnNickAndUploadsChosenFace() throws Exception {
		Tab4MeActivity me = open(Tab4MeActivity.class);
		assertEquals("我自己", ((TextView) me.findViewById(R.id.me_nick)).getText().toString());

		chooseFace(me);

		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(F.user.getFace().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void failedFaceUploadEndsInUpdateFaceFail() throws Exception {
		Tab4MeActivity me = open(Tab4MeActivity.class);
		F.user.setSkey("wrong");

		chooseFace(me);

		waitFor(() -> "头像上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
