/*
 * Searches users with a filter saved in preferences, shown in a list with a VIP strip that reloads
 * on pull-down and pages on scroll. The search starts in city mode. If a city answer has fewer
 * than 25 users, refresh(List) or nextPage clears the city from the filter and sets isCity to
 * false. The handler from searchHandler then reloads the first page for the whole country. The
 * filter screen returns RESULT_OK and the list reloads with the filter read again.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.SearchV2Handler;
import cn.com.tx.aus.runnable.SearchV2Runnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜寻
 * 
 * 
 */
public class NewTab1Activity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	// 列表
	ListView list;
	// 数据
	SearchAdapter adapter;
	// 数据列表
	List<UserDo> data;

	public static long ctime = Long.MAX_VALUE;
	int pg = 0;
	/**
	 * Page size asked from the server; the country fall-back threshold of 25 in refresh(List) and
	 * nextPage is below it.
	 */
	int size = 30;
	View back;
	TextView title;
	TextView option;
	// 无搜索数据显示
	View searchNone;
	PropertiesUtil prop;
	SearchDo search;

	/**
	 * True while the search is limited to the filter's city; set back to true before each new
	 * search from the saved filter.
	 */
	boolean isCity = true;

	SwipeRefreshLayout mSwipeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_search);
		initView();
		initData();
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = (View) findViewById(R.id.back);
		searchNone = (View) findViewById(R.id.searchNone);
		list = (ListView) findViewById(R.id.list);
		option = (TextView) findViewById(R.id.more);
		list.setDividerHeight(0);

		list.setCacheColorHint(0);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(false);
	}

	private void initData() {
		title.setText("搜索");
		option.setVisibility(View.VISIBLE);
		option.setText("筛选");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		option.setOnClickListener(this);

		prop = PropertiesUtil.getInstance();
		data = new ArrayList<UserDo>();
		adapter = new SearchAdapter(this, data, null);

		// Filter saved by SearchOptionActivity. When none is saved, a default is built and saved:
		// the opposite sex of the user, with the user's own province and city.
		search = JsonUtil.Json2T(
				prop.getString(PropertiesUtil.SpKey.searchOption, null),
				SearchDo.class);

		if (search == null) {
			search = new SearchDo();
			// A user sex of 1 gives 2; any other value gives 1.
			search.setSex(F.user.getSex() == (byte) 1 ? (byte) 2 : (byte) 1);
			search.setLocate(F.user.getProvince());
			search.setCity(F.user.getCity());
			prop.setString(PropertiesUtil.SpKey.searchOption,
					JsonUtil.Object2Json(search));
		}

		// 填充适配器
		list.setAdapter(adapter);
		// Closed by refresh(List) or nextPage once an answer of 25 or more users, or any
		// country-mode answer, is shown.
		showClipLoadingDialog("加载中...");
		refresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only warns; the search started in onCreate still runs.
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		if (netState == NetworkUtil.NetState.NONE) {
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			Intent intent = new Intent(this, SearchOptionActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 确定 in SearchOptionActivity returns RESULT_OK, and going back leaves the list as it
		// is. The filter is read again from preferences because it is not in the intent.
		if (resultCode == RESULT_OK) {
			isCity = true;
			SearchDo newSearch = JsonUtil.Json2T(prop.getString(
					PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
			if (newSearch != null) {
				search = newSearch;
				refresh();
			}
		}
	}

	private void refresh() {
		// The same handler takes the VIP users and the first page. The VIP post is queued before
		// first.run() starts, so it lands ahead of anything that run sends to this handler.
		final SearchV2Handler handler = searchHandler(false);
		final SearchV2Runnable first = new SearchV2Runnable(search, 0, size, handler);
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// The list's VIP strip is built as its rows are made, so its users come first.
				AusResultDo vip = UserService.getInstance().searchRandomVipV2(search.getSex(),
						search.getLocate(), 4);
				// On an error or an empty result the VIP strip keeps what it had, and the page
				// search still runs.
				if (!vip.isError() && vip.getResut() != null) {
					final List<UserDo> vipUsers = JsonUtil.Json2List(vip.getResut().toString(), UserDo.class);
					handler.post(new Runnable() {
						@Override
						public void run() {
							adapter.setVipData(vipUsers);
						}
					});
				}
				first.run();
			}
		});
	}

	/**
	 * In city mode an answer of fewer than 25 users makes refresh(List)/nextPage switch to the
	 * whole country (city 0); the country's first page is then asked for.
	 */
	private SearchV2Handler searchHandler(boolean loadMore) {
		// Snapshot of the mode when the request is made. Only answers to city-mode requests can
		// start the country reload, and a country answer leaves isCity false, so it does not
		// reload again.
		final boolean city = isCity;
		return new SearchV2Handler(Looper.myLooper(), this, loadMore) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Holds only when this city answer just switched the mode. For example, a city
				// answer of 12 users sets city to 0, and this then asks for the first country
				// page, which replaces the list.
				if (city && !isCity) {
					refresh();
				}
			}
		};
	}

	/**
	 * 重置加载状态
	 * 
	 * @param type
	 */
	public void resetList(int type) {
		// 重置mSwipeLayout的状态
		mSwipeLayout.setRefreshing(false);
		// Both states are cleared whatever type is given.
		mSwipeLayout.setLoading(false);
	}

	public void refresh(List<UserDo> newData) {
		// 判断模式是否是城市模式
		if (newData == null) {
			newData = new ArrayList<UserDo>();
			searchNone.setVisibility(View.VISIBLE);
		} else if (newData.size() < 25 && isCity) {
			data = new ArrayList<UserDo>(newData);
			search.setCity(0);
			isCity = false;
		} else {
			searchNone.setVisibility(View.GONE);
			// Reset so the next onLoad asks for page 1.
			pg = 0;
			data = new ArrayList<UserDo>(newData);
			adapter.setData(newData);
			adapter.notifyDataSetChanged();
			mSwipeLayout.setRefreshing(false);
			dismissLoadingDialog();
			toTop();
		}

	}

	private void toTop() {
		// Sets the selection 100 ms later, after the notify above has been posted.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				list.setSelection(0);
			}
		}, 100);

	}

	public void nextPage(List<UserDo> nextData) {
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
		}

		// 判断是否已经是国家模式
		if (nextData.size() < 25 && isCity) {
			data.addAll(nextData);
			search.setCity(0);
			isCity = false;
		} else {
			data.addAll(nextData);
			// 给适配器 填充新数据集合 data
			adapter.setData(data);
			adapter.notifyDataSetChanged();
			mSwipeLayout.setLoading(false);
			dismissLoadingDialog();
		}
	}

	@Override
	public void onLoad() {
		// Pre-increments pg, so after a refresh the first load asks for page 1 with the current
		// filter and mode.
		ThreadUtil.execute(new SearchV2Runnable(search, ++pg, size, searchHandler(true)));
	}

	@Override
	public void onRefresh() {
		// A pull-down starts over in city mode from the saved filter.
		isCity = true;
		SearchDo newSearch = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		if (newSearch != null) {
			search = newSearch;
			refresh();
		}
		refresh();
	}

}
