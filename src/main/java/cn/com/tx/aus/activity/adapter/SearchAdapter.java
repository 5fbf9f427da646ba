/*
 * Binds search results into a list, one user per row, and fills a horizontal gallery of VIP users
 * inside each inflated row. The gallery is built once, when the row is inflated, from whatever
 * vipUsers holds at that moment; later binds only toggle its visibility and rebind the row's own
 * user. Taps on a face or row open PersonalInfoActivity. The hello buttons, in the gallery and in
 * each row, apply the same per-user 24-hour limit, stored in PropertiesUtil, before calling
 * ChatService.sayHello.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.Tab1RecommendActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.tx.aus.util.glide.GlideRoundTransform;
import cn.com.mivotia.aus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Calendar;
import java.util.List;

/**
 * List adapter for search results. Each row shows a user entry, the fourth with the VIP strip above
 * it, and tapping the face, the row or the hello button acts on that row's user.
 */
public class SearchAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Search results indexed directly by getCount and getItem, so the list must be non-null once
	 * the adapter is asked for rows.
	 */
	List<UserDo> data;
	/**
	 * Users for the VIP gallery; null hides the gallery's click area and adds no entries. It is
	 * read only when a row is inflated.
	 */
	List<UserDo> vipUsers;
	Calendar c = Calendar.getInstance();
	PropertiesUtil prop = PropertiesUtil.getInstance();
	private BaseActivity activity;
	private RequestManager glideRequest;

	public SearchAdapter(BaseActivity activity, List<UserDo> data, List<UserDo> vipUsers) {
		this.activity = activity;
		this.data = data;
		this.glideRequest = Glide.with(activity);
        this.vipUsers=vipUsers;
	}

	public void setData(List<UserDo> data) {
		this.data = data;
	}

	/**
	 * Affects only rows inflated after this call, because getItemView fills a row's gallery just
	 * once, at inflation.
	 */
	public void setVipData(List<UserDo> vipUserDos) {
		this.vipUsers = vipUserDos;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	private View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.search_new_item, null);
			viewHolder = new ViewHolder();
				
			// Every row inflates both the VIP strip and the normal item. Position decides whether
			// the strip is visible.
			viewHolder.search_vip_item = convertView.findViewById(R.id.search_vip_item);
			viewHolder. search_item = convertView.findViewById(R.id.search_item);
			HorizontalScrollView view = (HorizontalScrollView) convertView.findViewById(R.id.scrollview_id);
			LinearLayout mygallery = (LinearLayout) convertView.findViewById(R.id.mygallery);
			RelativeLayout searh_vip_click = (RelativeLayout) convertView.findViewById(R.id.searh_vip_click);
			// Tapping the gallery's header area opens Tab1RecommendActivity, regardless of the
			// row's user.
			searh_vip_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, Tab1RecommendActivity.class);
					activity.startActivity(intent);
				}
			});
			if (vipUsers != null){
				searh_vip_click.setVisibility(View.VISIBLE);
				// One search_top_item view is added to mygallery per VIP user; since this runs
				// only on inflation, a recycled row keeps the gallery it was built with.
				for (int i = 0; i < vipUsers.size(); i++) {

					View topView = inflater.inflate(R.layout.search_top_item, null);
					ImageView search_image = (ImageView) topView.findViewById(R.id.search_image);
					TextView vip_btn = (TextView) topView.findViewById(R.id.vip_btn);
					// Final local, so the two listeners below capture this VIP user rather than
					// reading the list later.
					final UserDo vipUser = vipUsers.get(i);
					glideRequest.load(vipUser.getFace()).transform(new GlideRoundTransform(activity)).crossFade().into(search_image);
					vip_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The stored value is the time of the last hello to this uid, and 0
							// means no hello has been sent yet.
							long lastCheck = prop.getLong(PropertiesUtil.SpKey.isSayHello + vipUser.getUid().toString(), 0);
							if (lastCheck == 0) {
								// The timestamp is written before sayHello, so the 24-hour wait
								// starts from this tap.
								PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello + vipUser.getUid().toString(), System.currentTimeMillis());
								ChatService.getInstance().sayHello(vipUser, InfoSayHello.greetSb(F.user));
								Toast.makeText(activity, "已和对方打招呼", Toast.LENGTH_SHORT).show();
							} else {
								// 86400000 ms is 24 hours. For example, a hello sent 5.5 hours ago
								// leaves 18.5 hours, which intValue truncates to 18 in the toast.
								if (System.currentTimeMillis() - lastCheck < 86400000L) {
									long toasttime = 86400000L - (System.currentTimeMillis() - lastCheck);
									double result = toasttime * 1.0 / (60 * 60 * 1000);
									Toast.makeText(activity, "距离下次对TA发送心动还有" + new Double(result).intValue() + "小时", Toast.LENGTH_SHORT).show();
								} else {
									PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello + vipUser.getUid().toString(), System.currentTimeMillis());
									ChatService.getInstance().sayHello(vipUser, InfoSayHello.greetSb(F.user));
									Toast.makeText(activity, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
					search_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, PersonalInfoActivity.class);
							intent.putExtra(PersonalInfoActivity.KEY_USER, vipUser);
							activity.startActivity(intent);
						}
					});
					mygallery.addView(topView);
				}
			}else{
				searh_vip_click.setVisibility(View.GONE);
			}
			
			viewHolder.face = (ImageView) convertView.findViewById(R.id.face);
			viewHolder.vip = (ImageView) convertView.findViewById(R.id.vip);
			viewHolder.say_hello = (Button) convertView.findViewById(R.id.say_hello);
			viewHolder.friend_item = (RelativeLayout) convertView.findViewById(R.id.friend_item);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
			viewHolder.interest1 = (TextView) convertView.findViewById(R.id.interest1);
			viewHolder.interest2 = (TextView) convertView.findViewById(R.id.interest2);
			viewHolder.search_content_bg = (TextView) convertView.findViewById(R.id.search_content_bg);
			viewHolder.vId = (ImageView) convertView.findViewById(R.id.vId);
			viewHolder.vPhone = (ImageView) convertView.findViewById(R.id.vPhone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserDo user = data.get(position);
		// Only position 3, the fourth row, shows the VIP strip, above its user.
		if (position == 3) {
			viewHolder.search_vip_item.setVisibility(View.VISIBLE);
			viewHolder.search_item.setVisibility(View.VISIBLE);
		} else {
			viewHolder.search_vip_item.setVisibility(View.GONE);
			viewHolder.search_item.setVisibility(View.VISIBLE);
		}

		// GlideRoundTransform rounds each face, and Glide is bound to the activity given to the
		// constructor.
		glideRequest.load(user.getFace()).transform(new GlideRoundTransform(activity)).crossFade().into(viewHolder.face);
		viewHolder.nick.setText(StringUtil.deHtml(user.getNick()));

		// The else branch restores the badge and the black nick so a recycled row does not keep
		// the previous user's VIP look.
		if (VipUtil.isVipUser(user.getVip())) {
			viewHolder.vip.setVisibility(View.VISIBLE);
			viewHolder.nick.setTextColor(activity.getResources().getColor(R.color.nick_red));
		} else {
			viewHolder.vip.setVisibility(View.GONE);
			viewHolder.nick.setTextColor(activity.getResources().getColor(R.color.nick_black));
		}

		// Setting empty text rather than hiding the view clears an age or height left behind by a
		// recycled row's earlier user.
		if (user.getBirth() != null) {
			byte age = DateUtil.birth2Age(user.getBirth());
			viewHolder.interest1.setText(Byte.toString(age) + "岁");
		} else {
			viewHolder.interest1.setText("");
		}
		if (user.getHeight() != null) {
			viewHolder.interest2.setText(user.getHeight().toString() + "cm");
		} else {
			viewHolder.interest2.setText("");
		}

		if (StringUtil.isNotBlank(user.getSummary())) {
			viewHolder.search_content_bg.setVisibility(View.VISIBLE);
			// The summary goes through Html.fromHtml after a bold label, so markup inside the
			// summary is rendered rather than shown as text.
			viewHolder.search_content_bg.setText(Html.fromHtml("<b>内心独白： </b>" + user.getSummary()));
		} else {
			viewHolder.search_content_bg.setVisibility(View.GONE);
		}
		// vId and vPhone are nullable Booleans; null is handled like false and hides the badge.
		if (user.getVId() != null) {
			if (user.getVId()) {
				viewHolder.vId.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vId.setVisibility(View.GONE);
			}
		} else {
			viewHolder.vId.setVisibility(View.GONE);
		}

		if (user.getVPhone() != null) {
			if (user.getVPhone()) {
				viewHolder.vPhone.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vPhone.setVisibility(View.GONE);
			}
		} else {
			viewHolder. vPhone.setVisibility(View.GONE);
		}


		// A new listener per bind captures this row's user directly, while friend_item and
		// say_hello share the adapter listener and read the user from their tags.
		viewHolder.face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PersonalInfoActivity.class);
				intent.putExtra(PersonalInfoActivity.KEY_USER, user);
				activity.startActivity(intent);
			}
		});

		viewHolder.friend_item.setOnClickListener(this);
		viewHolder.friend_item.setTag(user);

		viewHolder.say_hello.setOnClickListener(this);
		viewHolder.say_hello.setTag(user);

		return convertView;
	}

	static class ViewHolder {
		ImageView face;
		ImageView vip;
		Button say_hello;
		RelativeLayout friend_item;
		TextView nick;
		TextView interest1;
		TextView interest2;
		TextView noheart;
		TextView search_content_bg;
		ImageView vPhone;
		ImageView vId;
		View search_vip_item;
		View search_item ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tip:
				Intent goVip = new Intent(activity, BuyVipActivity.class);
				activity.startActivity(goVip);
				break;
			case R.id.say_hello:
				final UserDo heartUser = (UserDo) v.getTag();
				// Uses the same isSayHello keys as the gallery buttons, so a hello sent from
				// either place starts the same 24-hour wait for that user.
				long lastCheck = prop.getLong(PropertiesUtil.SpKey.isSayHello + heartUser.getUid().toString(), 0);
				if (lastCheck == 0) {
					PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello + heartUser.getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(heartUser, InfoSayHello.greetSb(F.user));
					Toast.makeText(activity, "已和对方打招呼", Toast.LENGTH_SHORT).show();
				} else {
					if (System.currentTimeMillis() - lastCheck < 86400000L) {
						long toasttime = 86400000L - (System.currentTimeMillis() - lastCheck);
						// Dividing by 3600000 gives hours, and intValue drops the fraction, so
						// less than one hour left is shown as 0.
						double result = toasttime * 1.0 / (60 * 60 * 1000);
						Toast.makeText(activity, "距离下次对TA发送心动还有" + new Double(result).intValue() + "小时", Toast.LENGTH_SHORT).show();
					} else {
						PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello + heartUser.getUid().toString(), System.currentTimeMillis());
						ChatService.getInstance().sayHello(heartUser,InfoSayHello.greetSb(F.user));
						Toast.makeText(activity, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				System.out.println("t2:" + JsonUtil.Object2Json(v.getTag()));
				// The default branch serves friend_item, whose tag holds the row's user, and opens
				// that user's profile.
				Intent intent = new Intent(activity, PersonalInfoActivity.class);
				intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo) v.getTag());
				activity.startActivity(intent);
				break;
		}
	}
}
