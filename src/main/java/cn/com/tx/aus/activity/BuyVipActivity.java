package cn.com.tx.aus.activity;

import android.os.Bundle;

/** The SVIP purchase screen selling VIP会员 instead. */
public class BuyVipActivity extends BuySvipActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("购买VIP");
		// buy_type is read only when buy is pressed, so setting it after super.onCreate still
		// takes effect.
		buy_type = 100;
	}
}
