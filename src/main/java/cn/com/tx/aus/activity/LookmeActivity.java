package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.mivotia.aus.R;

import java.util.List;

// 谁看过我 (not VIP): the VIP screen's answer as a count only, not who, and a button to buy VIP
public class LookmeActivity extends LookmeVipActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bar holds the count and the buy button and is made visible on this screen.
		findViewById(R.id.lookme_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.lookme_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LookmeActivity.this, BuyVipActivity.class));
			}
		});
	}

	@Override
	protected void show(List<UserDo> users) {
		((TextView) findViewById(R.id.lookme_count)).setText(getString(R.string.lookme_count, users.size()));
	}
}
