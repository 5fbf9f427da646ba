/*
 * Fills the user cards shown by user-list screens: the face loaded by Glide with rounded corners,
 * the nick, a feature line, the province and city names and an income label. Child views are kept
 * in a ViewHolder stored in each card's tag so recycled cards skip the lookups. The card's top
 * area carries the UserDo in its tag, and a tap on it opens that user's profile.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.glide.GlideRoundTransform;
import cn.com.mivotia.aus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class TagUserAdapter extends BaseAdapter implements View.OnClickListener{
	
	private BaseActivity activity;
	private LayoutInflater inflater;
	List<UserDo> userList;
	PropertiesUtil prop=PropertiesUtil.getInstance();
	private RequestManager glideRequest;
	
	public TagUserAdapter(BaseActivity activity) {
		this.activity=activity;
		inflater=LayoutInflater.from(activity);
		// The request manager is tied to the activity, so Glide's loads follow that activity's
		// lifecycle.
		this.glideRequest= Glide.with(activity);
	}
	/**
	 * Kept by reference; the caller fills or clears this same list and then notifies the adapter.
	 */
	public void setData(List<UserDo> userList){
		this.userList = userList;
		
	}
	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use inflates the card and caches its child views in the holder; recycled cards
		// reuse them.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.aus_recommend_new_item, null);
			holder.rl_topradius=(RelativeLayout) convertView.findViewById(R.id.rl_topradius);
			holder.face = (ImageView) convertView.findViewById(R.id.face);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sex=(TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_feature=(TextView) convertView.findViewById(R.id.tv_feature);
			holder.tv_city=(TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_income=(TextView) convertView.findViewById(R.id.tv_income);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserDo userInfo = userList.get(position);
		
		if (F.user.getSex() == 2) {
			holder.tv_sex.setText("男");
		}
		holder.tv_name.setText(StringUtil.deHtml(userInfo.getNick()));
		holder.tv_feature.setText(AusUtil.getFeature(userInfo));
		LocationDao locationDao = new LocationDao(activity);
		// City text is set only when both ids are non-null and non-zero, and cleared otherwise.
		if (NumericUtil.isNotNullOr0(userInfo.getProvince()) && NumericUtil.isNotNullOr0(userInfo.getCity())) {
			// Both names come from the local location table and are joined with no separator,
			// province name first, then city name.
			holder.tv_city.setText(locationDao.getLocation(userInfo.getProvince()).getName()+locationDao.getLocation(userInfo.getCity()).getName());
		} else {
			holder.tv_city.setText("");
		}
		// Income text is shown only when income is non-null, and cleared otherwise.
		if(userInfo.getIncome()!=null){
			// IncomeEnum maps the stored income code to its display text, shown after the 收入
			// prefix.
			holder.tv_income.setText("收入"+IncomeEnum.getIncome(userInfo.getIncome()).value);
		} else {
			holder.tv_income.setText("");
		}
		// Glide drops any earlier load on a recycled face view, so a fast scroll does not leave
		// another user's face on the card.
		glideRequest.load(userInfo.getFace())
				.transform(new GlideRoundTransform(activity))
				.crossFade()
				.into(holder.face);
		holder.rl_topradius.setTag(userInfo);
		holder.rl_topradius.setOnClickListener(this);
		return convertView;
	}
	private class ViewHolder{
		ImageView face;
		TextView tv_name;
		TextView tv_sex;
		TextView tv_feature;
		TextView tv_city;
		TextView tv_income;
		RelativeLayout rl_topradius;
	}
	@Override
	public void onClick(View v) {
		// Only the top area is wired to this listener, and its tag is the UserDo set in getView.
		switch (v.getId()) {
		case R.id.rl_topradius:
			System.out.println("t2:"+JsonUtil.Object2Json(v.getTag()));		
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo)v.getTag());
			activity.startActivity(intent);
			
			break;
		}
		
	}
	
}
