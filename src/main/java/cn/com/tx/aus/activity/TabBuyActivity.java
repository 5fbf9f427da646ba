/*
 * Service tab with four rows, each opening a purchase screen: month, coin, VIP or SVIP. For users
 * without SVIP, a countdown clock is shown that runs to the time computed by getMidnightTime. For
 * SVIP users the clock keeps its layout visibility. The back key asks for confirmation before
 * stopping the socket and exiting the process.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CustomDigitalClock;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

import java.util.Calendar;

public class TabBuyActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout rl1;
	RelativeLayout rl2;
	RelativeLayout rl3;
	RelativeLayout rl4;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_buy);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl4 = (RelativeLayout) findViewById(R.id.rl4);
	}

	private void initData() {
		title.setText("服务");
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		CustomDigitalClock remainTime = (CustomDigitalClock) findViewById(R.id.remainTime);
		// Both countdown callbacks do nothing, so the clock only displays the remaining time.
		if (!VipUtil.isSvipUser(F.user.getVip())) {
			remainTime.setVisibility(View.VISIBLE);
			remainTime.setEndTime(getMidnightTime());
			remainTime.setClockListener(new CustomDigitalClock.ClockListener() {

				@Override
				public void timeEnd() {

				}

				@Override
				public void remainFiveMinutes() {

				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl1:
			intent = new Intent(TabBuyActivity.this, BuyMonthActivity.class);
			startActivity(intent);

			break;
		case R.id.rl2:
			intent = new Intent(TabBuyActivity.this, BuyCoinActivity.class);
			startActivity(intent);
			break;
		case R.id.rl3:
			intent = new Intent(TabBuyActivity.this, BuyVipActivity.class);
			startActivity(intent);
			break;
		case R.id.rl4:
			intent = new Intent(TabBuyActivity.this, BuySvipActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		// Only the back key is consumed; confirming stops the socket connection and ends the
		// process, and here the dialog is built without a parent argument.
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
			});
			break;
		default:
			isConsumed = false;
			break;
		}
		return isConsumed;
	}

	/**
	 * Adds the hours, minutes and seconds left to the current time. For example, at 22:30:15 it
	 * adds 1 h, 30 min and 45 s, which gives 00:01:00 on the next day plus the current
	 * milliseconds. Each product is computed in int; the largest, 23 h in milliseconds, is
	 * 82,800,000 and fits.
	 */
	public long getMidnightTime() {
		long curTime = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		long hour = (23 - c.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000;
		long minute = (60 - c.get(Calendar.MINUTE)) * 60 * 1000;
		long second = (60 - c.get(Calendar.SECOND)) * 1000;
		return curTime + hour + minute + second;
	}

}
