/*
 * Discover tab whose image buttons open feature screens; the look-at-me entry picks a VIP or a
 * standard screen by the user's VIP level. On creation, a PhoneEventTask calls
 * UserService.phoneEvent off the main thread. Its result decides whether the phone-money button
 * slides in or is hidden.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

public class TabFindActivity extends BaseActivity implements
		View.OnClickListener {
	TextView title;
	ImageView phone_money;
	View back;
	/**
	 * Shared by every click case; it holds whichever intent was launched last.
	 */
	Intent intent;
	Animation appear_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_find);
		initView();
		// Started after initView because onPostExecute uses phone_money and appear_right.
		new PhoneEventTask().execute();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		title.setText("发现");
		back = findViewById(R.id.back);
		back.setVisibility(View.GONE);
		phone_money = (ImageView) findViewById(R.id.phone_money);
		appear_right = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		findViewById(R.id.iv1).setOnClickListener(this);
		findViewById(R.id.iv5).setOnClickListener(this);
		findViewById(R.id.iv3).setOnClickListener(this);
		findViewById(R.id.iv4).setOnClickListener(this);
		phone_money.setOnClickListener(this);
		
	}



	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_money:
			intent = new Intent(TabFindActivity.this, SendPhoneMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.iv1:

			intent = new Intent(TabFindActivity.this, QiuBoActivity.class);
			startActivity(intent);
			break;
		case R.id.iv3:
			intent = new Intent(TabFindActivity.this, Tab5LoveActivity.class);
			startActivity(intent);
			break;
		case R.id.iv4:
			intent = new Intent(TabFindActivity.this, ExchangePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.iv5:
			Intent intent5;
			// VIP users get LookmeVipActivity; everyone else gets LookmeActivity.
			if (VipUtil.isVipUser(F.user.getVip())) {
				intent5 = new Intent(TabFindActivity.this, LookmeVipActivity.class);
			} else {
				intent5 = new Intent(TabFindActivity.this, LookmeActivity.class);
			}
			startActivity(intent5);
			break;
		}
	}

	/**
	 * Makes the phoneEvent request in doInBackground and updates the button in onPostExecute on
	 * the UI thread. A null result leaves the button as the layout set it. A result without an
	 * error plays the slide-right-in animation and shows the button, and an error hides it.
	 */
	class PhoneEventTask extends AsyncTask<Void, Integer, AusResultDo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected AusResultDo doInBackground(Void... params) {
			return UserService.getInstance().phoneEvent();
		}

		@Override
		protected void onPostExecute(AusResultDo result) {
			super.onPostExecute(result);
			if (result != null) {
				if (!result.isError()) {
					phone_money.startAnimation(appear_right);
					phone_money.setVisibility(View.VISIBLE);
				} else {
					phone_money.setVisibility(View.GONE);
				}
			}
		}
	}

}
