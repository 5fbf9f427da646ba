/*
 * Pages full screen through the photo list passed as "KD", starting at the index in "KP".
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.activity.adapter.PhotoFlowAdapter;
import cn.com.tx.aus.dao.domain.UserPhotoDo;

import java.util.List;

/** Full-screen photo viewer: the "KD" photo list, opened at index "KP". */
public class PhotoFlowActivity extends BaseActivity {
	ViewPager viewPager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_photo_flow);
		List<UserPhotoDo> photos = (List<UserPhotoDo>) getIntent().getSerializableExtra("KD");
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PhotoFlowAdapter(photos, this));
		// Without "KP" the viewer opens at the first photo.
		viewPager.setCurrentItem(getIntent().getIntExtra("KP", 0));
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
