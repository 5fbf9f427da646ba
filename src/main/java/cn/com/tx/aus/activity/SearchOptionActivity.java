/*
 * Edits the saved search filter in preferences. Each step loads it with load(), so the place saved
 * by the province and city screens is kept. onResume rebuilds the place label from location names.
 * 确定 writes only the sex and returns RESULT_OK so the search list reloads.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.mivotia.aus.R;

/**
 * 筛选: edits the saved search filter (SpKey.searchOption). The place is chosen through
 * SetProvinceActivity and SetCityActivity, which save it; 确定 saves the sex and returns RESULT_OK.
 */
public class SearchOptionActivity extends BaseActivity implements View.OnClickListener {
	PropertiesUtil prop;
	RadioGroup sex;
	TextView place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_option);
		prop = PropertiesUtil.getInstance();
		((TextView) findViewById(R.id.title_name)).setText("筛选");
		TextView ok = (TextView) findViewById(R.id.more);
		ok.setText("确定");
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		sex = (RadioGroup) findViewById(R.id.option_sex);
		place = (TextView) findViewById(R.id.option_place);
		place.setOnClickListener(this);
		// A saved sex of 1 checks male; a null or any other value checks female.
		Byte searchSex = load().getSex();
		sex.check(searchSex != null && searchSex == 1 ? R.id.option_male : R.id.option_female);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the place may just have been chosen
		SearchDo search = load();
		LocationDao locations = new LocationDao(this);
		String text = "地区：";
		// Null or 0 means no province or city. For example, a province with city 0 shows only the
		// province name.
		if (NumericUtil.isNotNullOr0(search.getLocate())) {
			text += locations.getLocation(search.getLocate()).getName();
		}
		if (NumericUtil.isNotNullOr0(search.getCity())) {
			text += locations.getLocation(search.getCity()).getName();
		}
		place.setText(text);
	}

	private SearchDo load() {
		SearchDo search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		// Nothing saved, or text that does not parse, gives an empty filter.
		return search == null ? new SearchDo() : search;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Finishing without a result gives RESULT_CANCELED, so the caller keeps its list.
			break;
		case R.id.option_place:
			Intent intent = new Intent(this, SetProvinceActivity.class);
			intent.putExtra(SetProvinceActivity.ONLY_PROVINCE_KEY, true);
			startActivity(intent);
			break;
		case R.id.more:
			// Reloaded so the place saved by the other screens is kept; only the sex is changed.
			SearchDo search = load();
			search.setSex(sex.getCheckedRadioButtonId() == R.id.option_male ? (byte) 1 : (byte) 2);
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
