/*
 * Lists online users as rows that show how long ago each one last logged in, a circular avatar,
 * and a short self-description built from their location and profile fields. Each bound row tags
 * its clickable views with that row's UserDo, so the single onClick can tell which user was
 * tapped. Tapping the row or the avatar opens the user's profile. Tapping the greeting button or
 * its container sends a greeting at most once per 24 hours per user, tracked by a timestamp saved
 * under a per-uid preference key.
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
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.OnlineActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.glide.GlideCircleTransform;
import cn.com.mivotia.aus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Date;
import java.util.List;

public class OnlineAdapter extends BaseAdapter implements View.OnClickListener{
	
	private OnlineActivity mContext;
	private List<UserDo> users;
	private LayoutInflater mInflater;
	private RequestManager glideRequest;
	/**
	 * Shared holder used by each getView call; it is reassigned at the start of every bind, so it
	 * only refers to the row currently being filled.
	 */
	ViewHolder holder = null;
	PropertiesUtil prop=PropertiesUtil.getInstance();
	LocationDao locationDao ;
	
	public OnlineAdapter(OnlineActivity mContext, List<UserDo> users) {
		
		this.mContext=mContext;
		this.users=users;
		glideRequest= Glide.with(mContext);
		// Resolves province and city codes to display names when row text is built.
		locationDao=new LocationDao(mContext);
		mInflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout once and caches its child views in a holder stored as the
		// view tag; a recycled row just reads that holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.aus_online_people, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.item_online = (RelativeLayout) convertView.findViewById(R.id.item_online);
			holder.rl_yue=(RelativeLayout) convertView.findViewById(R.id.rl_yue);
			holder.face = (ImageView) convertView.findViewById(R.id.face);
			holder.btn=(ImageView) convertView.findViewById(R.id.online_yue_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserDo mUser=users.get(position);
		// getLastLogin is used as epoch milliseconds, and DateUtil turns it into an elapsed-time
		// label.
		Date date=new Date(mUser.getLastLogin());
		holder.time.setText(DateUtil.getTimeIntervalSince(date));
		glideRequest.load(mUser.getFace())
				.transform(new GlideCircleTransform(mContext))
				.crossFade()
				.into(holder.face);
		
		StringBuffer sb=new StringBuffer();
		// The description starts with the province and city names joined inside brackets, then
		// adds a comma-ended clause for each of height, income and house that is set and above
		// zero.
		sb.append("我在【"+locationDao.getLocation(mUser.getProvince()).getName()+locationDao.getLocation(mUser.getCity()).getName()+"】，");
		boolean hasTag=false;
		if(mUser.getHeight()!=null&&mUser.getHeight()>0){
			hasTag=true;
			sb.append("身高"+mUser.getHeight()+",");
		}
		// Income is stored as a code; IncomeEnum maps it to its display value.
		if(mUser.getIncome()!=null&&mUser.getIncome()>0){
			hasTag=true;
			sb.append("薪资"+IncomeEnum.getIncome(mUser.getIncome()).value+",");
		}
		if(mUser.getHouse()!=null&&mUser.getHouse()>0){
			hasTag=true;
			sb.append("有房有车,");
		}
		// The built text is used only when at least one profile clause was added; otherwise the
		// location prefix is dropped and InfoSayHello.onlineMsg supplies the whole line.
		if(hasTag){
			sb.append("找我吧！");
			holder.content.setText(sb.toString());
		}else{
			holder.content.setText(InfoSayHello.onlineMsg(mUser));
		}
		// Tags carry this row's user to the shared onClick, because recycled views are rebound to
		// other users.
		holder.btn.setTag(mUser);
		holder.btn.setOnClickListener(this);
		holder.rl_yue.setTag(mUser);
		holder.rl_yue.setOnClickListener(this);
		holder.item_online.setTag(mUser);
		holder.item_online.setOnClickListener(this);
		// The avatar gets its own listener that captures mUser and opens the same profile screen
		// as a row tap.
		holder.face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalInfoActivity.class);
				intent.putExtra(PersonalInfoActivity.KEY_USER, mUser);
				intent.putExtra("person_next", true);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	private class ViewHolder {
		TextView time;
		TextView content;
		ImageView face;
		ImageView btn;
		RelativeLayout item_online;
		RelativeLayout rl_yue;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_yue:
		case R.id.online_yue_btn:
			final UserDo user = (UserDo) v.getTag();
			// The key is the isSayHello prefix plus the uid, so each user has an independent
			// last-greeting time; 0 means none was ever stored.
			long lastCheck=prop.getLong(PropertiesUtil.SpKey.isSayHello+user.getUid().toString(),0L);
			if(lastCheck==0){
				PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+ user.getUid().toString(),System.currentTimeMillis());
				ChatService.getInstance().sayHello(user,InfoSayHello.greetSb(F.user));
				Toast.makeText(mContext, "已和对方打招呼", Toast.LENGTH_SHORT).show();
			}else if(System.currentTimeMillis()-lastCheck<86400000L){
				
				//result为距下次可发送的剩余小时数
				long toasttime=86400000L-(System.currentTimeMillis()-lastCheck);
				// Example: a greeting sent 6 h ago leaves 18 h. One sent 30 min ago leaves 23.5,
				// which intValue truncates to 23 in the toast.
				double result=toasttime*1.0/3.6E06;
				Toast.makeText(mContext, "距离下次对TA发送心动还有"+new Double(result).intValue()+"小时", Toast.LENGTH_SHORT).show();
			}else {
				
				// Once 24 hours have passed, the stored time is reset to now and the greeting is
				// sent again, the same as in the first-time branch.
				PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+ user.getUid().toString(),System.currentTimeMillis());
				ChatService.getInstance().sayHello(user,InfoSayHello.greetSb(F.user));
				Toast.makeText(mContext, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
			}
			break;
		// A row tap opens the profile with person_next set to true, matching the avatar tap.
		case R.id.item_online:
			Intent intent = new Intent(mContext, PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo) v.getTag());
			intent.putExtra("person_next", true);
			mContext.startActivity(intent);
			break;
		}
	}
}
