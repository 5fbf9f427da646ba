/*
 * Shows recommended users as cards, each with a rounded avatar, an age label and a heart button
 * that sends a greeting at most once per 24 hours per user. The send time for each user is kept in
 * PropertiesUtil under SpKey.isSayHello joined with the uid. getView reads this time to pick the
 * heart icon, and onClick reads and writes it when the heart is tapped. The heart container
 * carries the user as its plain tag and the heart ImageView under the R.id.heart key, so onClick
 * can greet and switch the icon without the holder.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.glide.GlideRoundTransform;
import cn.com.mivotia.aus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class NewRecommedAdpter extends BaseAdapter implements OnClickListener{
	private BaseActivity activity;
	private LayoutInflater inflater;
	
	List<UserDo> userList;
	
	private RequestManager glideRequest;
	
	/**
	 * Shared store holding the per-user greeting timestamps.
	 */
	PropertiesUtil prop = PropertiesUtil.getInstance();
	
	public NewRecommedAdpter(BaseActivity activity){
		this.glideRequest = Glide.with(activity);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * Must be called before the adapter is shown, since getCount dereferences userList directly.
	 */
	public void setData(List<UserDo> userList){
		this.userList=userList;
	}

	@Override
	public int getCount() {
		 
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		 
		// Returns the index, not the UserDo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		 
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_recommend_user, null);
			holder.face = (ImageView) convertView.findViewById(R.id.face);
			holder.heart = (ImageView)convertView.findViewById(R.id.heart);
			holder.age = (TextView)convertView.findViewById(R.id.age);
			holder.sendheart = (RelativeLayout)convertView.findViewById(R.id.sendheart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final UserDo userInfo = userList.get(position);
		
		long lastCheck = prop.getLong(SpKey.isSayHello + userInfo.getUid().toString(), 0l);
		
		// 86400000 ms is 24 hours. A user never greeted has 0 stored, so the difference far
		// exceeds 24 hours and the active icon shows. A stored value of 1 also shows it. A
		// greeting sent 3 hours ago gives about 10800000 ms, so the inactive icon shows.
		if(System.currentTimeMillis() - lastCheck > 86400000 || lastCheck == 1){
			holder.heart.setImageDrawable(activity.getResources().getDrawable(R.drawable.small_hi_p));
		}else{
			holder.heart.setImageDrawable(activity.getResources().getDrawable(R.drawable.small_hi_n));
		}
		
		glideRequest.load(userInfo.getFace()).transform(new GlideRoundTransform(activity)).crossFade().into(holder.face);
		
		holder.face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,PersonalInfoActivity.class);
				intent.putExtra(PersonalInfoActivity.KEY_USER, userInfo);
				intent.putExtra("person_next", true);
				activity.startActivity(intent);
			}
		});
		
		String ageText = null;
		if(userInfo.getBirth() != null) {
			// A missing birth date shows a single space instead of an age.
			ageText = DateUtil.birth2Age(userInfo.getBirth()) + "岁";
		}else{
			ageText = " ";
		}
		holder.age.setText(ageText);
		holder.sendheart.setTag(userInfo);
		// Keyed tag so onClick can reach this row's heart icon from the tapped container.
		holder.sendheart.setTag(R.id.heart, holder.heart);
		holder.sendheart.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.sendheart:
			UserDo user = (UserDo) v.getTag();
			long lastCheck = prop.getLong(SpKey.isSayHello + user.getUid().toString(), 0l);
			
			//没有发送过心动,发送
			if(lastCheck == 0){
				// The timestamp is saved before sending, so the 24-hour window starts at this tap.
				PropertiesUtil.getInstance().setLong(SpKey.isSayHello + user.getUid().toString(), System.currentTimeMillis());
				ChatService.getInstance().sayHello(user, InfoSayHello.greetSb(F.user));
				((ImageView)v.getTag(R.id.heart)).setImageResource(R.drawable.small_hi_n);
				Toast.makeText(activity, "已和对方打招呼", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Within 24 hours of the stored time nothing is sent or stored; only the remaining
			// wait is shown.
			if(System.currentTimeMillis() - lastCheck < 86400000L){
				// Remaining wait in whole hours, truncated. For example, if 5,400,000 ms (1.5 h)
				// remain, the toast shows 1.
				long toasttime = 86400000L - (System.currentTimeMillis() - lastCheck);
				double result = 1.0*toasttime/(1000*60*60);
				Toast.makeText(activity, "距离下次对TA发送心动还有"+new Double(result).intValue()+"小时", Toast.LENGTH_SHORT).show();
			}else{
				// Past the window, the timestamp is renewed and another greeting is sent, built by
				// InfoSayHello.greetSb from the current user.
				PropertiesUtil.getInstance().setLong(SpKey.isSayHello + user.getUid().toString(), System.currentTimeMillis());
				ChatService.getInstance().sayHello(user, InfoSayHello.greetSb(F.user));
				((ImageView)v.getTag(R.id.heart)).setImageResource(R.drawable.small_hi_n);
				Toast.makeText(activity, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
			}
			break;
		// Reads a UserDo from the tapped view's tag and opens its profile with person_next set, as
		// the avatar listener in getView does.
		case R.id.face:
			System.out.println("t1:"+JsonUtil.Object2Json(v.getTag()));
			Intent intent = new Intent(activity,PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo)v.getTag());
			intent.putExtra("person_next", true);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Cached child views of one card, stored as the card's tag.
	 */
	private class ViewHolder {
		RelativeLayout sendheart;
		ImageView face;
		ImageView heart;
		TextView age;
	}
}
