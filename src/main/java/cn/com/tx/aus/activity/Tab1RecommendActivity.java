/*
 * Shows recommended users in a three-column grid inside a SwipeRefreshLayout that supports both
 * pull-to-refresh and load-more. On create, cached page 0 from RecommendDao is shown, then
 * load(false) either keeps that cache or starts RecommendRefreshRunnable on a background thread.
 * Background work reports back through a RecommendHandler bound to the creating thread's looper,
 * and refresh, nextPage and resetList are the public methods that replace or append the list and
 * stop the swipe indicators. The pg counter is shared state: refresh resets it to 0 and each
 * onLoad increments it before requesting that page.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.TagUserAdapter;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.RecommendHandler;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.runnable.RecommendRefreshRunnable;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表
 * 
 * 
 */
public class Tab1RecommendActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	// 列表
	GridView gridView;
	// 数据
	TagUserAdapter adapter;
	// 数据列表
	List<UserDo> data;

	/**
	 * Index of the last page requested; 0 is the first page, which is also the one cached.
	 */
	int pg = 0;
	volatile Boolean loading = false;

	View back;
	TextView title;
	PropertiesUtil prop;
	RecommendDao recommendDao;
	RecommendHandler handler;

	SwipeRefreshLayout mSwipeLayout;

	Button recommed_buy_vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_recommend);
		initView();

		initData();

		// Reads F.user, so a user must be loaded before this screen opens; VIP users never see the
		// buy-VIP banner.
		if (VipUtil.isVipUser(F.user.getVip())) {
			findViewById(R.id.vip_layout).setVisibility(View.GONE);
		}
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {
		recommed_buy_vip = (Button) findViewById(R.id.recommed_buy_vip);

		title = (TextView) findViewById(R.id.title_name);

		back = (View) findViewById(R.id.back);

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(false);

		gridView = (GridView) findViewById(R.id.recommed);
		gridView.setNumColumns(3);
	}

	private void initData() {
		title.setText("推荐");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		recommed_buy_vip.setOnClickListener(this);

		prop = PropertiesUtil.getInstance();

		recommendDao = new RecommendDao(this);
		// Looper.myLooper() here is the UI thread's looper, so messages from the runnables are
		// handled where views may be touched.
		handler = new RecommendHandler(Looper.myLooper(), this);
		data = recommendDao.getRecommendCache(pg);
		// A missing cache becomes an empty list so the size check in load and addAll in nextPage
		// can run.
		if (data == null) {
			data = new ArrayList<UserDo>();
		}

		adapter = new TagUserAdapter(this);
		// 填充数据
		adapter.setData(data);

		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setDrawingCacheEnabled(true);
		gridView.setAdapter(adapter);
		load(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 根据缓存时间加载
	 * 
	 * @param isUpdate
	 *            是否强制刷新
	 */
	private void load(boolean isUpdate) {
		// 如果没有存储过时间，直接刷新pg=0
		if (!isUpdate) {
			// A stored time of 0 means no refresh has succeeded yet, so the cache check is skipped
			// and a network refresh starts.
			long oldTime = prop.getLong(
					PropertiesUtil.SpKey.recommendCacheTime, 0l);
			if (oldTime > 0) {
				long nowTime = System.currentTimeMillis();
				long diff = nowTime - oldTime;
				// 计算相差的天数
				long days = diff / 1000 / 60 / 60 / 24;
				// Whole days by integer division: 47 hours gives 1 and keeps the cache, 48 hours
				// gives 2 and refreshes. A clock set back makes diff negative, which also keeps
				// the cache.
				if (days <= 1) {
					if (data != null && data.size() > 0) {
						adapter.setData(data);
						adapter.notifyDataSetChanged();
						// No background refresh will report back on this path, so the refresh
						// indicator is cleared here.
						resetList(RecommendHandler.REFRESH);
						return;
					}
				}
			}
		}
		ThreadUtil.execute(new RecommendRefreshRunnable(handler));
	}

	public void resetList(int type) {
		switch (type) {
		case RecommendHandler.REFRESH:
			mSwipeLayout.setRefreshing(false);
			break;
		case RecommendHandler.LOAD:
			mSwipeLayout.setLoading(false);
			break;
		}
	}

	/**
	 * 页面刷新
	 * 
	 * @param newData
	 */
	public void refresh(List<UserDo> newData) {
		if (newData != null) {
			// 修改存储时间
			prop.setLong(PropertiesUtil.SpKey.recommendCacheTime,
					System.currentTimeMillis());
			pg = 0;
			// data is a separate copy, so the later addAll in nextPage does not modify the list
			// passed in.
			data = new ArrayList<UserDo>(newData);
			adapter.setData(newData);
			// 重置
			mSwipeLayout.setRefreshing(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 下一页
	 * 
	 * @param nextData
	 */
	public void nextPage(List<UserDo> nextData) {
		// A null page is treated as empty so the loading indicator is still cleared.
		if (nextData == null) {
			nextData = new ArrayList<UserDo>();
		}
		// 把新数据添加到旧数据集合
		data.addAll(nextData);
		// 给适配器 填充新数据集合 data
		adapter.setData(data);
		// 重置
		mSwipeLayout.setLoading(false);
		// 通知适配器刷新
		adapter.notifyDataSetChanged();
		loading = false;
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
    switch (v.getId()) {
    case R.id.back:
			finish();
			break;
    case R.id.recommed_buy_vip:
			Intent intent = new Intent(mBaseContext,
					BuyVipActivity.class);
			startActivity(intent);
    break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoad() {
		// Pre-increment: after a refresh the first load-more asks for page 1.
		ThreadUtil.execute(new RecommendLoadRunnable(++pg, handler));
	}

	@Override
	public void onRefresh() {
		// Forced update skips the cache-age check in load and always starts a background refresh.
		load(true);
	}
}
