/*
 * Renders a conversation list in which each ChatFo becomes one of two row layouts. Rows whose fuid
 * is below F.MAX_SYS_UID use the system layout, and all others use the user layout. Both row
 * builders decode the stored content the same way: as plain text when it is not JSON, or by its
 * chatType field otherwise. Each row's clickLayout carries its ChatFo as a tag and shares this
 * adapter as its listener, so onClick routes from that tag to a look-me screen, a system chat or a
 * user chat. Opening a system chat that has unread messages asks the hosting Tab3MessageActivity
 * to reload.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.LookmeActivity;
import cn.com.tx.aus.activity.LookmeVipActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.Tab3MessageActivity;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.ChatHeartDo;
import cn.com.tx.aus.dao.domain.ChatTextDo;
import cn.com.tx.aus.dao.domain.SayHelloDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.manager.MessageManager;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.tx.aus.util.glide.GlideCircleTransform;
import cn.com.mivotia.aus.R;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class MessageAdapter extends BaseAdapter implements OnClickListener{
	
	/**
	 * Host screen used for inflating, for Glide, for starting activities and for refreshing after
	 * a system chat is opened.
	 */
	private Tab3MessageActivity activity; 
	
	/**
	 * Backing rows; may be null, which getCount reports as zero rows.
	 */
	List<ChatFo> list;
	
	/**
	 * Glide manager tied to the host activity, created once in the constructor and reused for
	 * every avatar load.
	 */
	private RequestManager glideRequest;
	
	public MessageAdapter(Tab3MessageActivity activity,List<ChatFo> list){
		this.activity = activity;
		this.list = list;
		
		this.glideRequest = Glide.with(activity);
	}

	/**
	 * Only swaps the reference; the list view shows the new rows once notifyDataSetChanged is
	 * called or it redraws.
	 */
	public void setData(List<ChatFo> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		 
		 return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		 
		 return position;
	}

	@Override
	public int getItemViewType(int position) {
		 
		ChatFo msg = list.get(position);
		 
		// Type 0 is the system row and type 1 the user row. getView uses the same fuid test, so a
		// recycled convertView always carries the holder class that the chosen builder casts its
		// tag to.
		if(msg.getFuid() < F.MAX_SYS_UID){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		 
		// Two layouts, matching the two values from getItemViewType.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ChatFo msg = list.get(position);
		
		return msg.getFuid() < F.MAX_SYS_UID ? getSysView(position, convertView, parent):getUserView(position, convertView, parent) ;
	}

	/**
	 * Builds a person-to-person row with a circular avatar, nickname, last-message preview,
	 * relative time and unread badge. The holder is created only when a fresh layout is inflated;
	 * afterwards it is reused through the view tag.
	 */
	private View getUserView(int position, View convertView, ViewGroup parent) {
		UserHolder viewHolder = null;
		
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_msg_item, null);
			viewHolder = new UserHolder();

			viewHolder.clickLayout = convertView.findViewById(R.id.clickLayout);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.face = (ImageView) convertView.findViewById(R.id.face);
			viewHolder.newMsg = (TextView) convertView.findViewById(R.id.newMsg);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserHolder) convertView.getTag();
		}
		
		final ChatFo fo = list.get(position);
		
		if(fo.getFface() != null) {
			glideRequest.load(fo.getFface()).transform(new GlideCircleTransform(activity)).crossFade().into(viewHolder.face);
		} else {
			// Clearing cancels any pending load into a recycled ImageView, so it does not keep the
			// avatar of the row it showed before.
			Glide.clear(viewHolder.face);
		}
		
		// Content that does not parse as a JSON object is shown as raw text with HTML removed.
		// Parsed content picks its preview by chatType, with types 2 and 3 shown as fixed
		// placeholders rather than the payload.
		JSONObject contentObj = JsonUtil.json2JsonObject(fo.getContent());
		
		if (contentObj == null) {
			viewHolder.content.setText(StringUtil.deHtml(fo.getContent()));
		} else {
			// A JSON object without "chatType" reads as 0 and shows the upgrade hint.
			int chatType = contentObj.getIntValue("chatType");
			switch (chatType) {
			case 1:
				ChatTextDo mo = JsonUtil.Json2T(fo.getContent(), ChatTextDo.class);
				viewHolder.content.setText(StringUtil.deHtml(mo.getContent()));
				viewHolder.content.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.content.setText("[图片]");
				viewHolder.content.setVisibility(View.VISIBLE);
				break;
			case 3:
				viewHolder.content.setText("[语音]");
				viewHolder.content.setVisibility(View.VISIBLE);
				break;
			case 4:
				ChatHeartDo mo1 = JsonUtil.Json2T(fo.getContent(), ChatHeartDo.class);
				// A heart message without its own text falls back to a fixed label.
				if(mo1.getContent() == null){
					viewHolder.content.setText("[砰然心动]");
				}else {
					viewHolder.content.setText(mo1.getContent());
				}
				viewHolder.content.setVisibility(View.VISIBLE);
				break;
			case 5:
				SayHelloDo mo2 = JsonUtil.Json2T(fo.getContent(), SayHelloDo.class);
				viewHolder.content.setText(StringUtil.deHtml(mo2.getContent()));
				viewHolder.content.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.content.setText("[请升级版本以获取消息内容]");
			}
		}
		
		if (fo.getNews() > 0) {
			viewHolder.newMsg.setVisibility(View.VISIBLE);
			viewHolder.newMsg.setText(fo.getNews() + "");
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
			// when the count drops to zero.
			viewHolder.newMsg.setVisibility(View.INVISIBLE);
		}
		
		viewHolder.time.setText(DateUtil.getTimeIntervalSince(fo.getCtime()));
		viewHolder.nick.setText(StringUtil.deHtml(fo.getFnick()));
		// The avatar opens the sender's profile with a UserDo built from the row's uid, nick and
		// face. The listener captures this row's ChatFo, and a new listener replaces it whenever
		// the row is rebound.
		viewHolder.face.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (fo != null) {
					UserDo user = new UserDo();
					user.setUid(fo.getFuid());
					user.setNick(fo.getFnick());
					user.setFace(fo.getFface());
					Intent intent = new Intent(activity,PersonalInfoActivity.class);
					intent.putExtra(PersonalInfoActivity.KEY_USER, user);
					activity.startActivity(intent);
				}
			}
		});
		viewHolder.clickLayout.setOnClickListener(this);
		// onClick reads this tag to know which conversation was tapped, so it must be reset on
		// every bind of a recycled row.
		viewHolder.clickLayout.setTag(fo);
		 
		return convertView;
	}

	/**
	 * Builds a system-sender row. The title comes from SysUid.getMessageName for the fuid, and the
	 * look-me sender gets its own icon instead of the generic system face.
	 */
	private View getSysView(int position, View convertView, ViewGroup parent) {
		SysHolder viewHolder = null;

		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.sys_msg_item, null);
			viewHolder = new SysHolder();
			viewHolder.clickLayout = convertView.findViewById(R.id.clickLayout);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.newMsg = (TextView) convertView.findViewById(R.id.newMsg);
			viewHolder.face = (ImageView) convertView.findViewById(R.id.face);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SysHolder) convertView.getTag();
		}
		
		ChatFo fo = list.get(position);
		
		viewHolder.title.setText(SysUid.getMessageName(fo.getFuid()).value);
		
		if (fo.getNews() > 0) {
			viewHolder.newMsg.setVisibility(View.VISIBLE);
			viewHolder.newMsg.setText(fo.getNews() + "");
		} else {
			viewHolder.newMsg.setVisibility(View.INVISIBLE);
		}
		
		if(fo.getFuid() == SysUid.LOOK_ME.key){
			viewHolder.face.setImageResource(R.drawable.icon_lookme);
		}else{
			viewHolder.face.setImageResource(R.drawable.sys_face);
		}
		
		JSONObject contentObj = JsonUtil.json2JsonObject(fo.getContent());
		
		if (contentObj == null) {
			viewHolder.content.setText(StringUtil.deHtml(fo.getContent()));
		} else {
			int chatType = contentObj.getIntValue("chatType");
			switch (chatType) {
			case 1:
				ChatTextDo mo = JsonUtil.Json2T(fo.getContent(), ChatTextDo.class);
				// Look-me text goes through Html.fromHtml so its markup formatting shows, while
				// other system text has its HTML stripped.
				if(fo.getFuid() == SysUid.LOOK_ME.key){
					viewHolder.content.setText(Html.fromHtml(mo.getContent()));
				}else{
					viewHolder.content.setText(StringUtil.deHtml(mo.getContent()));
				}
				break;
			case 2:
				viewHolder.content.setText("[图片]");
				break;
			case 3:
				viewHolder.content.setText("[语音]");
				break;
			default:
				viewHolder.content.setText("[请升级版本以获取消息内容]");
			}
		}

		viewHolder.time.setText(DateUtil.getTimeIntervalSince(fo.getCtime()));
		viewHolder.clickLayout.setOnClickListener(this);
		viewHolder.clickLayout.setTag(fo);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.face:
			ChatFo fo = (ChatFo) v.getTag();
			if (fo != null) {
				UserDo user = new UserDo();
				user.setUid(fo.getFuid());
				user.setNick(fo.getFnick());
				user.setFace(fo.getFface());
				Intent intent = new Intent(activity,PersonalInfoActivity.class);
				intent.putExtra(PersonalInfoActivity.KEY_USER, user);
				activity.startActivity(intent);
			}
			break;
		case R.id.clickLayout:
			 
			ChatFo cfo = (ChatFo) v.getTag();
			
			// The ChatFo stored on the tapped clickLayout decides the destination; a view without
			// a tag does nothing.
			if (cfo != null) {
				// The look-me uid is also caught here, so it never reaches the plain user-chat
				// branch, whatever its value is relative to F.MAX_SYS_UID.
				if (cfo.getFuid() < F.MAX_SYS_UID || cfo.getFuid() == SysUid.LOOK_ME.key) {
					if(cfo.getFuid() == SysUid.LOOK_ME.key){
						Intent intent ;
						// The logged-in user's VIP flag from F.user selects which of the two
						// look-me screens opens.
						if(VipUtil.isVipUser(F.user.getVip())){
							intent = new Intent(activity, LookmeVipActivity.class);
						}else{
							intent = new Intent(activity, LookmeActivity.class);
						}
						activity.startActivity(intent);
					}else{
						String content = "";
						JSONObject contentObj = JsonUtil.json2JsonObject(cfo.getContent());
						if (contentObj == null) {
							content = StringUtil.deHtml(cfo.getContent());
						} else {
							int chatType = contentObj.getIntValue("chatType");
							switch (chatType) {
							case 1:
								ChatTextDo mo = JsonUtil.Json2T(cfo.getContent(), ChatTextDo.class);
								content = StringUtil.deHtml(mo.getContent());
								break;
							default:
								break;
							}
						}

						// Other system senders open ChatActivity under the kf key with a UserDo
						// whose nick is the system name, and with hide_sys set to true.
						Intent sm = new Intent(activity, ChatActivity.class);

						UserDo friend = new UserDo();
						friend.setUid(cfo.getFuid());
						friend.setNick(SysUid.getMessageName(cfo.getFuid()).value);
						sm.putExtra("kf", friend);
						sm.putExtra("hide_sys", true);
						activity.startActivity(sm);
						// Only a row with an unread count is zeroed locally and passed to
						// readMessageById by mid and fuid, after which the host's refreshData and
						// refreshView run. Rows with no unread count skip all of this.
						if (cfo.getNews() > 0) {
							cfo.setNews(0);
							MessageManager.getInstance().readMessageById(cfo.getMid(), cfo.getFuid());
							activity.refreshData();
							activity.refreshView();
						}
					}
				} else {
					// Regular users open ChatActivity with their uid, nick and face under the kf
					// key.
					Intent sm = new Intent(activity, ChatActivity.class);

					UserDo friend = new UserDo();
					friend.setUid(cfo.getFuid());
					friend.setNick(cfo.getFnick());
					friend.setFace(cfo.getFface());
					sm.putExtra("kf", friend);
					activity.startActivity(sm);
				}
			}
			break;
		}
		
	}
	
	/**
	 * Cached child views of a system row, stored as the row's tag.
	 */
	static class SysHolder {
		View clickLayout;
		TextView title;
		TextView content;
		TextView newMsg;
		TextView time;
		ImageView face;
	}
	
	/**
	 * Cached child views of a user row, stored as the row's tag.
	 */
	static class UserHolder {
		View clickLayout;
		TextView content;
		TextView newMsg;
		TextView nick;
		ImageView face;
		TextView time;
	}

}
