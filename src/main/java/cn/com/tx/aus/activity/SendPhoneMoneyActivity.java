/*
 * Lists users who got phone credit with a purchase. A PhoneListTask fetches the list with
 * UserService and fills the adapter when it finishes.
 */
package cn.com.tx.aus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.PhoneMoneyAdapter;
import cn.com.tx.aus.dao.domain.PreferentialBuyDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;

/** 送话费: the users who lately got phone credit with a purchase. */
public class SendPhoneMoneyActivity extends BaseActivity {
	PhoneMoneyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_phone_money);
		((TextView) findViewById(R.id.title_name)).setText("送话费");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Empty until the task answers.
		adapter = new PhoneMoneyAdapter(this, new ArrayList<PreferentialBuyDo>());
		((ListView) findViewById(R.id.phone_money_list)).setAdapter(adapter);
		new PhoneListTask().execute();
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	/**
	 * doInBackground runs off the UI thread and onPostExecute runs on it, so the adapter is only
	 * changed there.
	 */
	class PhoneListTask extends AsyncTask<Void, Integer, AusResultDo> {

		@Override
		protected AusResultDo doInBackground(Void... params) {
			return UserService.getInstance().phoneList();
		}

		@Override
		protected void onPostExecute(AusResultDo result) {
			// On an error or an empty result the user sees the message and the list stays empty.
			if (result.isError() || result.getResut() == null) {
				showToast(result.getErrorMessage());
				return;
			}
			adapter.setData(JsonUtil.Json2List(result.getResut().toString(), PreferentialBuyDo.class));
			adapter.notifyDataSetChanged();
		}
	}
}
