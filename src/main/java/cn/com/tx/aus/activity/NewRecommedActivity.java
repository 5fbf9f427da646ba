/*
 * Shows recommended users in a grid that reloads on pull-down and appends a page when the user
 * scrolls to the end. onRefresh and onLoad each run a RecommendV2Runnable on a worker thread. Each
 * request gets a RecommendV2Handler on this thread's looper, flagged true for a next page. refresh
 * and nextPage change data, and resetList stops the spinners.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import cn.com.tx.aus.activity.adapter.NewRecommedAdpter;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.RecommendV2Handler;
import cn.com.tx.aus.runnable.RecommendV2Runnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐 page of TabRecommedActivity: a grid of recommended VIP users, refreshed by pulling down
 * and paged by scrolling to the end; RecommendV2Handler delivers the pages.
 */
public class NewRecommedActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	GridView gridView;
	NewRecommedAdpter adapter;
	/**
	 * Replaced by refresh and appended to by nextPage; refresh hands the new list to the adapter
	 * so later appends reach the list it shows.
	 */
	List<UserDo> data = new ArrayList<UserDo>();
	/**
	 * Last page asked for. onLoad pre-increments it, so the first load after a refresh asks for
	 * page 1.
	 */
	int pg = 0;
	SwipeRefreshLayout mSwipeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_new_recommend);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(false);
		gridView = (GridView) findViewById(R.id.recommed);
		adapter = new NewRecommedAdpter(this);
		adapter.setData(data);
		gridView.setAdapter(adapter);
		// Shows the spinner for the first load that onRefresh starts; resetList(1) hides it.
		mSwipeLayout.setRefreshing(true);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		ThreadUtil.execute(new RecommendV2Runnable(0, new RecommendV2Handler(Looper.myLooper(), this, false)));
	}

	@Override
	public void onLoad() {
		ThreadUtil.execute(new RecommendV2Runnable(++pg, new RecommendV2Handler(Looper.myLooper(), this, true)));
	}

	public void refresh(List<UserDo> newData) {
		pg = 0;
		data = new ArrayList<UserDo>(newData);
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	public void nextPage(List<UserDo> nextData) {
		data.addAll(nextData);
		adapter.notifyDataSetChanged();
	}

	public void resetList(int type) {
		switch (type) {
		// refreshing
		case 1:
			mSwipeLayout.setRefreshing(false);
			break;
		// loading
		case 2:
			mSwipeLayout.setLoading(false);
			break;
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
