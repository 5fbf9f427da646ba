/*
 * Robolectric tests of the search, recommendation and discover screens, run against the shared
 * AusServer. The server keeps every user registered by every test, so each test takes its own
 * province counted from the end of the list and registers itself and other users there with
 * user(). The tests then compare what the screens show with what the server's endpoints answer for
 * F.user. Some wrap an endpoint with countRequests or replace it to count or shape pages, and one
 * puts its replacement back in a finally block. waitFor polls for loads that finish later, and the
 * main looper is idled where layout or callbacks must run.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.form;
import static cn.com.tx.aus.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.TagUserAdapter;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Search, recommendations and the discover screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	private AusServer server;

	/**
	 * Provinces in LocationDao's order, loaded before each test; province() counts from its end
	 * and one test indexes it directly.
	 */
	private List<TxLocationDo> provinces;

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		server = AusServer.shared();
		provinces = new LocationDao(F.APPLICATION).getProvinces();
	}

	/** the n-th province from the end (each test keeps its own, the shared server keeps everyone) */
	private int province(int n) {
		// For n = 1 this is the last province and for n = 2 the one before it; n = 0 would run
		// past the end.
		return provinces.get(provinces.size() - n).getLid();
	}

	private int city(int province, int n) {
		// The n-th city, counted from 0, in LocationDao's order; the province must have more than
		// n cities.
		return new LocationDao(F.APPLICATION).getCities(province).get(n).getLid();
	}

	/** registers a user at the stand-in; logged in as F.user when me */
	private UserDo user(int sex, int province, int city, boolean me) {
		Map<String, String> form = new HashMap<String, String>();
		// The nick comes from sex and city alone, so many users share it; only the server's uid
		// tells them apart.
		form.put("nick", "u" + sex + "_" + city);
		form.put("sex", String.valueOf(sex));
		form.put("province", String.valueOf(province));
		form.put("city", String.valueOf(city));
		JSONObject account = server.users.register(form);
		// A user that isn't me keeps only its uid.
		UserDo user = new UserDo();
		user.setUid(account.getInteger("uid"));
		// For me, register's uid and password join the same form for login. The reply, parsed as a
		// UserWrap, gives the full user plus its session key, and both become F.user.
		if (me) {
			form.put("uid", account.getString("uid"));
			form.put("password", account.getString("password"));
			UserWrap wrap = JsonUtil.Json2T(server.users.login(form).toJSONString(), UserWrap.class);
			user = wrap.getUser();
			user.setSkey(wrap.getSkey());
			F.user = user;
		}
		return user;
	}

	private List<UserDo> users(int count, int sex, int province, int city) {
		List<UserDo> users = new ArrayList<UserDo>();
		for (int i = 0; i < count; i++) {
			users.add(user(sex, province, city, false));
		}
		return users;
	}

	/** the stand-in's order: newest first */
	private static List<Integer> newestFirst(List<UserDo> users) {
		// Reverses registration order: users registered a, b, c are expected as c, b, a.
		List<Integer> uids = uids(users);
		Collections.reverse(uids);
		return uids;
	}

	private static List<Integer> uids(List<UserDo> users) {
		List<Integer> uids = new ArrayList<Integer>();
		for (UserDo user : users) {
			uids.add(user.getUid());
		}
		return uids;
	}

	/**
	 * Reads every adapter item as a UserDo, in adapter order.
	 */
	private static List<UserDo> shown(ListAdapter adapter) {
		List<UserDo> users = new ArrayList<UserDo>();
		for (int i = 0; i < adapter.getCount(); i++) {
			users.add((UserDo) adapter.getItem(i));
		}
		return users;
	}

	/** what the stand-in answers F.user on an endpoint */
	private List<UserDo> answer(String path, String... args) {
		// Starts from Screens.form for F.user and adds args as key, value pairs, so args must come
		// in pairs; ("pg", "1") sets pg=1. The answer goes through JSON text into UserDo objects.
		Map<String, String> form = form(F.user);
		for (int i = 0; i < args.length; i += 2) {
			form.put(args[i], args[i + 1]);
		}
		return JsonUtil.Json2List(JSON.toJSONString(server.endpoints.get(path).answer(form)), UserDo.class);
	}

	@Test
	public void searchShowsFilteredSexAndPlaceAndSearchesAgainAfterAFilterChange() throws Exception {
		int p = province(1), c = city(p, 0);
		user(1, p, c, true);
		// Besides me there are 26 women and one man in c, one woman in another city of p and one
		// in the next province; the first list must hold the 26 women only, newest first.
		List<UserDo> women = users(26, 2, p, c);
		UserDo man = user(1, p, c, false);
		user(2, p, city(p, 1), false);
		user(2, province(2), city(province(2), 0), false);

		NewTab1Activity search = screens.open(NewTab1Activity.class);
		ListView list = (ListView) search.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(newestFirst(women), uids(shown(list.getAdapter())));

		search.findViewById(R.id.more).performClick();
		// The filter screen is opened with the very intent search started for a result, and its
		// result is then fed back to search by hand.
		Intent filter = shadowOf(search).getNextStartedActivityForResult().intent;
		SearchOptionActivity option = screens.open(SearchOptionActivity.class, filter);
		((RadioGroup) option.findViewById(R.id.option_sex)).check(R.id.option_male);
		option.findViewById(R.id.more).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(option).getResultCode());
		shadowOf(search).receiveResult(filter, Activity.RESULT_OK, null);
		// The new search has landed once the man shows up; from then on every shown user must have
		// sex 1.
		waitFor(() -> uids(shown(list.getAdapter())).contains(man.getUid()));
		for (UserDo shownUser : shown(list.getAdapter())) {
			assertEquals(Byte.valueOf((byte) 1), shownUser.getSex());
		}
	}

	@Test
	public void fewerThan25CityResultsFallBackToTheCountry() throws Exception {
		int p = province(3), c = city(p, 0);
		user(1, p, c, true);
		// Three women in the city are fewer than 25, so the list must also take in the woman from
		// province(4).
		List<UserDo> inCity = users(3, 2, p, c);
		UserDo elsewhere = user(2, province(4), city(province(4), 0), false);

		NewTab1Activity search = screens.open(NewTab1Activity.class);
		ListView list = (ListView) search.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		List<Integer> shown = uids(shown(list.getAdapter()));
		assertTrue(shown.containsAll(uids(inCity)));
		assertTrue(shown.contains(elsewhere.getUid()));
		// the fourth row shows its user under the VIP strip
		View fourth = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, fourth.findViewById(R.id.search_vip_item).getVisibility());
		assertEquals(View.VISIBLE, fourth.findViewById(R.id.search_item).getVisibility());
	}

	@Test
	public void aReusedRecommendCardDropsTheCityAndIncomeOfTheUserBefore() {
		UserDo me = user(1, province(12), city(province(12), 0), true);
		me.setIncome(3);
		TagUserAdapter adapter = new TagUserAdapter(screens.open(Tab1RecommendActivity.class));
		adapter.setData(Arrays.asList(me, new UserDo()));
		View card = adapter.getView(0, null, null);
		adapter.getView(1, card, null);
		assertEquals("", ((TextView) card.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("", ((TextView) card.findViewById(R.id.tv_income)).getText().toString());
	}

	@Test
	public void loadMoreAppendsTheNextPage() throws Exception {
		int p = province(5), c = city(p, 0);
		user(1, p, c, true);
		// With 60 women, the first page is the newest 30, women 30 to 59, shown newest first.
		List<UserDo> women = users(60, 2, p, c);

		NewTab1Activity search = screens.open(NewTab1Activity.class);
		ListView list = (ListView) search.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(newestFirst(women.subList(30, 60)), uids(shown(list.getAdapter())));

		// the list scrolled to its last row
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) search.findViewById(R.id.mSwipeRefreshLayout);
		// In the scroll callback's order, first visible 22 plus 8 visible reaches the total of 30,
		// the end of the list, which must load the next page.
		swipe.onScroll(list, 22, 8, 30);
		waitFor(() -> list.getAdapter().getCount() == 60);
		assertEquals(newestFirst(women), uids(shown(list.getAdapter())));
	}

	/** counts the requests to the path from now on (the stand-in still answers them) */
	private AtomicInteger countRequests(String path) {
		// The wrapper counts each request and then hands it to the endpoint it replaced; it stays
		// in the shared server afterwards unless it is put back.
		AusServer.Endpoint endpoint = server.endpoints.get(path);
		AtomicInteger requests = new AtomicInteger();
		server.endpoints.put(path, form -> {
			requests.incrementAndGet();
			return endpoint.answer(form);
		});
		return requests;
	}

	/** the grid shown at a row, laid out again a few times */
	private static void scrollTo(AbsListView grid, int row) throws Exception {
		grid.setSelection(row);
		// Each of five rounds gives background work 100 ms, lays the grid out again and runs the
		// main looper's pending work, so a load started by reaching the row can finish and show.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			grid.requestLayout();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theEndOfTheGridAsksForOneMorePageUntilItIsScrolledThereAgain() throws Exception {
		user(1, province(9), city(province(9), 0), true);
		users(40, 2, province(9), city(province(9), 0));
		AtomicInteger requests = countRequests("/sns/recommend");
		Tab1RecommendActivity screen = screens.open(Tab1RecommendActivity.class);
		AbsListView grid = (AbsListView) screen.findViewById(R.id.recommed);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		int asked, shown;
		// Keeps scrolling to the last shown cell until a scroll adds no cells; asked holds the
		// request count from before that last scroll.
		do {
			asked = requests.get();
			shown = grid.getAdapter().getCount();
			scrollTo(grid, shown - 1);
		} while (grid.getAdapter().getCount() > shown);
		// Reaching an end with nothing left must cost exactly one request, not one per layout
		// pass.
		assertEquals(asked + 1, requests.get());

		// Two more users exist now; leaving the end by going to row 0 and coming back must ask
		// exactly once more.
		users(2, 2, province(9), city(province(9), 0));
		scrollTo(grid, 0);
		scrollTo(grid, grid.getAdapter().getCount() - 1);
		assertEquals(asked + 2, requests.get());
	}

	@Test
	public void recommendGridUsesAFreshCacheRefreshesAndPages() throws Exception {
		user(1, province(6), city(province(6), 0), true);
		users(35, 2, province(6), city(province(6), 1));
		List<UserDo> cached = users(2, 2, province(6), city(province(6), 2));
		// Pages 0 and 1 are fetched before counting starts, so these calls aren't counted.
		List<UserDo> first = answer("/sns/recommend", "pg", "0");
		List<UserDo> next = answer("/sns/recommend", "pg", "1");
		// A cache of only the two city-2 users, stamped with the current time, counts as fresh:
		// opening the grid must show it without a request.
		new RecommendDao(F.APPLICATION).saveRecommendCache(0, cached);
		PropertiesUtil.getInstance().setLong(SpKey.recommendCacheTime, System.currentTimeMillis());
		AtomicInteger requests = countRequests("/sns/recommend");
		Tab1RecommendActivity grid = screens.open(Tab1RecommendActivity.class);
		AbsListView view = (AbsListView) grid.findViewById(R.id.recommed);
		// The sleep and idle give the screen time to send a request, so a zero count means none
		// was sent.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, requests.get());
		assertEquals(uids(cached), uids(grid.data));

		// Refresh must skip the cache: one request, page 0 shown and written back as page 0's
		// cache.
		grid.onRefresh();
		waitFor(() -> requests.get() == 1 && view.getAdapter().getCount() == first.size());
		assertEquals(uids(first), uids(grid.data));
		assertEquals(uids(first), uids(new RecommendDao(F.APPLICATION).getRecommendCache(0)));

		// onLoad appends page 1 after page 0, in the server's order.
		grid.onLoad();
		waitFor(() -> view.getAdapter().getCount() == first.size() + next.size());
		List<Integer> both = uids(first);
		both.addAll(uids(next));
		assertEquals(both, uids(grid.data));
	}

	@Test
	public void newRecommedRefreshesAndPages() throws Exception {
		// Here me is sex 2 and the 35 others are sex 1 and marked VIP.
		user(2, province(7), city(province(7), 0), true);
		for (UserDo vip : users(35, 1, province(7), city(province(7), 0))) {
			server.users.setVip(vip.getUid(), 1);
		}
		List<UserDo> first = answer("/sns/search/vip/v2", "pg", "0");
		List<UserDo> next = answer("/sns/search/vip/v2", "pg", "1");
		// Page 0 holds 30 users, and page 1 must not be empty.
		assertEquals(30, first.size());
		assertFalse(next.isEmpty());

		NewRecommedActivity grid = screens.open(NewRecommedActivity.class);
		AbsListView view = (AbsListView) grid.findViewById(R.id.recommed);
		waitFor(() -> view.getAdapter().getCount() == 30);
		grid.onLoad();
		waitFor(() -> view.getAdapter().getCount() == 30 + next.size());
		// Refresh goes back to page 0 alone, 30 cards.
		grid.onRefresh();
		waitFor(() -> view.getAdapter().getCount() == 30);
	}

	@Test
	public void aLikedCardSendsOneHeartPerUser() throws Exception {
		user(1, province(8), city(province(8), 0), true);
		List<UserDo> two = users(2, 2, province(8), city(province(8), 0));
		// The real handler is kept so the finally block can put it back for later tests.
		AusServer.Endpoint recommend = server.endpoints.get("/sns/recommend");
		// a first page of two: the cards then come round again
		server.endpoints.put("/sns/recommend", form -> {
			// Every request gets the same page of the two users as JSON objects.
			List<Object> page = new ArrayList<Object>();
			for (UserDo user : two) {
				page.add(JSON.toJSON(user));
			}
			return page;
		});
		try {
			TabCardViewActivity cards = screens.open(TabCardViewActivity.class);
			ChatDao chats = new ChatDao(F.APPLICATION);
			waitFor(() -> cards.findViewById(R.id.card_like) != null);
			// Five likes over two repeating cards must still leave exactly one chat and one heart
			// mark per user.
			for (int i = 0; i < 5; i++) {
				cards.findViewById(R.id.card_like).performClick();
			}
			for (UserDo user : two) {
				assertEquals(1, chats.getChats(user.getUid()).size());
				assertTrue(PropertiesUtil.getInstance().isHearted(user.getUid()));
			}
			// 刷新 in the title asks for the first page again
			AtomicInteger pages = countRequests("/sns/recommend");
			cards.findViewById(R.id.more).performClick();
			waitFor(() -> pages.get() == 1);
		} finally {
			server.endpoints.put("/sns/recommend", recommend);
		}
	}

	/**
	 * getNextStartedActivity takes the recorded start off the shadow, so each call checks the
	 * start caused by its own click.
	 */
	private void assertOpens(Activity from, int id, Class<?> screen) {
		from.findViewById(id).performClick();
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachDiscoverEntryOpensItsScreen() throws Exception {
		user(1, province(9), city(province(9), 0), true);
		Tab3FindActivity find = screens.open(Tab3FindActivity.class);
		assertOpens(find, R.id.phone_money, SendPhoneMoneyActivity.class);
		assertOpens(find, R.id.rl_online, OnlineActivity.class);
		assertOpens(find, R.id.rl_find_love, Tab5LoveActivity.class);
		assertOpens(find, R.id.rl_find_search, NewTab1Activity.class);
		assertOpens(find, R.id.rl_find_change_phone, ExchangePhoneActivity.class);
		assertOpens(find, R.id.rl_game, WebViewActivity.class);
		assertOpens(find, R.id.rl_find_look_me, LookmeActivity.class);
		NewFindActivity newFind = screens.open(NewFindActivity.class);
		assertOpens(newFind, R.id.layout_vipClub, Tab1RecommendActivity.class);
		assertOpens(newFind, R.id.layout_qiubo, QiuBoActivity.class);
		assertOpens(newFind, R.id.layout_changephone, ExchangePhoneActivity.class);
		assertOpens(newFind, R.id.layout_lookme, LookmeActivity.class);
		// Both screens are already open when F.user becomes VIP, so the look-me target is chosen
		// at click time.
		F.user.setVip(1);
		assertOpens(find, R.id.rl_find_look_me, LookmeVipActivity.class);
		assertOpens(newFind, R.id.layout_lookme, LookmeVipActivity.class);

		// the other discover screen shows the phone-credit entry once the stand-in says it began
		TabFindActivity tabFind = screens.open(TabFindActivity.class);
		// waitFor lets the server's answer arrive after the screen opens.
		waitFor(() -> tabFind.findViewById(R.id.phone_money).getVisibility() == View.VISIBLE);
		assertOpens(tabFind, R.id.phone_money, SendPhoneMoneyActivity.class);
		assertOpens(tabFind, R.id.iv1, QiuBoActivity.class);
		assertOpens(tabFind, R.id.iv5, LookmeVipActivity.class);
	}

	/** LocalActivityManager.startActivity at SDK 35 asks this and fails under Robolectric */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** page i is the window of a started screen of the i-th class (laid out at i page widths) */
	private static void assertPages(ViewPager pager, Class<?>... screens) {
		// Each page is selected and the looper idled, then the started screen of that class is
		// looked up. Its decor view must be a direct child of the pager at left i * width; in a
		// pager 480 wide, page 2 sits at 960.
		assertEquals(screens.length, pager.getAdapter().getCount());
		assertTrue(pager.getWidth() > 0);
		for (int i = 0; i < screens.length; i++) {
			pager.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			@SuppressWarnings("unchecked")
			View page = BaseActivity.getActivity((Class<BaseActivity>) screens[i]).getWindow().getDecorView();
			assertEquals(pager, page.getParent());
			assertEquals(i * pager.getWidth(), page.getLeft());
		}
	}

	private static void assertTip(Activity pages, int tab) {
		// The pressed color marks the chosen tab; exactly that tab must have it and the other two
		// must not.
		int on = pages.getResources().getColor(R.color.recommed_text_color_p);
		for (int id : new int[] { R.id.tab1, R.id.tab2, R.id.tab3 }) {
			assertEquals(id == tab, ((TextView) pages.findViewById(id)).getCurrentTextColor() == on);
		}
	}

	@Test
	@Config(shadows = NoSdkSandbox.class)
	public void recommendPagersHostTheirScreensAndTabsFollowThePage() throws Exception {
		user(1, province(11), city(province(11), 0), true);
		TabRecommedActivity recommend = screens.open(TabRecommedActivity.class);
		ViewPager pager = (ViewPager) recommend.findViewById(R.id.radio_view_pager);
		assertPages(pager, NewRecommedActivity.class, QiuBoActivity.class, ExchangePhoneActivity.class);
		// Clicking tab1 selects page 0, and moving the pager to page 1 moves the pressed color to
		// tab2.
		recommend.findViewById(R.id.tab1).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertTip(recommend, R.id.tab1);
		pager.setCurrentItem(1);
		assertTip(recommend, R.id.tab2);

		// the second pager hides its tabs: pages change by swiping only
		TabRecommed2Activity search = screens.open(TabRecommed2Activity.class);
		ViewPager pager2 = (ViewPager) search.findViewById(R.id.radio_view_pager);
		assertEquals(View.GONE, search.findViewById(R.id.top_tab).getVisibility());
		assertPages(pager2, OnlineActivity.class, NewTab1Activity.class, Tab5LoveActivity.class);
		// With the tabs hidden, tab3 still shows the pressed color, matching page 2, where
		// assertPages left the pager.
		assertTip(search, R.id.tab3);

		// the shown screen follows its pager's pause and resume, and the pager takes its screens with it
		ActivityController<TabRecommed2Activity> pager3 = Robolectric.buildActivity(TabRecommed2Activity.class).setup();
		Tab5LoveActivity love = BaseActivity.getActivity(Tab5LoveActivity.class);
		assertTrue(love.isResumed());
		pager3.pause();
		assertFalse(love.isResumed());
		pager3.resume();
		assertTrue(love.isResumed());
		pager3.pause().stop().destroy();
		assertTrue(love.isDestroyed());
	}

	@Test
	public void choosingAProvinceOpensItsCitiesForTheSearch() throws Exception {
		user(1, province(10), city(province(10), 0), true);
		Intent intent = new Intent(F.APPLICATION, SetProvinceActivity.class);
		// With ONLY_PROVINCE_KEY true, a province click must start SetCityActivity and store the
		// province lid in the static SetCountryActivity.provinceId.
		intent.putExtra(SetProvinceActivity.ONLY_PROVINCE_KEY, true);
		SetProvinceActivity setProvince = screens.open(SetProvinceActivity.class, intent);
		ListView provinceList = (ListView) setProvince.findViewById(R.id.locations);
		provinceList.performItemClick(null, 1, 0);

		Intent cityIntent = shadowOf(setProvince).getNextStartedActivity();
		assertEquals(SetCityActivity.class.getName(), cityIntent.getComponent().getClassName());
		// Position 1 must map to provinces.get(1), so the screen lists provinces in LocationDao's
		// order.
		int lid = provinces.get(1).getLid();
		assertEquals(lid, SetCountryActivity.provinceId);
		SetCityActivity setCity = screens.open(SetCityActivity.class, cityIntent);
		ListView cityList = (ListView) setCity.findViewById(R.id.locations);
		List<TxLocationDo> cities = new LocationDao(F.APPLICATION).getCities(lid);
		assertEquals(cities.size(), cityList.getAdapter().getCount());
		assertEquals(cities.get(0).getName(), ((TxLocationDo) cityList.getAdapter().getItem(0)).getName());

		// Picking the city at position 2 saves a SearchDo as JSON under searchOption, with locate
		// set to the province lid and city to that city's lid, and then finishes the screen.
		cityList.performItemClick(null, 2, 0);
		SearchDo saved = JsonUtil.Json2T(PropertiesUtil.getInstance().getString(SpKey.searchOption, null), SearchDo.class);
		assertEquals(Integer.valueOf(lid), saved.getLocate());
		assertEquals(Integer.valueOf(cities.get(2).getLid()), saved.getCity());
		assertTrue(setCity.isFinishing());
	}
}
