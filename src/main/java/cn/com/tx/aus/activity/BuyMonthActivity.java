package cn.com.tx.aus.activity;

import android.os.Bundle;

/** The SVIP purchase screen selling 包月会员 instead. */
public class BuyMonthActivity extends BuySvipActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which finds the title view and writes the SVIP title this
		// overwrites.
		title.setText("购买包月");
		buy_type = 200;
	}
}
