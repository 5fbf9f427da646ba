package cn.com.tx.aus.activity;

import android.os.Bundle;

/** The SVIP purchase screen selling 金币 instead. */
public class BuyCoinActivity extends BuySvipActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which finds the title view and sets the SVIP text replaced
		// here.
		title.setText("购买金币");
		buy_type = 400;
	}
}
