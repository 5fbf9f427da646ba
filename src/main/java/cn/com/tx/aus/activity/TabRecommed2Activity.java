/*
 * Search tab that embeds three full activities as ViewPager pages: OnlineActivity, NewTab1Activity
 * and Tab5LoveActivity, labelled by tab1 to tab3. A LocalActivityManager starts each child and
 * returns its decor view as the page. This activity forwards create, resume, pause and destroy to
 * the manager so the children follow its lifecycle. Tapping a label or swiping updates both the
 * page and the label colours, and setTabColor switches page by posting to mHandler.
 */
package cn.com.tx.aus.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.tx.aus.activity.widget.ViewPaperAdapter;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

public class TabRecommed2Activity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private ViewPager radio_view_pager;
	/**
	 * Pages in adapter order; indexes 0 to 2 match tab1 to tab3 and the cases in setCurrentTip.
	 */
	private List<View> views = new ArrayList<View>();
	private LocalActivityManager manager = null;

	/**
	 * Created while the activity is constructed on the main thread, so the runnables posted by
	 * setTabColor run on the UI thread.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_remain);
		// true is single mode, which keeps at most one child activity resumed at a time.
		manager = new LocalActivityManager(this, true);
		// Must run before initView, which starts the child activities through manager; it also
		// passes any saved state to them.
		manager.dispatchCreate(savedInstanceState);
		initView();
		initData();
		findViewById(R.id.top_tab).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes whether this activity is finishing, so the children are paused with the same
		// flag.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		tab3 = (TextView) findViewById(R.id.tab3);
		radio_view_pager = (ViewPager) findViewById(R.id.radio_view_pager);
		// Clears the pager before the adapter is set, so it holds only the three pages built
		// below.
		radio_view_pager.removeAllViews();
		Intent intent = new Intent(mBaseContext, OnlineActivity.class);
		// The string is only the manager's key for this child; each page needs a distinct one.
		views.add(getView("love", intent));
		Intent intent2 = new Intent(mBaseContext, NewTab1Activity.class);
		views.add(getView("VipClub", intent2));
		Intent intent3 = new Intent(mBaseContext, Tab5LoveActivity.class);
		views.add(getView("exchangePhone", intent3));
		radio_view_pager.setAdapter(new ViewPaperAdapter(views));
		radio_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurrentTip(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
	}

	/**
	 * The selected position gets recommed_text_color_p and the other two get
	 * recommed_text_color_n; positions outside 0 to 2 change nothing. It is not called at start,
	 * so the first colours come from the layout.
	 */
	private void setCurrentTip(int position) {
		switch (position) {
		case 0:
			tab1.setTextColor(getResources().getColor(R.color.recommed_text_color_p));
			tab2.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			tab3.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			break;
		case 1:
			tab1.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			tab2.setTextColor(getResources().getColor(R.color.recommed_text_color_p));
			tab3.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			break;
		case 2:
			tab1.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			tab2.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			tab3.setTextColor(getResources().getColor(R.color.recommed_text_color_p));
			break;
		}
	}

	private View getView(String id, Intent intent) {
		// startActivity returns the child's Window, and its decor view becomes the page.
		return manager.startActivity(id, intent).getDecorView();
	}

	private void initData() {
		findViewById(R.id.back).setVisibility(View.GONE);
		title.setText("搜索");
		tab3.setText("相亲树");
		tab2.setText("搜索");
		tab1.setText("寂寞在线");
	}

	/**
	 * Setting the page is posted to the handler so callers off the UI thread, or during layout,
	 * take effect on the main loop later.
	 */
	public void setTabColor(final int index) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				radio_view_pager.setCurrentItem(index);
			}
		});
	}

	/*
	 * ONCLICK
	 */

	@Override
	public void onClick(View v) {
		// setCurrentTip is called directly because onPageSelected fires only when the page
		// actually changes, for example not when tab1 is tapped while page 0 is shown.
		switch (v.getId()) {
		case R.id.tab1:
			setCurrentTip(0);
			radio_view_pager.setCurrentItem(0);
			break;
		case R.id.tab2:
			setCurrentTip(1);
			radio_view_pager.setCurrentItem(1);
			break;
		case R.id.tab3:
			setCurrentTip(2);
			radio_view_pager.setCurrentItem(2);
			break;
		}

	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		// Only the back key is consumed; the dialog is attached to the parent tab host, and
		// confirming stops the socket and exits the process.
		boolean isConsumed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键
			Log.d("MainActivity", "按下返回键");
			showConfirmDialog(null, getString(R.string.exit_activity), null, null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SocketManager.getInstance().stop();
					System.exit(0);
				}
			},this.getParent());
			break;
		default:
			isConsumed = false;
			break;
		}
		return isConsumed;
	}

}
