/*
 * Shows a list of match-seeking posts, keeping only those whose author's sex differs from the
 * signed-in user's, with pull-to-refresh and pull-up load on a SwipeRefreshLayout. Each fetch runs
 * a LoveTreeLoadRunnable through ThreadUtil, together with a handler bound to this activity's
 * looper. A refresh passes the Long.MAX_VALUE cursor, while a load passes the utime of the last
 * post held in data. reload replaces data with a new filtered list, loadmore appends to it, and
 * resetList stops the matching spinner. Posting needs SVIP status; other users are offered the
 * SVIP purchase screen instead.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.LoveTreeAdapter;
import cn.com.tx.aus.activity.adapter.PinnedHeaderListView;
import cn.com.tx.aus.activity.view.SwipeRefreshLayout;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.PagedView;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LoveTreeHandler;
import cn.com.tx.aus.runnable.LoveTreeLoadRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

public class Tab5LoveActivity extends BaseActivity implements View.OnClickListener
, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	PinnedHeaderListView listView;
	LoveTreeAdapter sectionedAdapter;
	List<UserDo> testUserDoList;
	SwipeRefreshLayout mSwipeLayout;
	PagedView rdUserInfoPanel;
	/**
	 * Posts currently held; once set by reload or loadmore they are already filtered by
	 * screenList, and the last element supplies the load cursor.
	 */
	List<LoveTreeDo> data;
	LayoutInflater lf;
	ImageView face;
	LoveTreeDao loveTreeDao;
	String tmpUri = null;
	String finalUri = null;
	/**
	 * Paging cursor: Long.MAX_VALUE at start, otherwise the utime of the last post held when a
	 * load is requested.
	 */
	long time = 0;
	LoveTreeHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_love);
		initView();
		initData();
	}

	private void initView() {
		sectionedAdapter = new LoveTreeAdapter(this);
		listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		findViewById(R.id.love_option).setOnClickListener(this);
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initData() {
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);

		mSwipeLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// BOTH enables the pull-down gesture (onRefresh) as well as the pull-up gesture (onLoad).
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(false);
		time = Long.MAX_VALUE;
		loveTreeDao = new LoveTreeDao(this);
		// Built on the looper of the thread running onCreate, which is the main thread, so
		// messages sent to it are handled on the UI thread.
		handler = new LoveTreeHandler(Looper.myLooper(), this);
		// Cached posts seed data so load() has a cursor before any network result. They are not
		// handed to the adapter here, so the list shows nothing until reload runs.
		data = loveTreeDao.getLoveTreeCache(time);
		if (data == null) {
			data = new ArrayList<LoveTreeDo>();
		}

		refresh();
	}

	/**
	 * Replaces data with a filtered copy of list and rebinds the adapter. If filtering leaves
	 * nothing, including when list is empty, the current data and display are kept.
	 */
	public void reload(List<LoveTreeDo> list) {
		if (screenList(list).size() != 0) {
			data = new ArrayList<LoveTreeDo>(screenList(list));
			sectionedAdapter.setData(data);
			sectionedAdapter.notifyDataSetChanged();
			listView.setAdapter(sectionedAdapter);
		}
	}

	private void refresh() {
		// Uses the same runnable as load(), but with true and the Long.MAX_VALUE cursor instead of
		// the last post's utime.
		ThreadUtil.execute(new LoveTreeLoadRunnable(Long.MAX_VALUE, true, handler));
	}

	/**
	 * With no posts held there is no cursor, so no request is made. Otherwise the last post's
	 * utime becomes the cursor: a last post with utime 5000 sends 5000 with false.
	 */
	private void load(boolean force) {
		if (data == null || data.size() == 0) {

		} else {
			time = data.get(data.size() - 1).getUtime();
			Log.d("TAG", "LoadLoveTreeData");
			ThreadUtil.execute(new LoveTreeLoadRunnable(time, false, handler));
		}

	}

	/**
	 * REFRESH ends the pull-to-refresh spinner and LOAD the load-more spinner; any other value
	 * does nothing.
	 */
	public void resetList(int type) {
		switch (type) {
		case LoveTreeHandler.REFRESH:
			mSwipeLayout.setRefreshing(false);
			break;

		case LoveTreeHandler.LOAD:
			mSwipeLayout.setLoading(false);
			break;
		default:
			break;
		}
	}

	public void loadmore(List<LoveTreeDo> nextData) {
		// The load spinner stops first, even when nextData is null and nothing is appended.
		resetList(LoveTreeHandler.LOAD);
		if (nextData == null) {
			nextData = new ArrayList<LoveTreeDo>();
		} else if (nextData.size() >= 0) {
			// Appends in place to the list the adapter already holds, then sets and notifies so
			// the new rows appear below the current ones.
			data.addAll(screenList(nextData));
			sectionedAdapter.setData(data);
			sectionedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the alert appears again each time the activity comes back
		// while there is no network.
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
		if (netState == NetworkUtil.NetState.NONE) {
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}
	}

	public void refreshVipInfo(Integer vip, Integer coin) {
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 0 is the PostEditActivity launch in onClick; result code 1 shows the
		// submitted-for-review notice.
		case 0:
			if (resultCode == 1) {
				new AlertDialog(Tab5LoveActivity.this).builder().setTitle("温馨提示").setMsg("您的征友帖子已提交审核，请耐心等待")
						.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissLoveTreeDialog();
							}
						}).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Tab5LoveActivity.this.finish();
			break;
		case R.id.love_option:
			// Only SVIP users reach the edit screen; its result returns to onActivityResult under
			// request code 0.
			if (VipUtil.isSvipUser(F.user.getVip())) {
				Intent goPersonalEdit = new Intent(this, PostEditActivity.class);
				startActivityForResult(goPersonalEdit, 0);
			} else {
				// The dialog is built on the parent when this activity runs inside a tab container,
				// else on this activity.
				new AlertDialog(getParent() != null ? getParent() : this).builder().setTitle("温馨提示").setMsg("成为SVIP用户即可发表相亲征婚，触达全网单身异性")
						.setNegativeButton("开通SVIP", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent goBuy = new Intent(Tab5LoveActivity.this, BuySvipActivity.class);
								startActivity(goBuy);
								dismissLoveTreeDialog();
							}
						}).show();
			}
			break;

		}

	}

	/**
	 * Returns a new list of the posts whose author's sex differs from F.user's, in the same order.
	 * An empty input is returned as the same list object. Every post must have a non-null user.
	 */
	public List<LoveTreeDo> screenList(List<LoveTreeDo> list) {
		if (list.size() != 0) {
			List<LoveTreeDo> buffer = new ArrayList<LoveTreeDo>();
			for (LoveTreeDo post : list) {
				if (post.getUser().getSex() != F.user.getSex()) {
					buffer.add(post);
				}
			}
			return buffer;
		} else {
			return list;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onLoad() {
		load(false);

	}

	@Override
	public void onRefresh() {
		// A pull-down always fetches again from the Long.MAX_VALUE cursor, not from the current
		// one.
		refresh();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		// Only the back key is consumed; any other key returns false and gets default handling.
		boolean isConsumed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键
			Log.d("MainActivity", "按下返回键");
			// Confirming stops the socket connection and ends the whole process. The dialog is
			// attached to the parent tab host.
			showConfirmDialog(null, getString(R.string.exit_activity), null, null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SocketManager.getInstance().stop();
					System.exit(0);
				}
			}, this.getParent());
			break;
		default:
			isConsumed = false;
			break;
		}
		return isConsumed;
	}
}
