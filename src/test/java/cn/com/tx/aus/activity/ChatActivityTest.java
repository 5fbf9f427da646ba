/*
 * Robolectric tests of the chat screen and the message list. Each test runs against the shared
 * AusServer with a newly registered logged-in user (F.user) and friend, and the socket is started
 * first. The tests drive views, then check what reaches the friend's socket, what ChatDao stores
 * and what the lists show.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.chatFrom;
import static cn.com.tx.aus.activity.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.manager.MessageManager;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.service.ChatServiceTest;
import cn.com.tx.aus.socket.SocketManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	/**
	 * The other party in these chats, registered anew before each test and handed to ChatActivity
	 * as the "kf" extra.
	 */
	private UserDo friend;

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		AusServer server = AusServer.shared();
		F.user = ChatServiceTest.newUser(server);
		friend = ChatServiceTest.newUser(server);
		SocketManager.getInstance().start();
	}

	/**
	 * Opens ChatActivity through the Screens rule, so the rule owns the started screen; the friend
	 * rides in the intent under "kf".
	 */
	private ChatActivity open() {
		Intent intent = new Intent(F.APPLICATION, ChatActivity.class);
		intent.putExtra("kf", friend);
		return screens.open(ChatActivity.class, intent);
	}

	@Test
	public void aReusedMessageRowShowsNoEarlierFaceAndAChatWithoutType() throws Exception {
		UserDo faceless = ChatServiceTest.newUser(AusServer.shared());
		faceless.setFace(null);
		new UserDao(F.APPLICATION).addUser(friend);
		new UserDao(F.APPLICATION).addUser(faceless);
		new ChatDao(F.APPLICATION).addChat(chatFrom(friend, "你好"));
		new ChatDao(F.APPLICATION).addChat(chatFrom(faceless, "{\"content\":\"嗨\"}"));

		ListView list = (ListView) screens.open(Tab3MessageActivity.class).findViewById(R.id.message_list);
		// Row 1 is built fresh and then passed back as convertView for row 0, so anything row 1
		// set on it, its face load and its text, must be replaced by row 0's values.
		View row = list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(0, row, list);
		// The assertions expect position 0 to be the faceless user's chat, whose content is JSON
		// without a chatType and so shows the upgrade placeholder.
		assertEquals("[请升级版本以获取消息内容]", ((TextView) row.findViewById(R.id.content)).getText().toString());
		// A Glide target over the face view reads the request stored on that view; null means no
		// load from row 1 stays attached.
		assertNull(new GlideDrawableImageViewTarget((ImageView) row.findViewById(R.id.face)).getRequest());
	}

	@Test
	public void typedTextReachesFriendAndIsStored() throws Exception {
		BufferedReader friendSocket = ChatServiceTest.socketOf(friend);
		ChatActivity chat = open();
		EditText input = (EditText) chat.findViewById(R.id.input);
		// A blank input is sent first, yet only one message is read and exactly one stored and
		// listed chat is expected, so the blank send must produce nothing.
		input.setText(" ");
		chat.findViewById(R.id.send).performClick();
		input.setText("你好");
		chat.findViewById(R.id.send).performClick();

		JSONObject text = ChatServiceTest.nextContent(friendSocket);
		assertEquals(1, text.getIntValue("chatType"));
		assertEquals("你好", text.getString("content"));
		List<ChatDo> stored = new ChatDao(F.APPLICATION).getChats(friend.getUid());
		assertEquals(1, stored.size());
		assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getCount());
	}

	@Test
	public void openingMarksFriendReadAndHidesBadge() throws Exception {
		// MessageManager keeps the ChatDao of the first test that used it; give it this test's database
		Constructor<MessageManager> fresh = MessageManager.class.getDeclaredConstructor();
		// A new instance from the private no-argument constructor is written into the static
		// INSTANCE field, replacing the singleton for this test.
		fresh.setAccessible(true);
		Field instance = MessageManager.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, fresh.newInstance());
		ChatDao chatDao = new ChatDao(F.APPLICATION);
		chatDao.addChat(chatFrom(friend, "在吗"));
		// The badge is visible because an unread chat from the friend was stored before
		// MainActivity opened.
		MainActivity main = screens.open(MainActivity.class, new Intent(F.APPLICATION, MainActivity.class));
		View badge = main.findViewById(R.id.sns_img_new);
		assertEquals(View.VISIBLE, badge.getVisibility());

		ListView list = (ListView) open().findViewById(R.id.list);
		// waitFor polls, so the badge may turn invisible some time after open() returns.
		waitFor(() -> badge.getVisibility() == View.INVISIBLE);
		assertEquals(0, chatDao.getUnreadMessages());

		// a chat arriving while the screen is open is read there
		BaseActivity.sendBroadcast(JSON.parseObject("{transType:3,fuid:" + friend.getUid() + ",content:'还在吗',ctime:1}"));
		waitFor(() -> list.getCount() == 2);
		// Both checks sit in one condition, so they must hold at the same moment.
		waitFor(() -> chatDao.getUnreadMessages() == 0 && badge.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void pictureAndVoiceReachFriendWithServedUrls() throws Exception {
		BufferedReader friendSocket = ChatServiceTest.socketOf(friend);
		ChatActivity chat = open();
		chat.findViewById(R.id.photo).performClick();
		// The friend's download of the sent URL must return the bytes 1, 2, 3, 4, so those are the
		// bytes the picked photo is expected to hold.
		Screens.pickPhoto(chat);
		JSONObject photo = ChatServiceTest.nextContent(friendSocket);
		assertEquals(2, photo.getIntValue("chatType"));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, new URL(photo.getString("url")).openStream().readAllBytes());

		View voice = chat.findViewById(R.id.voice);
		// Pressing down starts recording into chat.voice; the file is overwritten before release
		// so the upload can be compared byte for byte, with 0xFF, CR, LF and 0 included.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// what the device's recorder would write
		byte[] bytes = { 1, 2, 3, (byte) 0xFF, 13, 10, 0 };
		Files.write(Paths.get(chat.voice.getPath()), bytes);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		JSONObject sound = ChatServiceTest.nextContent(friendSocket);
		assertEquals(3, sound.getIntValue("chatType"));
		assertArrayEquals(bytes, new URL(sound.getString("url")).openStream().readAllBytes());

		ListView list = (ListView) chat.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// Item 0 is the photo, item 1 the voice.
		list.performItemClick(null, 0, 0);
		assertEquals(PhotoFlowActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		// ShadowMediaPlayer needs MediaInfo for the data source before it can play it: 2000 ms
		// long, no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat.voice.getPath()), new MediaInfo(2000, 0));
		list.performItemClick(null, 1, 1);
		// Idling the main looper runs the player's pending callbacks before isPlaying is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chat.player.isPlaying());
	}
}
