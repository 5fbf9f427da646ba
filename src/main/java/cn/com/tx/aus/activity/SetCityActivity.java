/*
 * Lists the cities of one province and applies the tapped city either to the saved search filter
 * or to the signed-in user. onCreate reads the province id and the search flag from the intent and
 * loads the cities once into data, which the adapter and onItemClick both index by the same
 * position. A tap in search mode rewrites the stored search option JSON; otherwise it updates
 * F.user, saves it locally and sends the new place to the server in the background. The screen
 * closes in either case.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.LocationAdapter;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.util.List;

/**
 * 设置城市: the cities of "provinceId". With "search_city" the choice goes into the saved search
 * filter, otherwise it becomes the user's own place.
 */
public class SetCityActivity extends Activity implements AdapterView.OnItemClickListener {
	int provinceId;
	boolean searchCity;
	List<TxLocationDo> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_location);
		((TextView) findViewById(R.id.title_name)).setText("选择城市");
		findViewById(R.id.title_work).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra gives province 0, and getCities is asked for that id as it stands.
		provinceId = getIntent().getIntExtra("provinceId", 0);
		searchCity = getIntent().getBooleanExtra("search_city", false);
		data = new LocationDao(this).getCities(provinceId);
		ListView cities = (ListView) findViewById(R.id.locations);
		cities.setAdapter(new LocationAdapter(this, data));
		cities.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes the same list the adapter shows, so the tapped row and the city id
		// match.
		int city = data.get(position).getLid();
		if (searchCity) {
			PropertiesUtil prop = PropertiesUtil.getInstance();
			SearchDo search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
			// A null result starts a fresh SearchDo; otherwise the other fields of the stored
			// filter are written back unchanged along with the new place.
			if (search == null) {
				search = new SearchDo();
			}
			search.setLocate(provinceId);
			search.setCity(city);
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
		} else {
			// The shared user object and the local database are updated before the server call, so
			// other screens read the new place at once.
			F.user.setProvince(provinceId);
			F.user.setCity(city);
			new UserDao(this).updateUser(F.user);
			// The server is sent a UserDo carrying only the province and city, not the whole user.
			UserDo change = new UserDo();
			change.setProvince(provinceId);
			change.setCity(city);
			// the answer needs no handling
			ThreadUtil.execute(new AmUserInfoRunnable(change, null, null, new Handler()));
		}
		// Closes after either branch; the background upload keeps running after the screen is
		// gone.
		finish();
	}
}
