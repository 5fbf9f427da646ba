package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.form;
import static cn.com.tx.aus.activity.Screens.newUser;
import static cn.com.tx.aus.activity.Screens.text;
import static cn.com.tx.aus.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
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
		PersonalInfoActivity screen = screens.open(PersonalInfoActivity.class,
				new Intent().putExtra(PersonalInfoActivity.KEY_UID, her.getUid().intValue()));
		waitFor(() -> "小美".equals(text(screen, R.id.title)));
		return screen;
	}

	@Test
	public void profileOpenedByUidShowsNickAndDetails() throws Exception {
		Map<String, String> change = form(her);
		change.put("user", "{\"height\":165,\"summary\":\"喜欢旅行\"}");
		server.endpoints.get("/user/amUser").answer(change);

		PersonalInfoActivity screen = openHers();

		assertEquals("165cm", text(screen, R.id.height));
		assertEquals("喜欢旅行", text(screen, R.id.monologue));
	}

	@Test
	public void personNextLoadsARecommendedUserInstead() throws Exception {
		UserDo sameSex = newUser(server, "同性", 1);
		// the next person comes from recommend page 1 (pages count from 0): more than a page of users
		for (int i = 0; i <= 30; i++) {
			newUser(server, "她" + i, 2);
		}
		PersonalInfoActivity screen = screens.open(PersonalInfoActivity.class,
				new Intent().putExtra(PersonalInfoActivity.KEY_USER, sameSex).putExtra("person_next", true));

		waitFor(() -> screen.uid != 0 && text(screen, R.id.title).length() > 0);
		Map<String, String> ask = form(F.user);
		ask.put("fuid", String.valueOf(screen.uid));
		JSONObject shown = (JSONObject) server.endpoints.get("/sns/s/uid").answer(ask);
		assertEquals(2, shown.getIntValue("sex"));
		assertEquals(shown.getString("nick"), text(screen, R.id.title));
	}

	@Test
	public void followIsForVipsOnly() throws Exception {
		PersonalInfoActivity screen = openHers();
		screen.findViewById(R.id.pay_att).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.btn_left).performClick();
		assertEquals(BuyVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		server.users.setVip(F.user.getUid(), 1);
		F.user.setVip(1);
		screen.findViewById(R.id.pay_att).performClick();

		ImageView icon = (ImageView) screen.findViewById(R.id.iv_pay_att);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.pay_att_p);
		assertTrue(server.profiles.follows.get(F.user.getUid()).contains(her.getUid()));
	}

	@Test
	public void greetingBeforeTheSocketStartsArrivesAndASecondWithinADayIsRefused() throws Exception {
		SocketManager.getInstance().stop();
		BufferedReader herSocket = ChatServiceTest.socketOf(her);
		PersonalInfoActivity screen = openHers();
		screen.findViewById(R.id.sayhi).performClick();
		assertEquals("已和对方打招呼", ShadowToast.getTextOfLatestToast());
		assertEquals(4, ChatServiceTest.nextContent(herSocket).getIntValue("chatType"));

		screen.findViewById(R.id.sayhi).performClick();

		assertEquals("距离下次对TA发送心动还有23小时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void svipWithPhoneAsksForHerPhone() throws Exception {
		server.users.setVip(F.user.getUid(), 3);
		F.user.setVip(3);
		F.user.setPhone("13800138000");
		PersonalInfoActivity screen = openHers();

		screen.findViewById(R.id.ex_phone).performClick();

		waitFor(() -> server.main.phoneRequests.containsKey(her.getUid())
				&& server.main.phoneRequests.get(her.getUid()).contains(F.user.getUid()));
	}

	@Test
	public void newPersonalInfoActivityOpensOnTheSameLayout() throws Exception {
		NewPersonalInfoActivity screen = screens.open(NewPersonalInfoActivity.class,
				new Intent().putExtra(NewPersonalInfoActivity.KEY_UID, her.getUid().intValue()));

		waitFor(() -> "小美".equals(text(screen, R.id.nick)));
	}

	@Test
	public void galleryPhotoOpensTheViewerAtThatPhoto() throws Exception {
		for (int i = 1; i <= 3; i++) {
			server.profiles.addPhoto(her.getUid(), "http://127.0.0.1:1/photo" + i + "_s.jpg");
		}
		PersonalInfoActivity screen = openHers();
		ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.gallery)).getChildAt(0);
		row.getChildAt(2).performClick();

		Intent viewer = shadowOf(screen).getNextStartedActivity();
		PhotoFlowActivity photos = screens.open(PhotoFlowActivity.class, viewer);
		assertEquals(2, photos.viewPager.getCurrentItem());
		assertEquals(3, photos.viewPager.getAdapter().getCount());
	}
}
