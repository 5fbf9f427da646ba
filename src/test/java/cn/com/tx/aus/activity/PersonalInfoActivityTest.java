/*
 * Exercises the other-user profile screen and the screens that lead into it, against the shared
 * AusServer. Each test registers itself (我, sex 1) as F.user and her (小美, sex 2) as the profile
 * owner; openHers waits for her nick in the title because the profile loads in the background.
 * Some tests reassign F.user to act as her or as a third user, since the screens send requests as
 * the session user. List rows are built directly through adapter getView and clicked, and the
 * activity they start is opened with the Screens rule.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.form;
import static cn.com.tx.aus.activity.Screens.newUser;
import static cn.com.tx.aus.activity.Screens.text;
import static cn.com.tx.aus.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.service.ChatServiceTest;
import cn.com.tx.aus.socket.SocketManager;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	private AusServer server;

	private UserDo her;

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		server = AusServer.shared();
		F.user = newUser(server, "我", 1);
		her = newUser(server, "小美", 2);
	}

	/** Her profile by uid, loaded until her nick shows. */
	private PersonalInfoActivity openHers() throws Exception {
		// The profile is opened by uid alone, so everything shown has to come from the server.
		PersonalInfoActivity screen = screens.open(PersonalInfoActivity.class,
				new Intent().putExtra(PersonalInfoActivity.KEY_UID, her.getUid().intValue()));
		waitFor(() -> "小美".equals(text(screen, R.id.title)));
		return screen;
	}

	@Test
	public void profileOpenedByUidShowsNickAndDetails() throws Exception {
		// form(her) carries her session; the user JSON sets the height and summary that the
		// profile then shows as 165cm and the monologue.
		Map<String, String> change = form(her);
		change.put("user", "{\"height\":165,\"summary\":\"喜欢旅行\"}");
		server.endpoints.get("/user/amUser").answer(change);

		PersonalInfoActivity screen = openHers();

		assertEquals("165cm", text(screen, R.id.height));
		assertEquals("喜欢旅行", text(screen, R.id.monologue));
	}

	/**
	 * Linear search by uid with equals, since uids are Integer objects; -1 when she is absent.
	 */
	private int indexOfHer(List<UserDo> users) {
		for (int i = 0; i < users.size(); i++) {
			if (her.getUid().equals(users.get(i).getUid())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps her row's view in the list and loads the profile it opens until her nick shows. */
	private void assertOpensHers(Activity list, int listId, Supplier<List<UserDo>> users, int tappedId) throws Exception {
		// The list loads in the background, so it waits until her row exists, then looks the index
		// up again because the data may have changed meanwhile.
		waitFor(() -> indexOfHer(users.get()) >= 0);
		AbsListView rows = (AbsListView) list.findViewById(listId);
		// A row built with no convertView is enough to reach the tapped child and fire its click.
		rows.getAdapter().getView(indexOfHer(users.get()), null, rows).findViewById(tappedId).performClick();
		PersonalInfoActivity screen = screens.open(PersonalInfoActivity.class, shadowOf(list).getNextStartedActivity());
		waitFor(() -> "小美".equals(text(screen, R.id.title)));
		// The opened profile must be hers, checked by uid as well as by nick.
		assertEquals(her.getUid().intValue(), screen.uid);
	}

	@Test
	public void tappedRowOfTheOnlineListAndTheVipGridOpensThatUser() throws Exception {
		// Her session is sent to /user/at and she is made VIP, so she can appear in both the
		// online list and the VIP grid.
		server.endpoints.get("/user/at").answer(form(her));
		server.users.setVip(her.getUid(), 1);
		OnlineActivity online = screens.open(OnlineActivity.class);
		assertOpensHers(online, R.id.online_list, () -> online.users, R.id.item_online);

		NewRecommedActivity grid = screens.open(NewRecommedActivity.class);
		assertOpensHers(grid, R.id.recommed, () -> grid.data, R.id.face);
	}

	@Test
	public void tappingTheDefaultFaceOfAUserWithoutOneOpensNothing() throws Exception {
		// Her account has no face, so tapping the default face starts nothing.
		PersonalInfoActivity screen = openHers();
		screen.findViewById(R.id.face).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void tapsOnAProfileNotLoadedOpenAndSendNothing() throws Exception {
		// a uid the server doesn't know: its profile never loads
		Intent byUid = new Intent().putExtra(PersonalInfoActivity.KEY_UID, 999999999);
		PersonalInfoActivity screen = screens.open(PersonalInfoActivity.class, byUid);
		// Each action view is clicked on a profile that never loaded; none of these clicks may
		// start a screen.
		for (int id : new int[] { R.id.sayhi, R.id.chat, R.id.invitation_add_photo, R.id.tv_phone, R.id.btn_lookqq, R.id.btn_lookwechat }) {
			screen.findViewById(id).performClick();
		}
		NewPersonalInfoActivity newScreen = screens.open(NewPersonalInfoActivity.class, byUid);
		newScreen.findViewById(R.id.tv_phone).performClick();

		// a user without a face, handed in
		UserDo faceless = new UserDo();
		faceless.setUid(999999999);
		Intent withUser = new Intent().putExtra(PersonalInfoActivity.KEY_USER, faceless);
		PersonalInfoActivity hers = screens.open(PersonalInfoActivity.class, withUser);
		hers.findViewById(R.id.face).performClick();
		NewPersonalInfoActivity newHers = screens.open(NewPersonalInfoActivity.class, withUser);
		newHers.findViewById(R.id.face).performClick();

		// None of the four screens may have started anything.
		for (Activity shown : new Activity[] { screen, newScreen, hers, newHers }) {
			assertNull(shadowOf(shown).getNextStartedActivity());
		}
	}

	@Test
	public void followIsForVipsOnly() throws Exception {
		PersonalInfoActivity screen = openHers();
		screen.findViewById(R.id.pay_att).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		// A non-VIP's follow tap shows a prompt whose left button leads to BuyVipActivity.
		prompt.findViewById(R.id.btn_left).performClick();
		assertEquals(BuyVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// VIP is set on the server and on the local session so both sides agree before the second
		// tap.
		server.users.setVip(F.user.getUid(), 1);
		F.user.setVip(1);
		screen.findViewById(R.id.pay_att).performClick();

		ImageView icon = (ImageView) screen.findViewById(R.id.iv_pay_att);
		// The follow icon switches to the pressed drawable once the follow succeeds, and the
		// server records her in my follow set.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.pay_att_p);
		assertTrue(server.profiles.follows.get(F.user.getUid()).contains(her.getUid()));
	}

	@Test
	public void greetingBeforeTheSocketStartsArrivesAndASecondWithinADayIsRefused() throws Exception {
		// With the chat socket stopped, the greeting still has to reach her.
		SocketManager.getInstance().stop();
		BufferedReader herSocket = ChatServiceTest.socketOf(her);
		PersonalInfoActivity screen = openHers();
		screen.findViewById(R.id.sayhi).performClick();
		assertEquals("已和对方打招呼", ShadowToast.getTextOfLatestToast());
		// Her side receives a heart, chatType 4.
		assertEquals(4, ChatServiceTest.nextContent(herSocket).getIntValue("chatType"));

		screen.findViewById(R.id.sayhi).performClick();

		// A second greeting within the day is refused, with 23 hours left.
		assertEquals("距离下次对TA发送心动还有23小时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void svipWithPhoneAsksForHerPhone() throws Exception {
		// VIP level 3 with a phone number set on the session is what lets the phone request be
		// sent.
		server.users.setVip(F.user.getUid(), 3);
		F.user.setVip(3);
		F.user.setPhone("13800138000");
		PersonalInfoActivity screen = openHers();

		screen.findViewById(R.id.ex_phone).performClick();

		// The request is recorded on the server under her uid, listing my uid.
		waitFor(() -> server.main.phoneRequests.containsKey(her.getUid())
				&& server.main.phoneRequests.get(her.getUid()).contains(F.user.getUid()));

		// both sides see the request; her card shows my number and opens my profile
		UserDo me = F.user;
		ExchangePhoneActivity mine = screens.open(ExchangePhoneActivity.class);
		waitFor(() -> mine.users.size() == 1 && mine.users.get(0).getUid().equals(her.getUid()));
		// Switching the session to her makes the second exchange screen load her side.
		F.user = her;
		ExchangePhoneActivity hers = screens.open(ExchangePhoneActivity.class);
		waitFor(() -> hers.users.size() == 1);
		GridView cards = (GridView) hers.findViewById(R.id.users);
		View card = cards.getAdapter().getView(0, null, cards);
		// Her card shows my number, and tapping it starts the profile screen with me as KEY_USER.
		assertEquals("13800138000", ((TextView) card.findViewById(R.id.tv_income)).getText().toString());
		card.findViewById(R.id.rl_topradius).performClick();
		UserDo shown = (UserDo) shadowOf(hers).getNextStartedActivity().getSerializableExtra(PersonalInfoActivity.KEY_USER);
		assertEquals(me.getUid(), shown.getUid());
	}

	@Test
	public void twoLooksShowToTheOwnerLatestFirstAndInHerMessages() throws Exception {
		UserDo me = F.user;
		UserDo him = newUser(server, "他", 1);
		openHers();
		// Her profile is opened as me and then as him, recording two looks in that order.
		F.user = him;
		openHers();
		// Acting as her, the owner, to read who looked.
		F.user = her;

		LookmeActivity count = screens.open(LookmeActivity.class);
		// The count text must equal the lookme_count string formatted with 2.
		waitFor(() -> count.getString(R.string.lookme_count, 2).equals(text(count, R.id.lookme_count)));
		count.findViewById(R.id.lookme_buy).performClick();
		assertEquals(BuyVipActivity.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
		LookmeVipActivity who = screens.open(LookmeVipActivity.class);
		waitFor(() -> who.users.size() == 2);
		// Latest first: he looked after me, so he comes before me.
		assertEquals(him.getUid(), who.users.get(0).getUid());
		assertEquals(me.getUid(), who.users.get(1).getUid());

		// her chat socket connects: the kept LOOK_ME chats arrive, and their row opens the look-me screen
		screens.open(MainActivity.class, new Intent(F.APPLICATION, MainActivity.class));
		// Opening MainActivity as her connects the socket, which delivers the two stored look-me
		// chats.
		waitFor(() -> new ChatDao(F.APPLICATION).getChats(SysUid.LOOK_ME.key).size() == 2);
		Tab3MessageActivity messages = screens.open(Tab3MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.message_list);
		// Clicking the first message row must open the look-me screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.clickLayout).performClick();
		assertEquals(LookmeActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newPersonalInfoActivityOpensOnTheSameLayout() throws Exception {
		NewPersonalInfoActivity screen = screens.open(NewPersonalInfoActivity.class,
				new Intent().putExtra(NewPersonalInfoActivity.KEY_UID, her.getUid().intValue()));

		// The newer screen shows her nick in the nick view rather than the title.
		waitFor(() -> "小美".equals(text(screen, R.id.nick)));
	}

	@Test
	public void galleryPhotoOpensTheViewerAtThatPhoto() throws Exception {
		for (int i = 1; i <= 3; i++) {
			// Three photos, so the viewer is expected to hold three pages.
			server.profiles.addPhoto(her.getUid(), "http://127.0.0.1:1/photo" + i + "_s.jpg");
		}
		PersonalInfoActivity screen = openHers();
		ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.gallery)).getChildAt(0);
		// The third photo of the gallery's first row, index 2.
		row.getChildAt(2).performClick();

		Intent viewer = shadowOf(screen).getNextStartedActivity();
		PhotoFlowActivity photos = screens.open(PhotoFlowActivity.class, viewer);
		// The viewer opens at the tapped index and holds all three photos.
		assertEquals(2, photos.viewPager.getCurrentItem());
		assertEquals(3, photos.viewPager.getAdapter().getCount());
	}
}
