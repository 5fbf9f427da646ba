package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.form;
import static cn.com.tx.aus.activity.Screens.newUser;
import static cn.com.tx.aus.activity.Screens.text;
import static cn.com.tx.aus.activity.Screens.type;
import static cn.com.tx.aus.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.DrawPayRunnable;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.service.ReportService;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	private AusServer server;

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		server = AusServer.shared();
		F.user = newUser(server, "买家", 1);
	}

	private JSONObject lastOrder() {
		return server.buy.orders.get(server.buy.orders.size() - 1);
	}

	@Test
	public void creditCardOpensTheUnpaidOrderPage() throws Exception {
		BuySvipActivity buy = screens.open(BuySvipActivity.class);
		buy.findViewById(R.id.sv_mor_buy_type).performClick();
		buy.findViewById(R.id.sv_zhifu_layout3).performClick();
		buy.findViewById(R.id.sv_buy).performClick();
		waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		Intent page = shadowOf(buy).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.url() + "/pay/page?orderId=" + lastOrder().get("id"), page.getStringExtra("url"));
		assertEquals(300, lastOrder().getIntValue("sellId"));
		assertFalse(lastOrder().getBooleanValue("paid"));
		assertEquals("支付", text(screens.open(WebViewActivity.class, page), R.id.title_name));
		assertEquals(0, F.user.getVip().intValue());
	}

	@Test
	public void alipayShowsUnpaidAndRefreshesVip() throws Exception {
		F.user.setVip(3);
		BuySvipActivity buy = screens.open(BuySvipActivity.class);
		buy.findViewById(R.id.sv_buy).performClick();
		waitFor(() -> "支付未完成，未扣款".equals(ShadowToast.getTextOfLatestToast()) && F.user.getVip() == 0);
	}

	@Test
	public void jpayShowsUnpaid() {
		new PayHandler(Looper.getMainLooper(), screens.open(BuySvipActivity.class)).sendEmptyMessage(PayHandler.JPAY_OK);
		ShadowLooper.idleMainLooper();
		assertEquals("支付未完成，未扣费", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nonBankCardEndsInRechargeFinish() throws Exception {
		BuySvipActivity buy = screens.open(BuySvipActivity.class);
		new DrawPayRunnable(300, "7", PayType.NONBANK, null, buy).run();
		Intent card = shadowOf(buy).getNextStartedActivity();
		assertEquals("7", card.getStringExtra("couponId"));
		RechargeableActivity recharge = screens.open(RechargeableActivity.class, card);
		type(recharge, R.id.amt, "50");
		type(recharge, R.id.card, "1234567890");
		type(recharge, R.id.pwd, "888888");
		recharge.findViewById(R.id.recharge).performClick();
		waitFor(recharge::isFinishing);
		assertEquals("充值卡已提交，确认到账后为您开通", ShadowToast.getTextOfLatestToast());
		assertEquals("nonBank", lastOrder().getString("way"));
		assertEquals(300, lastOrder().getIntValue("sellId"));
		assertFalse(lastOrder().getBooleanValue("paid"));
	}

	@Test
	public void buyTabsOpenEachLevel() {
		TabBuyActivity tab = screens.open(TabBuyActivity.class);
		int[] rows = { R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4 };
		Class<?>[] levels = { BuyMonthActivity.class, BuyCoinActivity.class, BuyVipActivity.class, BuySvipActivity.class };
		String[] titles = { "购买包月", "购买金币", "购买VIP", "购买SVIP" };
		for (int i = 0; i < rows.length; i++) {
			tab.findViewById(rows[i]).performClick();
			Intent next = shadowOf(tab).getNextStartedActivity();
			assertEquals(levels[i].getName(), next.getComponent().getClassName());
			assertEquals(titles[i], text(screens.open(levels[i].asSubclass(Activity.class), next), R.id.title_name));
		}
		NewBuyActivity buy = screens.open(NewBuyActivity.class);
		buy.findViewById(R.id.buy_svip).performClick();
		assertEquals(BuySvipActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void countdownReachesItsEnd() {
		TabBuyActivity tab = screens.open(TabBuyActivity.class);
		View clock = tab.findViewById(R.id.remainTime);
		assertEquals(View.VISIBLE, clock.getVisibility());
		ShadowLooper.idleMainLooper(tab.getMidnightTime() - System.currentTimeMillis() + 2000, TimeUnit.MILLISECONDS);
		assertEquals("00:00:00", text(tab, R.id.remainTime));
	}

	@Test
	public void phoneVerificationBindsTheNumberOnce() throws Exception {
		String phone = "139" + (10000000 + F.user.getUid());
		MobileVerifyActivity verify = screens.open(MobileVerifyActivity.class);
		type(verify, R.id.phone, phone);
		verify.findViewById(R.id.getcode).performClick();
		waitFor(() -> verify.findViewById(R.id.second_layout).getVisibility() == View.VISIBLE);
		verify.timer.cancel();
		type(verify, R.id.vaild, server.buy.code(phone));
		verify.findViewById(R.id.post).performClick();
		waitFor(verify::isFinishing);
		assertTrue(F.user.getVPhone());
		assertEquals(phone, F.user.getPhone());

		F.user = newUser(server, "后来者", 1);
		MobileVerifyActivity other = screens.open(MobileVerifyActivity.class);
		type(other, R.id.phone, phone);
		other.findViewById(R.id.getcode).performClick();
		waitFor(() -> "该手机号码已被绑定，请更换重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, other.findViewById(R.id.second_layout).getVisibility());
	}

	/** The user binds a phone and pays for a VIP plan at the stand-in; answers the phone. */
	static String payWithPhone(AusServer server, UserDo user) throws Exception {
		String phone = "138" + (10000000 + user.getUid());
		Map<String, String> form = form(user);
		form.put("phone", phone);
		server.endpoints.get("/user/phone/req").answer(form);
		form.put("code", server.buy.code(phone));
		server.endpoints.get("/user/phone/bind").answer(form);
		server.users.setVip(user.getUid(), 1);
		return phone;
	}

	/** The phone-credit list, opened by the intent, shows the phone of its latest payer first, masked. */
	static void assertPhoneCreditListShows(Screens screens, Intent intent, String phone) throws Exception {
		SendPhoneMoneyActivity screen = screens.open(SendPhoneMoneyActivity.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.phone_money_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("[138*****" + phone.substring(8) + "]", ((TextView) row.findViewById(R.id.phone_number)).getText().toString());
	}

	@Test
	public void phoneCreditListShowsAPayingUsersMaskedNumber() throws Exception {
		assertPhoneCreditListShows(screens, null, payWithPhone(server, F.user));
	}

	@Test
	public void reportIsStored() {
		assertFalse(ReportService.getInstance().addReport(F.user.getUid(), F.user.getSkey(), "有人骗钱").isError());
		JSONObject report = server.buy.reports.get(server.buy.reports.size() - 1);
		assertEquals(F.user.getUid(), report.getInteger("uid"));
		assertTrue(report.getString("content").endsWith("有人骗钱"));
	}
}
