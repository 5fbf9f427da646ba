/*
 * Hosts five activity-backed tabs in a TabHost and, on creation, starts background work:
 * auto-login, price loading, an update check, a location upload, a phone-event flag and push
 * registration. Incoming chat objects reach receiveMessage, which stores them through ChatDao,
 * sets the unread badge and queues a sliding banner tip on myHandler. The static lastTime keeps
 * banner tips at least 8 seconds apart. newHandler drives a delayed prompt to swap phone numbers
 * with a recommended user. The onTab methods keep preCurrent, swap tab icons and label colours,
 * and preCurrent 3 suppresses banner tips.
 */
package cn.com.tx.aus.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.activity.widget.dialog.PerfectDataDialog;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSo;
import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.handler.AutoLoginHandler;
import cn.com.tx.aus.handler.GetAllPriceHandler;
import cn.com.tx.aus.handler.SaysnsHandler;
import cn.com.tx.aus.handler.UploadLocationHandler;
import cn.com.tx.aus.manager.ReplayStrategyManager;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.runnable.AutoLoginRunnable;
import cn.com.tx.aus.runnable.CheckUpdateRunnable;
import cn.com.tx.aus.runnable.GetAllPriceRunnable;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.runnable.SaysnsRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.ImageUtil.PhotoType;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

import com.alibaba.fastjson.JSONObject;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Most state is per instance, but tip spacing reads and writes the static currentTime and
 * lastTime, so every banner request shares one schedule.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Tab tags are crossed against the tab methods: TAB_TAG_1 is shown by onTab2 and TAB_TAG_2 by
	 * onTab1, while TAB_TAG_3 to TAB_TAG_5 match onTab3 to onTab5.
	 */
	public static final String TAB_TAG_1 = "tab_tag_1";

	public static final String TAB_TAG_2 = "tab_tag_2";

	public static final String TAB_TAG_3 = "tab_tag_3";

	public static final String TAB_TAG_4 = "tab_tag_4";

	public static final String TAB_TAG_5 = "tab_tag_5";

	/**
	 * Id under which initCustomPushNotificationBuilder registers the custom notification builder
	 * with XGPushManager.
	 */
	public static final int NOTIFY = 0x0003e9;

	/**
	 * Key of a boolean extra on the start intent; initData reads it together with the stored
	 * register flag before sending the account message.
	 */
	public static final String REGISTER = "reg";

	View tabNow;

	/**
	 * uptimeMillis values. lastTime is the time at which the most recently queued tip is due, and
	 * initView resets it to 0.
	 */
	public static long currentTime;
	public static long lastTime;

	TabHost tabHost;
	RelativeLayout tab1;
	RelativeLayout tab2;
	RelativeLayout tab3;
	RelativeLayout tab4;
	RelativeLayout tab5;
	/**
	 * tip1 and tip2 are bound to the crossed view ids (tip2 holds R.id.tip1), and setCurrentTip
	 * uses the same crossing, so tab number 1 colours the view with id tip1.
	 */
	TextView tip1, tip2, tip3, tip4, tip5;
	ImageView mTab2, mTab1, mTab3, mTab4, mTab5, messageNew, phoneNew;

	Intent tab1Intent, tab2Intent, tab3Intent, tab4Intent, tab5Intent;

	private static View tip;
	/**
	 * Created in initData on the main thread. It posts badge changes and is passed to
	 * CheckUpdateRunnable, so it must exist before checkUpdate runs.
	 */
	private Handler handler;

	// 本地头像路径
	String face = null;

	// 当前选中的tab
	int preCurrent = -1;

	private static ArrayList<ChatDo> tipsList = new ArrayList<ChatDo>();

	ImageView adView;
	ImageView cancle;

	TextView tv;
	ImageView header;
	FrameLayout frameLayout;
	FrameLayout.LayoutParams layoutParams;
	LayoutInflater lf;
	UserDao userDao;
	ChatDao chatDao;
	Random random = new Random();

	PropertiesUtil props;

	/**
	 * Looper-bound handler for SaysnsRunnable results; it is created at the end of initData,
	 * before any message can reach receiveMessage's chatType 4 branch.
	 */
	SaysnsHandler saysnsHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must run before initData, which adds tabs to the TabHost set up
		// there and reads messageNew. initData must run before checkUpdate, which needs props and
		// handler.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		Log.v("MainActivity", "" + this);
		initView();

		// 数据初始化
		initData();

		// 信鸽初始化
		XGPushInit();

		// 初始化LoginRunnable
		initLogin();

		// 版本检测
		checkUpdate();
		// 上传位置
		setlocation();

		// 加载价格库
		ThreadUtil
				.execute(new GetAllPriceRunnable(PropertiesUtil.getInstance()
						.getLong(SpKey.NewPriceTime, 0), new GetAllPriceHandler(
						Looper.myLooper(), this)));

		// 话费活动：发现页据此显示话费入口
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				// Runs on a worker thread because phoneEvent is a service call. isGrabPhone
				// becomes true when the call reports no error.
				PropertiesUtil.getInstance().setBoolean(SpKey.isGrabPhone,
						!UserService.getInstance().phoneEvent().isError());
			}
		});

		// The phone-exchange prompt is queued only for users who are neither coin nor month users
		// and only while isAskPhone holds. It fires 50 seconds later.
		if (!VipUtil.isCoinUser(F.user.getCoin())
				&& !VipUtil.isMonthUser(F.user.getVip())
				&& PropertiesUtil.getInstance().isAskPhone()) {
			exchangePhone();
		}

	}

	/**
	 * Converts dp to pixels, rounding by adding 0.5 before truncation. For example, at density
	 * 2.0, 57 dp gives 57*2+0.5 = 114.5, which truncates to 114 px.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void initView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup with the local activity manager is needed because every tab's content is an Intent
		// that starts an activity.
		tabHost.setup(getLocalActivityManager());

		tab1 = (RelativeLayout) findViewById(R.id.tab_friends);
		tab2 = (RelativeLayout) findViewById(R.id.tab_recent);
		tab3 = (RelativeLayout) findViewById(R.id.tab_sns);
		tab4 = (RelativeLayout) findViewById(R.id.tab_forum);
		tab5 = (RelativeLayout) findViewById(R.id.tab_love);

		// The crossed bindings here are intended and are matched in setCurrentTip; changing one
		// side alone would colour the wrong label.
		tip2 = (TextView) findViewById(R.id.tip1);
		tip1 = (TextView) findViewById(R.id.tip2);
		tip3 = (TextView) findViewById(R.id.tip3);
		tip4 = (TextView) findViewById(R.id.tip4);
		tip5 = (TextView) findViewById(R.id.tip5);

		mTab2 = (ImageView) findViewById(R.id.img_recent);
		mTab1 = (ImageView) findViewById(R.id.img_friends);
		mTab3 = (ImageView) findViewById(R.id.img_sns);
		mTab4 = (ImageView) findViewById(R.id.img_forum);
		mTab5 = (ImageView) findViewById(R.id.img_love);
		// 未读消息提示
		messageNew = (ImageView) findViewById(R.id.sns_img_new);

		phoneNew = (ImageView) findViewById(R.id.phone_new);

		// With lastTime at 0, the first tip is sent at once as soon as uptime exceeds 8 seconds.
		lastTime = 0;

	}

	/**
	 * Registers for push under the user's uid as the account string. Both callbacks only log, so a
	 * failed registration does not stop startup. The custom notification builder is then
	 * installed.
	 */
	private void XGPushInit() {

		Context context = getApplicationContext();
		XGPushManager.registerPush(context, F.user.getUid() + "",
				new XGIOperateCallback() {

					@Override
					public void onSuccess(Object data, int flag) {

						Log.e("Main-XG-Push", "Success:" + data);

					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.e("Main-XG-Push", "Fail:" + data);
					}
				});
		initCustomPushNotificationBuilder(mBaseContext);
	}

	@SuppressWarnings("deprecation")
	private void initData() {

		userDao = new UserDao(this);

		chatDao = new ChatDao(this);

		props = PropertiesUtil.getInstance();

		props.getBoolean(SpKey.phone, true);

		// 设置每个tab对应的Activity
		tab1Intent = new Intent(this, OnlineActivity.class);
		// Intent-to-tag mapping: TAB_TAG_1 is OnlineActivity, TAB_TAG_2 is NewTab1Activity,
		// TAB_TAG_3 is Tab3MessageActivity, TAB_TAG_4 is Tab4MeActivity and TAB_TAG_5 is
		// Tab3FindActivity.
		tab2Intent = new Intent(this, NewTab1Activity.class);
		tab3Intent = new Intent(this, Tab3MessageActivity.class);
		tab4Intent = new Intent(this, Tab4MeActivity.class);
		tab5Intent = new Intent(this, Tab3FindActivity.class);

		// All five specs use the same label and icon resources; the per-tab icons and labels are
		// the separate views swapped by the onTab methods.
		tabHost.addTab(buildTabSpec(TAB_TAG_1, R.string.app_name, R.drawable.icon,
				tab1Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_2, R.string.app_name, R.drawable.icon,
				tab2Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_3, R.string.app_name, R.drawable.icon,
				tab3Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_4, R.string.app_name, R.drawable.icon,
				tab4Intent));
		tabHost.addTab(buildTabSpec(TAB_TAG_5, R.string.app_name, R.drawable.icon,
				tab5Intent));

		// The badge starts from the stored unread count: any value above 0 shows it, and 0 hides
		// it while keeping its space.
		if (chatDao.getUnreadMessages() > 0) {
			messageNew.setVisibility(View.VISIBLE);
		} else {
			messageNew.setVisibility(View.INVISIBLE);
		}

		boolean isRegister = getIntent().getBooleanExtra(REGISTER, false);
		// The account message is sent only when the start intent marks a fresh registration and
		// the stored register flag agrees. It is sent as a local chat (Protocol.CHAT) from SYSTEM.
		if (isRegister && PropertiesUtil.getInstance().isRegister()) {
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					TransChatDo chat = new TransChatDo();
					// The message carries the current time, is marked unread and comes from the
					// SYSTEM uid to the new user. It is built off the main thread and passed as
					// JSON to BaseActivity.sendBroadcast.
					chat.setCtime(System.currentTimeMillis());
					chat.setContent("您的账号为" + F.user.getUid()
							+ "，密码为" + F.user.getPassword() + "，请妥善保管");
					chat.setFuid(SysUid.SYSTEM.key);
					chat.setMid(1);
					chat.setRead(false);
					chat.setTransType(Protocol.CHAT);
					chat.setTuid(F.user.getUid());
					BaseActivity.sendBroadcast(JsonUtil.Object2JsonObject(chat));

				}
			});
		}

		// Selects TAB_TAG_2 as the starting tab. Because preCurrent is still -1, no previous icon
		// is reset, setCurrentTip only highlights, and preCurrent becomes 2.
		onTab1(null);

		// Created after onTab1. Until this line, openTabNew skips its post and hiddenMessageNew
		// cannot be used.
		handler = new Handler();

		saysnsHandler = new SaysnsHandler(Looper.myLooper(), this);
	}

	private void initLogin() {
		Log.d("TxMainActivity", "initLogin");
		// The LOCALFACE extra may be absent, in which case face stays null. The auto-login result
		// returns through AutoLoginHandler on this thread's looper.
		face = getIntent().getStringExtra("LOCALFACE");
		ThreadUtil.execute(new AutoLoginRunnable(F.user,
				new AutoLoginHandler(Looper.myLooper(), this), face));
	}

	/**
	 * Applies the stored local face path to the user once, then clears it; a second call would set
	 * faceLocal to null.
	 */
	public void RefreshFace() {

		F.user.setFaceLocal(face);

		face = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// getDrawable(int) is deprecated, hence the suppression on this method.
		return tabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public void receiveMessage(Object msg) {

		// A chat from a non-system sender with no local user row first has that sender fetched
		// synchronously and stored. If either the fetch or the insert fails, the message is
		// dropped entirely: it is not stored, the sync time is not advanced and no tip is shown.
		// This is what lets the banner tip later find a UserSo for every non-system sender.
		if (msg instanceof ChatDo) {
			ChatDo chat = (ChatDo) msg;

			if (!Protocol.isSysMessage(chat.getFuid())
					&& userDao.getUserSo(chat.getFuid()) == null) {
				AusResultDo rst = SnsService.getInstance().getSimpleFriendInfo(
						F.user.getUid(), F.user.getSkey(), chat.getFuid());
				if (rst.isError()) {
					return;
				}
				UserDo su = JsonUtil.Json2T(rst.getResut().toString(),
						UserDo.class);
				if (userDao.addUser(su) < 0) {
					return;
				}
			}

			// Advances the message sync time only forward, in memory and in the database. For
			// example, with sync 1000 and ctime 1500, sync becomes 1500; with ctime 900 it stays
			// 1000. A null or 0 sync always takes ctime.
			if (NumericUtil.isNullOr0(F.user.getMessageSync())
					|| F.user.getMessageSync() < chat.getCtime()) {// 更新sync
				UserDo update = new UserDo();
				update.setUid(F.user.getUid());
				update.setMessageSync(chat.getCtime());

				F.user.setMessageSync(chat.getCtime());
				userDao.updateUser(update);
			}
			// addChat's returned row id is stored on the chat, so the queued tip carries the saved
			// row.
			long _id = chatDao.addChat(chat);
			chat.set_id(_id);
			openTabNew();

			// Content that does not parse as JSON is treated as chatType 1 (plain text). Otherwise
			// the chatType field decides.
			JSONObject content = JsonUtil.json2JsonObject(chat.getContent());
			int chatType;
			if (content == null) {
				chatType = 1;
			}else{
				chatType=content.getIntValue("chatType");
			}
			Log.e("main-type", chatType + "");
			// A chatType 4 chat triggers SaysnsRunnable at most once per sender. The sender is
			// recorded before the runnable starts, so repeated type 4 chats from that sender do
			// nothing more.
			if (chatType == 4
					&& !props.isHelloReplyed(chat.getFuid())) {
				// 发送了
				props.addHelloReplyed(chat.getFuid());
				ThreadUtil.execute(new SaysnsRunnable(chat.getFuid(),
						saysnsHandler));
			}
			// Vibrates for 200 ms unless the vibrator setting is off; the setting defaults to on.
			if (props
					.getBoolean(SpKey.vibrator, true)) {
				((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
						.vibrate(200);
			}

			// No banner while preCurrent is 3, the TAB_TAG_3 message tab; myHandler checks this
			// again when the tip is due.
			if (preCurrent != 3) {
				pushMessage(chat);
			}

		} else if (msg instanceof TransMessageReceive) {
			// A receipt marks the stored message with that mid as delivered. Only the state and
			// ctime are set on the update object.
			TransMessageReceive receive = (TransMessageReceive) msg;
			ChatDo chatReceive = new ChatDo();
			chatReceive.setState(true);
			chatReceive.setCtime(receive.getCtime());
			chatDao.updateChatState(receive.getMid(), chatReceive);
		}
	}

	/**
	 * Needs a nonzero percent, a nonzero fuid and a logged-in user. Each reply from getStrategies
	 * gets its own delayed task from begin, and an empty or null list sends nothing.
	 */
	public void sendhello(int fuid, int percent) {
		Log.d("MainActivity", "fuid+percent:" + fuid + " | " + percent);
		if (percent != 0 && fuid != 0 && F.user != null) {
			textSayHello = ReplayStrategyManager.getInstance().getStrategies(
					fuid, F.user.getUid(), percent);
			if (textSayHello != null && textSayHello.size() > 0) {
				for (String reply : textSayHello) {
					begin(fuid, reply);
				}
			}
		}

	}

	/**
	 * Holds the list from the latest sendhello call; each call overwrites it.
	 */
	List<String> textSayHello;

	/**
	 * The background step only sleeps 10 seconds. sayHello2 then runs in onPostExecute on the main
	 * thread. An interruption is printed and the reply is still sent.
	 */
	private void begin(final int fuid, final String reply) {
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {

				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				ChatService.getInstance().sayHello2(fuid, reply);
			}

		};
		task.execute("");
	}

	/**
	 * Created as a field on the main thread, so it uses the main looper. It renders tips queued by
	 * pushMessage (SHOW_ONE_TIPS) and pushPressMessage (SHOW_PRESS_TIPS) at their scheduled times.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ONE_TIPS:
				// preCurrent is checked again because the tip may run up to several seconds after
				// it was queued, and the user may have moved to tab 3 in the meantime.
				if (MainActivity.this.preCurrent != 3) {
					ChatDo chat = (ChatDo) msg.obj;
					UserDao userDao = new UserDao(getApplicationContext());
					final UserSo userSo = userDao.getUserSo(chat.getFuid());
					// A system sender has no row in the local user table: no tip is shown for it.
					if (null == userSo) {
						break;
					}
					// initTips adds a new invisible view to the window root. It also replaces tv,
					// header, layoutParams and frameLayout, which the code below then uses.
					final View tip = initTips();
					if (null != frameLayout) {
						JSONObject content = JsonUtil.json2JsonObject(chat
								.getContent());

						int type;
						if (content == null) {
							type = 1;
						}else{
							type=content.getIntValue("chatType");
						}
						String text;

						switch (type) {
						// Type 1 shows the raw content when it is not JSON, and the content field
						// when it is.
						case 1:
							text = content == null ? chat.getContent()
									: content.getString("content");
							break;
						case 2:
							// For types 2 to 4 the text uses userSo's nick. userSo comes from the
							// local user table, which receiveMessage fills for non-system senders
							// before queueing the tip; system senders were left out above.
							text = userSo.getNick() + "发给你了一张图片，记得查看哦！";
							break;
						case 3:
							text = userSo.getNick() + "发给你了一段语音，记得收听哦！";
							break;
						case 4:
							text = "砰~" + userSo.getNick() + "对你心动了，赶紧回复吧！";
							break;
						// The default case is reached only when content parsed as JSON, because
						// null content forces type 1, so content is not null here.
						default:
							text = content.getString("content");
							break;
						}

						if (header != null && userSo != null) {
							ImageUtil.setImageFast(userSo.getFace(), header,
									PhotoType.SMALL);
							tv.setText("" + text);

							// Slides the tip up from below. For example, with bottomMargin 114 px
							// and a tip height of 100 px, it starts 214 px lower and ends in
							// place. fillAfter keeps it at the end position.
							TranslateAnimation tranAni = new TranslateAnimation(
									0, 0, layoutParams.bottomMargin
											+ tip.getHeight(), 0);
							tranAni.setDuration(1500);
							tranAni.setFillAfter(true);
							tip.setAnimation(tranAni);
							tip.bringToFront();
							frameLayout.forceLayout();
							frameLayout.invalidate();

							tranAni.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									tip.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// The click listener is attached only after the slide-in ends.
									// A click opens ChatActivity with a UserDo under "kf" built
									// from the sender's uid, nick and face.
									tip.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent sm = new Intent(
													MainActivity.this,
													ChatActivity.class);
											UserDo user = new UserDo();
											user.setUid(userSo.getUid());
											user.setNick(userSo.getNick());
											user.setFace(userSo.getFace());
											sm.putExtra("kf", user);
											startActivity(sm);
										}
									});

									// The slide-out starts 2 seconds after the slide-in ends and
									// lasts 1.5 seconds. A tip is therefore on screen about 5
									// seconds, inside the 8-second spacing.
									TranslateAnimation goneAni = new TranslateAnimation(
											0,
											0,
											0,
											layoutParams.bottomMargin
													+ tip.getHeight());
									goneAni.setDuration(1500);
									goneAni.setFillAfter(true);
									tip.clearAnimation();
									tip.setAnimation(goneAni);
									goneAni.setStartTime(SystemClock
											.uptimeMillis() + 2000);
									goneAni.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {

											// The view is removed only if it is still attached, so
											// the end callback does nothing when the view has
											// already gone.
											if (tip.getParent() != null) {
												((FrameLayout) tip.getParent())
														.removeView(tip);
											}
										}
									});
								}
							});
							tranAni.start();
						}
					}
				}
				break;
			case SHOW_PRESS_TIPS:
				// An integer of 1 shows the post-approved text; any other value shows the SVIP
				// text. The avatar is hidden and no click listener is set on this tip.
				Integer integer = (Integer) msg.obj;
				final View pressTip = initTips();
				if (null != frameLayout) {
					String text = integer == 1 ? "您的帖子已经审核通过，已在相亲树挂起来咯"
							: "包月用户独享，征婚信息全网触达。仅限一次！";
					tv.setText("" + text);
					header.setVisibility(View.GONE);
					TranslateAnimation tranAni = new TranslateAnimation(0, 0,
							layoutParams.bottomMargin + pressTip.getHeight(), 0);
					tranAni.setDuration(1500);
					tranAni.setFillAfter(true);
					pressTip.setAnimation(tranAni);
					pressTip.bringToFront();
					frameLayout.forceLayout();
					frameLayout.invalidate();

					tranAni.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							pressTip.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							TranslateAnimation goneAni = new TranslateAnimation(
									0, 0, 0, layoutParams.bottomMargin
											+ pressTip.getHeight());
							goneAni.setDuration(1500);
							goneAni.setFillAfter(true);
							pressTip.clearAnimation();
							pressTip.setAnimation(goneAni);
							goneAni.setStartTime(SystemClock.uptimeMillis()
									+ 2000);
							goneAni.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {

									if (pressTip.getParent() != null) {
										((FrameLayout) pressTip.getParent())
												.removeView(pressTip);
									}
								}
							});
						}
					});
					tranAni.start();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shares lastTime with pushMessage, so both kinds of tip share one queue. For example, if
	 * lastTime is 50,000 and a call comes at 55,000, then 60,000 is not below 55,000, so the tip
	 * is scheduled at 58,000 and lastTime becomes 58,000.
	 */
	public void pushPressMessage(Integer integer) {
		Message msg = new Message();
		msg.what = SHOW_PRESS_TIPS;
		msg.obj = integer;
		currentTime = SystemClock.uptimeMillis();
		if (lastTime + 10000 < currentTime) {
			myHandler.sendMessage(msg);
			lastTime = currentTime;
		} else {
			myHandler.sendMessageAtTime(msg, lastTime + 8000);
			lastTime = lastTime + 8000;
		}
	}

	/**
	 * Message what codes for myHandler; removed again in onDestroy.
	 */
	private final int SHOW_ONE_TIPS = 1;
	private final int SHOW_PRESS_TIPS = 2;

	// 提示用户消息，相邻提示至少间隔8秒
	private void pushMessage(ChatDo chat) {
		// Example: with lastTime 20,000 and a call at 25,000, the tip is due at 28,000; a second
		// call at 26,000 is due at 36,000. Times use uptimeMillis, the same base that
		// sendMessageAtTime expects.
		Message msg = new Message();
		msg.what = SHOW_ONE_TIPS;
		msg.obj = chat;
		currentTime = SystemClock.uptimeMillis();
		if (lastTime + 8000 < currentTime) {
			myHandler.sendMessage(msg);
			lastTime = currentTime;
		} else {
			myHandler.sendMessageAtTime(msg, lastTime + 8000);
			lastTime = lastTime + 8000;
		}

	}

	private void checkIDcard() {
		// The key is per uid. On the first check the time is stored and the dialog is shown only
		// when there is no VId. Later, the dialog appears whenever more than 3 days (259,200,000
		// ms, which fits in an int) have passed since that stored time. The stored time is not
		// refreshed on that path.
		long lastCheck = props.getLong(SpKey.CheckIDcard
				+ F.user.getUid().toString(), 0);
		if (lastCheck == 0) {
			PropertiesUtil.getInstance().setLong(
					SpKey.CheckIDcard + F.user.getUid().toString(),
					System.currentTimeMillis());
			if (F.user.getVId() == null) {
				idcardDialog();
			} else {
				return;
			}
		} else {
			if (System.currentTimeMillis() - lastCheck > 1000 * 60 * 60 * 24 * 3) {
				if (F.user.getVId() == null) {
					idcardDialog();
				}
			}
		}
	}

	private void idcardDialog() {
		// The negative button opens PostIdcardActivity; the positive button's listener does
		// nothing more.
		new AlertDialog(this)
				.builder()
				.setTitle("据统计实名认证后相亲率更高喔~~")
				.setMsgCenter()
				.setMsg(getString(R.string.idcard3))
				.setNegativeButton("实名认证", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent goIdcard = new Intent(MainActivity.this,
								PostIdcardActivity.class);
						startActivity(goIdcard);
					}
				}).setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private void exchangePhone() {
		Message msg = new Message();
		// Scheduled 50,000 ms after the current uptime on newHandler; onDestroy removes it if it
		// is still pending.
		msg.what = SHOW_EXCHANGEPHONE;
		currentTime = SystemClock.uptimeMillis();

		newHandler.sendMessageAtTime(msg, currentTime + 1000 * 50);

	}

	private final int SHOW_EXCHANGEPHONE = 3;
	/**
	 * SHOW_EXCHANGEPHONE starts RecommendLoadRunnable, which is handed this handler. Case 2 reads
	 * an AusResultDo stored under "KR" in the message bundle and offers one user from the result.
	 */
	private Handler newHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				AusResultDo loadAprd = (AusResultDo) msg.getData()
						.getSerializable("KR");
				// Nothing is shown if the activity is finishing, the call failed or the result is
				// null.
				if (isFinishing() || loadAprd.isError() || loadAprd.getResut() == null) {
					return;
				}

				List<UserDo> data = JsonUtil.Json2List(loadAprd.getResut()
						.toString(), UserDo.class);
				if (data != null && data.size() > 0) {
					// Picks a random index from 0 to size-1. For example, a size of 5 gives
					// Math.random()*5 truncated to an index from 0 to 4.
					userEx = data.get((int) (Math.random() * data.size()));
					// The pronoun in the prompt follows the user's sex: sex 1 gets the female
					// pronoun, and any other value gets the male one.
					String hta = F.user.getSex() == 1 ? "她" : "他";
					new ExchangePhoneDialog(MainActivity.this)
							.builder()
							.setUser(userEx)
							.setMsg(userEx.getNick()
									+ "貌似对你很感兴趣哦，是否要和" + hta + "互换手机号码以便进一步了解？")
							.setPositiveButton("互换手机号码",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Three outcomes: a non-month user gets the SVIP
											// upsell dialog, a month user with a blank phone gets
											// a phone-entry dialog aimed at userEx, and otherwise
											// the request runs in the background through
											// AskPhoneRunnable.
											if (!VipUtil.isMonthUser(F.user
													.getVip())) {
												// 弹出对话框，提示开通包月
												new ExchangePhoneDialog(
														MainActivity.this)
														.builder()
														.setMsg(
																"只有开通SVIP的用户才能互换手机号码哦~")
														.setNegativeButton(
																"开通SVIP",
																new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		Intent goBuy = new Intent(
																				MainActivity.this,
																				BuySvipActivity.class);
																		startActivity(goBuy);
																	}
																}).show();
											} else if (StringUtil.isBlank(F.user
													.getPhone())) {
												// 弹出对话框，请用户输入手机号
												new ExchangePhoneDialog(
														MainActivity.this)
														.builder()
														.setMsg(
																"请输入您的电话号码，该信息不对外公开")
														.setTuid(
																userEx.getUid())
														.show();
											} else {
												ThreadUtil
														.execute(new AskPhoneRunnable(
																new AskPhoneHandler(
																		MainActivity.this),
																userEx.getUid()));
											}
										}
									}).show();

				} else {
					Toast.makeText(getApplicationContext(), "无数据",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case SHOW_EXCHANGEPHONE:
				ThreadUtil.execute(new RecommendLoadRunnable(1,newHandler));
				break;
			}
		};

	};

	/**
	 * The user offered in the latest prompt; the click listeners read it when clicked, so a newer
	 * load would replace it.
	 */
	UserDo userEx;

	/**
	 * Inflates a tips view spanning the width, anchored bottom-centre 57 dp above the bottom edge,
	 * and adds it to the window's root view. The caller then animates it and removes it when done.
	 */
	private View initTips() {

		lf = LayoutInflater.from(getBaseContext());
		View tip = lf.inflate(R.layout.tips, null);
		WindowManager systemService = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.bottomMargin = dip2px(getApplicationContext(), 57);
		tip.setLayoutParams(layoutParams);

		tv = (TextView) tip.findViewById(R.id.text);
		header = (ImageView) tip.findViewById(R.id.header);

		frameLayout = (FrameLayout) getWindow().getDecorView().getRootView();
		frameLayout.addView(tip);
		frameLayout.bringChildToFront(tip);
		frameLayout.invalidate();
		// Stays invisible until the slide-in's onAnimationStart shows it.
		tip.setVisibility(View.INVISIBLE);
		tip.requestFocus();

		return tip;
	}

	/**
	 * Tab number 1 shows TAB_TAG_1. The previously selected tab's icon is set back to normal and
	 * preCurrent becomes 1. Reselecting the same tab leaves its pressed icon.
	 */
	public void onTab2(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_1);
		mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab1_p));
		if (preCurrent == 2) {
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		} else if (preCurrent == 3) {
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		} else if (preCurrent == 4) {
			mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_n));
		} else if (preCurrent == 5) {
			mTab5.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab5_n));
		}
		setCurrentTip(preCurrent, 1);
		preCurrent = 1;
	}

	/**
	 * Tab number 2 shows TAB_TAG_2. It is also the tab selected at start by initData.
	 */
	public void onTab1(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_2);
		mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_p));
		if (preCurrent == 1) {
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab1_n));
		} else if (preCurrent == 3) {
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		} else if (preCurrent == 4) {
			mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_n));
		} else if (preCurrent == 5) {
			mTab5.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab5_n));
		}
		setCurrentTip(preCurrent, 2);
		preCurrent = 2;
	}

	/**
	 * While preCurrent is 3, receiveMessage and myHandler show no banner tips.
	 */
	public void onTab3(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_3);
		mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_p));
		if (preCurrent == 1) {
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab1_n));
		} else if (preCurrent == 2) {
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		} else if (preCurrent == 4) {
			mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_n));
		} else if (preCurrent == 5) {
			mTab5.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab5_n));
		}

		setCurrentTip(preCurrent, 3);
		preCurrent = 3;
	}

	public void onTab4(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_4);
		mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_p));
		if (preCurrent == 1) {
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab1_n));
		} else if (preCurrent == 2) {
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		} else if (preCurrent == 3) {
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		} else if (preCurrent == 5) {
			mTab5.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab5_n));
		}

		setCurrentTip(preCurrent, 4);
		preCurrent = 4;
		// The PerfectDataDialog appears only the first time tab 4 is opened, because the flag is
		// stored right after showing it.
		if (!props.getBoolean(SpKey.PerfectDataDialog, false)) {
			new PerfectDataDialog(this).showDialog();
			props.setBoolean(SpKey.PerfectDataDialog, true);
		}
	}

	public void onTab5(View v) {
		tabHost.setCurrentTabByTag(TAB_TAG_5);
		mTab5.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab5_p));
		if (preCurrent == 1) {
			mTab2.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab1_n));
		} else if (preCurrent == 2) {
			mTab1.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab2_n));
		} else if (preCurrent == 3) {
			mTab3.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab3_n));
		} else if (preCurrent == 4) {
			mTab4.setImageDrawable(getResources().getDrawable(R.drawable.aus_tab4_n));
		}

		setCurrentTip(preCurrent, 5);
		preCurrent = 5;
	}

	/**
	 * The previous label is dimmed before the new one is highlighted, so when pre equals cur the
	 * label ends highlighted. A pre value of -1 matches no case.
	 */
	public void setCurrentTip(int pre, int cur) {
		switch (pre) {
		case 1:
			tip2.setTextColor(getResources().getColor(R.color.tab_n));
			break;
		case 2:
			tip1.setTextColor(getResources().getColor(R.color.tab_n));
			break;
		case 3:
			tip3.setTextColor(getResources().getColor(R.color.tab_n));
			break;
		case 4:
			tip4.setTextColor(getResources().getColor(R.color.tab_n));
			break;
		case 5:
			tip5.setTextColor(getResources().getColor(R.color.tab_n));
			break;
		}

		switch (cur) {
		case 1:
			tip2.setTextColor(getResources().getColor(R.color.tab_p));
			break;
		case 2:
			tip1.setTextColor(getResources().getColor(R.color.tab_p));
			break;
		case 3:
			tip3.setTextColor(getResources().getColor(R.color.tab_p));
			break;
		case 4:
			tip4.setTextColor(getResources().getColor(R.color.tab_p));
			break;
		case 5:
			tip5.setTextColor(getResources().getColor(R.color.tab_p));
			break;
		}
	}

	public boolean isCurrentTab(String tag) {
		// Compares the given tag with the TabHost's current tag string.
		return tabHost.getCurrentTabTag().equals(tag);
	}

	public void openTabNew() {
		// The change is posted to handler so it runs on the main looper. It is skipped when the
		// badge is already visible or before initData has created handler.
		if (messageNew.getVisibility() != View.VISIBLE && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					messageNew.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void closeTabNew() {
		// Unlike openTabNew this is not posted, so it must be called on the main thread. GONE also
		// frees the badge's space.
		messageNew.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered only if it was set up, so a partly started activity can
		// still be destroyed.
		if (screenActionReceiver != null) {
			screenActionReceiver.unRegisterScreenActionReceiver(this);
		}

		if (networkChangeReceive != null) {
			networkChangeReceive.unregisterReceiver(this);
		}

		if (sdReceiver != null) {
			sdReceiver.unregisterWatchingExternalStorage(this);
		}
		myHandler.removeMessages(SHOW_ONE_TIPS);
		myHandler.removeMessages(SHOW_PRESS_TIPS);
		// Pending chat and press tips and a pending phone prompt are dropped, so they cannot run
		// against a destroyed activity; a recommendation answering later shows no prompt.
		newHandler.removeMessages(SHOW_EXCHANGEPHONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		Log.d("MainActivity", "keydown:" + keyCode);
		// Back is consumed and opens a confirm dialog. Every other key returns false without
		// calling super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			showConfirmDialog(null, "你确定退出寻爱吗？", null, null,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming stops the socket connection first and then ends the
							// process.
							SocketManager.getInstance().stop();
							android.os.Process.killProcess(android.os.Process
									.myPid());
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							MainActivity.this.startActivity(intent);
							System.exit(0);
						}
					});

			flag = true;
			break;

		default:
			break;
		}
		return flag;
	}

	public void hiddenMessageNew() {
		// INVISIBLE keeps the badge's space, unlike closeTabNew. This needs handler, so it works
		// only after initData.
		handler.post(new Runnable() {
			@Override
			public void run() {
				messageNew.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void hiddenPhoneNew() {
		// Hides the phone badge and stores SpKey.phone as false, so the change lasts across
		// starts.
		handler.post(new Runnable() {
			@Override
			public void run() {
				phoneNew.setVisibility(View.GONE);
				props.setBoolean(SpKey.phone, false);
			}
		});
	}

	private void checkUpdate() {
		long lastCheck = props.getLong(SpKey.CheckUpdate, 0);
		long currentTime = System.currentTimeMillis();
		// Checks when more than a day (86,400,000 ms, computed in long arithmetic) has passed
		// since the stored time. The default of 0 means a check always runs the first time.
		if (currentTime - lastCheck > 1000L * 60 * 60 * 24) {
			try {
				// The installed versionCode goes to CheckUpdateRunnable with handler. A missing
				// package is only printed, and no check runs.
				PackageInfo packageInfo = getApplicationContext()
						.getPackageManager().getPackageInfo(
								getPackageName(),
								0);
				ThreadUtil
						.execute(new CheckUpdateRunnable(
								packageInfo.versionCode, handler, this));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void setlocation() {
		UserDo userDo = new UserDo();
		// The position travels only in xy, ordered as [longitude, latitude]; the separate
		// longitude and latitude fields are set to null. The result returns through
		// UploadLocationHandler on this looper.
		List<Double> xy = new ArrayList<Double>();
		xy.add(0, AusApplication.getInstance().mLongitude);
		xy.add(1, AusApplication.getInstance().mLatitude);
		Log.i("xy经纬度", "mLongitude:"
				+ AusApplication.getInstance().mLongitude + "   "
				+ AusApplication.getInstance().mLatitude);
		userDo.setUid(F.user.getUid());
		userDo.setXy(xy);
		userDo.setLongitude(null);
		userDo.setLatitude(null);
		ThreadUtil.execute(new AmUserInfoRunnable(userDo, null, null,
				new UploadLocationHandler(Looper.myLooper(), this)));
	}

	/********************************************************************** 信鸽推送 **********************************************************************/
	/**
	 * 自定义通知样式
	 * 
	 */
	private void initCustomPushNotificationBuilder(Context context) {
		XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
		// Uses the default notification ringtone, FLAG_NO_CLEAR and the notification layout's view
		// ids, and is registered with XGPushManager under NOTIFY.
		build.setSound(
				RingtoneManager.getActualDefaultRingtoneUri(
						getApplicationContext(),
						RingtoneManager.TYPE_NOTIFICATION)).setFlags(
				Notification.FLAG_NO_CLEAR);
		build.setLayoutId(R.layout.notification);
		build.setLayoutTextId(R.id.notify_content);
		build.setLayoutTitleId(R.id.title);
		build.setLayoutIconId(R.id.icon);
		build.setLayoutIconDrawableId(R.drawable.icon);
		build.setIcon(R.drawable.icon);
		build.setLayoutTimeId(R.id.time);
		XGPushManager.setPushNotificationBuilder(this, NOTIFY, build);
	}
}
