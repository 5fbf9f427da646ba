/*
 * Shows the discovery screen, whose four rows each open another activity through one shared click
 * listener. The lookme row opens LookmeVipActivity for users VipUtil counts as VIP and
 * LookmeActivity for everyone else. The title bar back button is hidden, and back uses a
 * two-press, two-second exit that ends the process.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

public class NewFindActivity extends BaseActivity {
	View back;
	Intent intent;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_find);
		initView();
		initData();
	}

	private void initView() {
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
	}

	private void initData() {
		back.setVisibility(View.GONE);
		title.setText("发现");
		findViewById(R.id.layout_changephone).setOnClickListener(listener);
		findViewById(R.id.layout_vipClub).setOnClickListener(listener);
		findViewById(R.id.layout_qiubo).setOnClickListener(listener);
		findViewById(R.id.layout_lookme).setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_vipClub:
				intent = new Intent(mBaseContext, Tab1RecommendActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_qiubo:
				intent = new Intent(mBaseContext, QiuBoActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_changephone:
				intent = new Intent(mBaseContext, ExchangePhoneActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_lookme:
				// Checked on every tap, so a change to F.user's vip value takes effect without
				// reopening the screen.
				if (VipUtil.isVipUser(F.user.getVip())) {
					intent = new Intent(mBaseContext, LookmeVipActivity.class);
				} else {
					intent = new Intent(mBaseContext, LookmeActivity.class);
				}
				startActivity(intent);
				break;
			}
		}
	};
	@Override
	public void receiveMessage(Object msg) {
		
	}
	/**
	 * Zero at start, so the first back press only shows the exit hint; a second press within 2000
	 * ms finishes and calls System.exit.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
				super.onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
