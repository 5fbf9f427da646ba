/*
 * Shows a flat list of users as a grid of three per row, binding each slot to a face image, an age
 * label and a heart icon. getView caches a row's views in a ViewHolder and, on every bind,
 * attaches the adapter itself as the click listener, storing each user in the clicked view's tags.
 * onClick and HeartTask read the current user back from those tags. Heart state lives in
 * PropertiesUtil: it sets the icon on bind, and HeartTask both checks and updates it before asking
 * ChatService to send the heart.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.mivotia.aus.R;

import java.util.List;

public class RecommendCellAdpter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Flat user list where row r covers indexes 3r to 3r+2; getView reads it without a null check,
	 * so it must be non-null whenever rows exist.
	 */
	List<UserDo> data;
	private BaseActivity activity;

	/**
	 * Shared store read by isHearted and written by addHeart; the same flags decide both the icon
	 * drawn on bind and the outcome of a tap.
	 */
	PropertiesUtil prop = PropertiesUtil.getInstance();

	public RecommendCellAdpter(BaseActivity activity, List<UserDo> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(List<UserDo> data) {
		this.data = data;
	}

	/**
	 * Integer division drops a partial last row: with 8 users there are 2 rows, and the users at
	 * indexes 6 and 7 are never shown.
	 */
	public int getCount() {
		return data == null ? 0 : data.size() / 3;
	}

	/**
	 * A row stands for three users, so no single item is returned here, and getItemId likewise has
	 * no id to give.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return -1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.aus_recommend_cell, null);
			viewHolder = new ViewHolder();
			viewHolder.image1 = (RoundedCornerImageView) convertView
					.findViewById(R.id.image1);
			viewHolder.image1.setRoundness(5f);
			viewHolder.age1 = (TextView) convertView.findViewById(R.id.age1);
			viewHolder.heart1 = (ImageView) convertView.findViewById(R.id.heart1);
			viewHolder.heart1_layout = (RelativeLayout) convertView
					.findViewById(R.id.heart1_layout);

			viewHolder.image2 = (RoundedCornerImageView) convertView
					.findViewById(R.id.image2);
			viewHolder.image2.setRoundness(5f);
			viewHolder.age2 = (TextView) convertView.findViewById(R.id.age2);
			viewHolder.heart2 = (ImageView) convertView.findViewById(R.id.heart2);
			viewHolder.heart2_layout = (RelativeLayout) convertView
					.findViewById(R.id.heart2_layout);

			viewHolder.image3 = (RoundedCornerImageView) convertView
					.findViewById(R.id.image3);
			viewHolder.image3.setRoundness(5f);
			viewHolder.age3 = (TextView) convertView.findViewById(R.id.age3);
			viewHolder.heart3 = (ImageView) convertView.findViewById(R.id.heart3);
			viewHolder.heart3_layout = (RelativeLayout) convertView
					.findViewById(R.id.heart3_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Log.d("TAG", getCount() + "##########");
		// Row position 2 reads users 6, 7 and 8; because getCount is size/3, index position*3+2
		// always falls inside the list.
		UserDo u1 = data.get(position * 3);
		UserDo u2 = data.get(position * 3+1);
		UserDo u3 = data.get(position * 3+2);
		ImageUtil.setImageFast(u1.getFace(), viewHolder.image1,
				ImageUtil.PhotoType.SMALL);
		// A recycled row may have hidden this label for its previous user, so visibility is set on
		// both branches.
		if (u1.getBirth() == null) {
			viewHolder.age1.setVisibility(View.GONE);
		} else {
			viewHolder.age1.setVisibility(View.VISIBLE);
			viewHolder.age1.setText(DateUtil.birth2Age(u1.getBirth()) + "岁");
		}
		// Both icon branches are needed because a recycled row may still show the filled heart of
		// its former user.
		if(prop.isHearted(u1.getUid())){
			viewHolder.heart1.setImageResource(R.drawable.heart_p);
		}else{
			viewHolder.heart1.setImageResource(R.drawable.heart);
		}
		viewHolder.heart1_layout.setOnClickListener(this);
		// The layout carries two tags: the default one holds the user for HeartTask, and the one
		// keyed by the heart's id holds the icon view, which onClick fetches with that same id.
		viewHolder.heart1_layout.setTag(u1);
		viewHolder.heart1_layout.setTag(R.id.heart1,viewHolder.heart1);
		viewHolder.image1.setOnClickListener(this);
		viewHolder.image1.setTag(u1);

		ImageUtil.setImageFast(u2.getFace(), viewHolder.image2,
				ImageUtil.PhotoType.SMALL);
		if (u2.getBirth() == null) {
			viewHolder.age2.setVisibility(View.GONE);
		} else {
			viewHolder.age2.setVisibility(View.VISIBLE);
			viewHolder.age2.setText(DateUtil.birth2Age(u2.getBirth()) + "岁");
		}
		if(prop.isHearted(u2.getUid())){
			viewHolder.heart2.setImageResource(R.drawable.heart_p);
		}else{
			viewHolder.heart2.setImageResource(R.drawable.heart);
		}
		viewHolder.heart2_layout.setOnClickListener(this);
		viewHolder.heart2_layout.setTag(u2);
		viewHolder.heart2_layout.setTag(R.id.heart2,viewHolder.heart2);
		viewHolder.image2.setOnClickListener(this);
		viewHolder.image2.setTag(u2);

		ImageUtil.setImageFast(u3.getFace(), viewHolder.image3,
				ImageUtil.PhotoType.SMALL);
		if (u3.getBirth() == null) {
			viewHolder.age3.setVisibility(View.GONE);
		} else {
			viewHolder.age3.setVisibility(View.VISIBLE);
			viewHolder.age3.setText(DateUtil.birth2Age(u3.getBirth()) + "岁");
		}
		if(prop.isHearted(u3.getUid())){
			viewHolder.heart3.setImageResource(R.drawable.heart_p);
		}else{
			viewHolder.heart3.setImageResource(R.drawable.heart);
		}
		viewHolder.heart3_layout.setOnClickListener(this);
		viewHolder.heart3_layout.setTag(u3);
		viewHolder.heart3_layout.setTag(R.id.heart3,viewHolder.heart3);
		viewHolder.image3.setOnClickListener(this);
		viewHolder.image3.setTag(u3);

		return convertView;
	}

	static class ViewHolder {
		RoundedCornerImageView image1;
		TextView age1;
		ImageView heart1;
		RelativeLayout heart1_layout;

		RoundedCornerImageView image2;
		TextView age2;
		ImageView heart2;
		RelativeLayout heart2_layout;

		RoundedCornerImageView image3;
		TextView age3;
		ImageView heart3;
		RelativeLayout heart3_layout;
	}

	@Override
	public void onClick(View v) {
		// The three slots share this one listener, so only the view id and the tags set in getView
		// tell them and their users apart.
		switch (v.getId()) {
		case R.id.image1:
		case R.id.image2:
		case R.id.image3:
			System.out.println("t1:" + JsonUtil.Object2Json(v.getTag()));
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo) v.getTag());
			activity.startActivity(intent);
			break;
		case R.id.heart1_layout:
			HeartTask(v,v.getTag(R.id.heart1));
			break;
		case R.id.heart2_layout:
			HeartTask(v,v.getTag(R.id.heart2));
			break;
		case R.id.heart3_layout:
			HeartTask(v,v.getTag(R.id.heart3));
			break;

		}

	}

	/**
	 * Fills the icon on every tap, then decides whether to send; the isHearted check must run
	 * before addHeart, or even a first tap would report that the heart was already given.
	 */
	private void HeartTask(View v,Object heartIcon) {
		UserDo heartUser = (UserDo) v.getTag();
		((ImageView) heartIcon)
		.setImageResource(R.drawable.heart_p);
		if(prop.isHearted(heartUser.getUid())){
			Toast.makeText(activity, "您已经对" + heartUser.getNick() + "心动过了哦~",
					Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "心动已传达~", Toast.LENGTH_SHORT).show();
			// The uid is recorded right after sendHeart, so a second tap on the same user takes
			// the toast branch and sends nothing.
			ChatService.getInstance().sendHeart(heartUser);
			prop.addHeart(heartUser.getUid());
		}
	}

}
