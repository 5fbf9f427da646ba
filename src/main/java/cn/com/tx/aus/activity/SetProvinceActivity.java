/*
 * Shows the province list from LocationDao in a ListView; tapping a row opens SetCityActivity with
 * that province's lid as the "provinceId" extra and closes this screen. When started with the
 * ONLY_PROVINCE_KEY extra set to true, the tap also stores the id in the static
 * SetCountryActivity.provinceId and adds a "search_city" flag to the city intent. The back view
 * just finishes.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.LocationAdapter;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.mivotia.aus.R;

import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 设置省份
 * 
 */
public class SetProvinceActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Intent extra key read in initData; when it is absent the flag defaults to false.
	 */
	public static final String ONLY_PROVINCE_KEY = "opk";
	ListView provinces;
	View back;
	TextView title;
	/**
	 * Copied from the intent in initData and only read in onItemClick to choose between its two
	 * branches.
	 */
	boolean onlyProvince = false;

	/**
	 * Same list handed to the adapter, so the clicked position indexes straight into it.
	 */
	List<TxLocationDo> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_location);
		initView();
		// initData must run after initView because it writes to title and provinces.
		initData();
	}

	private void initView() {
		provinces = (ListView) findViewById(R.id.locations);
		back = (View) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		findViewById(R.id.title_work).setVisibility(View.GONE);
		back.setOnClickListener(this);
		provinces.setOnItemClickListener(this);
	}

	private void initData() {
		title.setText("选择地区");
		data = new LocationDao(this).getProvinces();
		Log.d("Provinces:", JsonUtil.Object2Json(data));
		onlyProvince = getIntent().getBooleanExtra(ONLY_PROVINCE_KEY, false);
		provinces.setAdapter(new LocationAdapter(this, data));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Log.d(SetProvinceActivity.class.getSimpleName(), "position:" + position);
		Intent intentcity;

		if (onlyProvince) {
			// Stores the id in a static field of another activity as well as in the intent extra
			// below.
			SetCountryActivity.provinceId = data.get(position).getLid();
			intentcity = new Intent(this, SetCityActivity.class);
			intentcity.putExtra("provinceId", data
					.get(position).getLid());
			intentcity.putExtra("search_city", true);
			startActivity(intentcity);
			// Finishing here means returning from the city screen skips this picker.
			finish();
		} else {
			Intent intent = new Intent(this, SetCityActivity.class);
			intent.putExtra("provinceId", data.get(position)
					.getLid());
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the TCAgent.onResume call in onResume.
		TCAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
}
