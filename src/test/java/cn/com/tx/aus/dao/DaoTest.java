/*
 * Robolectric tests of the local SQLite DAOs: upgrading an old user table, partial user updates,
 * unread chat counting and receipts, location lookups, and overwriting the recommend cache.
 */
package cn.com.tx.aus.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.dao.domain.UserDo;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	// the user table of version 5; version 6 added tag, tagValue, qq and wechat
	static final String USER_V5 = "_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,skey TEXT,password TEXT,nick TEXT,"
			+ "face TEXT,faceLocal TEXT,photo TEXT,sex INTEGER,birth INTEGER,edu INTEGER,province INTEGER,city INTEGER,"
			+ "district INTEGER,height INTEGER,weight INTEGER,blood INTEGER,income INTEGER,job INTEGER,beauty INTEGER,"
			+ "house INTEGER,rmtLove INTEGER,like INTEGER,msex INTEGER,withFamily INTEGER,wantBaby INTEGER,marry INTEGER,"
			+ "interest INTEGER,personal INTEGER,latitude INTEGER,longitude INTEGER,summary TEXT,vip INTEGER,"
			+ "userSync INTEGER,wantSync INTEGER,photoSync INTEGER,isMe TEXT,coin INTEGER,lastLogin INTEGER,"
			+ "messageSync INTEGER,bright INTEGER,phone TEXT,xy TEXT,vId TEXT,vPhone TEXT";

	Context app = RuntimeEnvironment.getApplication();

	// Plain Application: the app's own start would create aus.db at version 7 before the old one is built.
	@Test
	@Config(application = Application.class)
	public void upgradeFrom5KeepsUsers() {
		// The version 5 table has no vHouse column, so the vHouse update only persists if the
		// upgrade adds it; the nick surviving shows that the old rows are kept.
		upgradeKeepsUsers(5, USER_V5);
	}

	@Test
	@Config(application = Application.class)
	public void upgradeFrom6KeepsUsers() {
		upgradeKeepsUsers(6, USER_V5 + ",tag INTEGER,tagValue STRING,qq TEXT,wechat TEXT");
	}

	private void upgradeKeepsUsers(int version, String columns) {
		// The old database is built by hand under the name the DAO opens, and its version is set
		// so that opening the DAO runs the upgrade from that version.
		SQLiteDatabase old = app.openOrCreateDatabase("aus.db", 0, null);
		old.execSQL("create table user (" + columns + ")");
		// isMe is stored as the text 'true', the form that getMe is expected to find.
		old.execSQL("insert into user (uid, nick, isMe) values (2001, '小红', 'true')");
		old.setVersion(version);
		old.close();

		UserDao dao = new UserDao(app);
		UserDo update = new UserDo();
		update.setUid(2001);
		update.setVHouse(3);
		// The update carries only uid and vHouse; the assertions show that its null fields leave
		// the stored nick alone.
		dao.updateUser(update);
		UserDo me = dao.getMe();
		assertEquals("小红", me.getNick());
		assertEquals(Integer.valueOf(3), me.getVHouse());
	}

	@Test
	public void userAddThenUpdate() {
		UserDao dao = new UserDao(app);
		UserDo me = new UserDo();
		me.setUid(3001);
		me.setNick("阿明");
		me.setSex((byte) 1);
		me.setVPhone(false);
		me.setIsMe(true);
		// addUser returns the new row id, which is positive.
		assertTrue(dao.addUser(me) > 0);

		UserDo update = new UserDo();
		update.setUid(3001);
		update.setMessageSync(99L);
		// Only messageSync is set, so nick, sex and vPhone must keep the values stored earlier.
		dao.updateUser(update);

		UserDo stored = dao.getMe();
		assertEquals("阿明", stored.getNick());
		assertEquals(Byte.valueOf((byte) 1), stored.getSex());
		assertFalse(stored.getVPhone());
		assertEquals(Long.valueOf(99), stored.getMessageSync());
		assertEquals("阿明", dao.getUserSo(3001).getNick());
		// An unknown uid gives null, not an empty user.
		assertNull(dao.getUserSo(3002));
	}

	@Test
	public void chatStorage() {
		UserDo friend = new UserDo();
		friend.setUid(2002);
		friend.setNick("小红");
		new UserDao(app).addUser(friend);
		ChatDao dao = new ChatDao(app);
		dao.addChat(chat(2001, true));
		dao.addChat(chat(2001, true));
		dao.addChat(chat(2002, true));
		long last = dao.addChat(chat(2002, true));
		long sent = dao.addChat(chat(2002, false));
		// Four chats are received and unread; the sent one is created already read by chat(), so
		// it does not count.
		assertEquals(4, dao.getUnreadMessages());

		// The 2002 conversation is expected first. Its nick comes from the stored user row, it has
		// two unread chats, and its mid is the id of the last chat inserted, the sent one.
		ChatFo newest = dao.getChatFos().get(0);
		assertEquals(Integer.valueOf(2002), newest.getFuid());
		assertEquals("小红", newest.getFnick());
		assertEquals(2, newest.getNews());
		assertEquals(Long.valueOf(sent), newest.getMid());

		// Reading by friend uid clears both chats from 2001.
		dao.readLocalChat(2001);
		assertEquals(2, dao.getUnreadMessages());
		// reading the last one clears its conversation up to it
		dao.readLocalChatById(last);
		assertEquals(0, dao.getUnreadMessages());

		ChatDo receipt = new ChatDo();
		receipt.setState(true);
		receipt.setCtime(5000L);
		// The receipt sets the state and ctime of the sent chat only.
		dao.updateChatState(sent, receipt);
		List<ChatDo> chats = dao.getChats(2002);
		// The three 2002 chats come oldest first, so the sent chat is last, and a received chat
		// before it keeps state false.
		assertEquals(3, chats.size());
		assertFalse(chats.get(1).isState());
		assertTrue(chats.get(2).isState());
		assertEquals(Long.valueOf(5000), chats.get(2).getCtime());
	}

	/**
	 * A received chat starts unread and a sent one starts read.
	 */
	private ChatDo chat(int fuid, boolean receive) {
		ChatDo chat = new ChatDo();
		chat.setUid(3001);
		chat.setFuid(fuid);
		chat.setContent("你好");
		chat.setCtime(1000L);
		chat.setReceive(receive);
		chat.setRead(!receive);
		return chat;
	}

	@Test
	public void locationLookups() {
		// Building the DAO a second time must not add the locations again, so the province count
		// stays 34.
		new LocationDao(app);
		LocationDao dao = new LocationDao(app);
		List<TxLocationDo> provinces = dao.getProvinces();
		assertEquals(34, provinces.size());
		assertEquals("北京", provinces.get(0).getName());
		assertEquals("广州", dao.getCities(19).get(0).getName());
		assertEquals("深圳", dao.getLocation(1903).getName());
	}

	@Test
	public void recommendCacheRoundTrip() {
		RecommendDao dao = new RecommendDao(app);
		// A page never saved gives null, not an empty list.
		assertNull(dao.getRecommendCache(0));
		dao.saveRecommendCache(0, Arrays.asList(user(1), user(2)));
		// Saving the same page again replaces the old list rather than adding to it: one user is
		// left, not three.
		dao.saveRecommendCache(0, Arrays.asList(user(3)));
		List<UserDo> page = dao.getRecommendCache(0);
		assertEquals(1, page.size());
		assertEquals(Integer.valueOf(3), page.get(0).getUid());
	}

	private UserDo user(int uid) {
		UserDo user = new UserDo();
		user.setUid(uid);
		return user;
	}
}
