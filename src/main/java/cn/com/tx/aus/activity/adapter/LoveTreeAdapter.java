/*
 * Builds the love-tree list rows: a screen-wide square photo with the post's text, and below it
 * the poster's avatar, nick, age, place details and a blind-date button. setData must be called
 * before the list asks for a count. The avatar and the button carry their UserDo or LoveTreeDo in
 * the view tag, and onClick opens that user's profile or a chat with them.
 */
package cn.com.tx.aus.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.mivotia.aus.R;

import java.util.List;

public class LoveTreeAdapter extends BaseAdapter implements View.OnClickListener {
	private BaseActivity activity;
	private List<LoveTreeDo> list;
	private LayoutInflater inflater;
	PropertiesUtil prop=PropertiesUtil.getInstance();
	public LoveTreeAdapter(BaseActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * The list is kept by reference; the caller changes it and then notifies the adapter.
	 */
	public void setData(List<LoveTreeDo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout loveTreeView;
		 // A recycled row is reused as it is; only a missing one is inflated from lovetree_item.
		 if (convertView == null ) {
	            LayoutInflater li = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            loveTreeView = (RelativeLayout)li.inflate(R.layout.lovetree_item,null);
	        } else {
	        	loveTreeView = (RelativeLayout) convertView;
	        }
		LoveTreeDo data = list.get(position);
		TextView content=(TextView) loveTreeView.findViewById(R.id.textItem);
		ImageView image = (ImageView) loveTreeView.findViewById(R.id.face_big);
		ViewGroup.LayoutParams para = image.getLayoutParams();
		// The big photo is as tall as it is wide, both set to the screen width, e.g. a
		// 1080-pixel-wide screen gives a 1080 by 1080 image.
		para.width= para.height= ScreenUtil.getScreenWidth(activity);
		image.setLayoutParams(para);
		ImageUtil.setImageFast(data.getPhoto(), image, ImageUtil.PhotoType.BIG);
		content.setText(data.getContent());
		Button btn = (Button) loveTreeView.findViewById(R.id.submit);
		ImageView image1 = (ImageView) loveTreeView.findViewById(R.id.face);
		TextView name=(TextView) loveTreeView.findViewById(R.id.name);
		TextView age=(TextView) loveTreeView.findViewById(R.id.age);
		TextView tip=(TextView) loveTreeView.findViewById(R.id.tip);
		// With no face the avatar goes back to the default, and the previous user's face stops
		// loading into it.
		if(data.getUser().getFace()!=null)
			ImageUtil.setImageFast(data.getUser().getFace(), image1, ImageUtil.PhotoType.SMALL);
		else
			ImageUtil.setImageFast(null, image1, ImageUtil.PhotoType.SMALL, R.drawable.default_avatar, true, null, null);
		name.setText(data.getUser().getNick());
		// Age appears only when the birth value is non-null and non-zero; otherwise the view is
		// hidden so a recycled row does not keep the last age.
		if(NumericUtil.isNotNullOr0(data.getUser().getBirth())){
			age.setText(DateUtil.birth2Age(data.getUser().getBirth())+"岁");
			age.setVisibility(View.VISIBLE);
		}else{
			age.setVisibility(View.GONE);
		}
		tip.setText(AusUtil.getAddressHeightWeightIncome(data.getUser(),activity));
		// Sex 1 gets the "him" label and any other value gets "her"; a null sex gets the layout's
		// "TA" label.
		if(data.getUser().getSex()!=null){
			if(data.getUser().getSex()==1){
				btn.setText("和他相亲");
			}else{
				btn.setText("和她相亲");
			}
		}else{
			btn.setText("和TA相亲");
		}
		// The tags tie each click to this row's data, since the one listener serves every row.
		image1.setTag(data.getUser());
		image1.setOnClickListener(this);
		btn.setTag(data);
		btn.setOnClickListener(this);
		content.setText(data.getContent());
		return loveTreeView;
	}
	/**
	 * 相亲按钮与头像点击处理
	 * 
	 * @param v
	 *            被点击的按钮或头像
	 */
	@Override
	public void onClick(View v) {
		// Views are told apart by id: submit opens a chat with the post's user under the "kf"
		// extra, face opens that user's profile.
		switch (v.getId()) {
		case  R.id.submit:{
			LoveTreeDo item = (LoveTreeDo) v.getTag();
				Intent msg = new Intent(activity, ChatActivity.class);
				msg.putExtra("kf", item.getUser());
				activity.startActivity(msg);
			break;
		}
		case R.id.face:{
			Intent intent = new Intent(activity,PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo)v.getTag());
			activity.startActivity(intent);
			break;
		}
		}
	}
}
