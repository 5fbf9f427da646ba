/*
 * Discovery tab: a menu of rows, each opening another activity, with all taps routed through one
 * onClick switch on the view id. The phone_money icon is shown with a slide-in animation only when
 * the isGrabPhone preference is true; otherwise it stays hidden. Each time the screen resumes, the
 * game row is hidden or shown by the current hour and the build's channel ID. Pressing back asks
 * for confirmation and, when confirmed, stops the socket connection and ends the process.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

import java.util.Calendar;

// 发现
public class Tab3FindActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout rl_find_love;
	RelativeLayout rl_find_search;
	RelativeLayout rl_find_look_me;
	RelativeLayout rl_find_change_phone;
	RelativeLayout rl_online;
	RelativeLayout rl_game;

	ImageView phone_money;

	View back;
	TextView title;
	Animation appear_right;
	PropertiesUtil prop;
	/**
	 * Reused by most onClick cases; the look-me and game cases build their own local intents.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_3find);
		initView();
		initData();

		// Runs after initView because it needs phone_money and the appear_right animation loaded
		// there.
		prop = PropertiesUtil.getInstance();
		if (!prop.getBoolean(PropertiesUtil.SpKey.isGrabPhone, false)) {
			phone_money.setVisibility(View.GONE);
		} else {
			// The animation starts each time the screen is created with the flag set, not only on
			// the first launch.
			phone_money.startAnimation(appear_right);
			phone_money.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {
		back = (View) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("发现");
		back.setVisibility(View.GONE);

		phone_money = (ImageView) findViewById(R.id.phone_money);
		appear_right = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		rl_find_love = (RelativeLayout) findViewById(R.id.rl_find_love);
		rl_find_search = (RelativeLayout) findViewById(R.id.rl_find_search);
		rl_find_look_me = (RelativeLayout) findViewById(R.id.rl_find_look_me);
		rl_find_change_phone = (RelativeLayout) findViewById(R.id.rl_find_change_phone);
		rl_online = (RelativeLayout) findViewById(R.id.rl_online);
		rl_game = (RelativeLayout) findViewById(R.id.rl_game);
	}

	private void initData() {
		rl_find_love.setOnClickListener(this);
		rl_find_search.setOnClickListener(this);
		rl_find_look_me.setOnClickListener(this);
		rl_find_change_phone.setOnClickListener(this);
		rl_online.setOnClickListener(this);
		phone_money.setOnClickListener(this);
		rl_game.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// From 11:00 to 18:59 local time, on the anzhi and baidu channels, the game entry is
		// hidden; at other times it shows again.
		long time = System.currentTimeMillis();
		// Calendar.getInstance uses the device's default time zone, so the hour is local time in
		// the range 0 to 23.
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		// Checked only on resume, so a screen left open past 19:00 keeps the row hidden until it
		// is resumed again. F.CHANNEL_ID must be non-null for equals to run.
		if( (mHour >= 11 && mHour <= 18) && (F.CHANNEL_ID.equals("anzhi") || F.CHANNEL_ID.equals("baidu")) ){
			rl_game.setVisibility(View.GONE);
		} else {
			rl_game.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_money:
			intent = new Intent(Tab3FindActivity.this,
					SendPhoneMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_online:
			intent = new Intent(Tab3FindActivity.this, OnlineActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_find_love:
			intent = new Intent(Tab3FindActivity.this, Tab5LoveActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_find_search:
			intent = new Intent(Tab3FindActivity.this, NewTab1Activity.class);
			startActivity(intent);
			break;
		case R.id.rl_find_look_me:
			Intent lookIntent;
			// VIP status chooses between two different visitor screens.
			if (VipUtil.isVipUser(F.user.getVip())) {
				lookIntent = new Intent(Tab3FindActivity.this,
						LookmeVipActivity.class);
			} else {
				lookIntent = new Intent(Tab3FindActivity.this,
						LookmeActivity.class);
			}
			startActivity(lookIntent);
			break;
		case R.id.rl_find_change_phone:
			intent = new Intent(Tab3FindActivity.this,
					ExchangePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_game:
			Intent intent_download = new Intent(Tab3FindActivity.this,
					WebViewActivity.class);
			intent_download.putExtra("title", "游戏推荐");
			// The page address carries the current user's uid and a fixed state value, so F.user
			// must be set.
			intent_download.putExtra("url",	"http://app.example"
					+"/res/web/aus_wap?uid=" + F.user.getUid()+"&state=2");
			startActivity(intent_download);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Log.d("MainActivity", "按下返回键");
			// The listener passed last holds the exit action run on confirmation.
			showConfirmDialog(
					null,
					getString(R.string.exit_activity),
					null,
					null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The socket manager is stopped before System.exit so its connection
							// is shut down before the process ends.
							SocketManager.getInstance().stop();
							System.exit(0);
						}
					});
			// Returning true consumes the back key, so the activity is not finished by default;
			// other keys return false without calling super.
			handled = true;
			break;
		}

		}
		return handled;
	}

}
