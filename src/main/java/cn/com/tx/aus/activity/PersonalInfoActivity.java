/*
 * Shows one user's profile and the actions a viewer can take on it. onCreate binds the views, then
 * initData works out which user to show from the launching intent, and load fetches that user on a
 * worker thread through PersonInfoRunnable and PersonalInfoHandler; refreshData(UserWrap) then
 * fills every view from the loaded wrap. Click handling in onClick reads the shared userWrap,
 * switch_on, isMonthUser and the two permission flags that refreshData sets, and gates actions on
 * the viewer's own VIP level in F.user. Greetings and invitations are rate-limited with per-target
 * timestamps kept in PropertiesUtil. Separately, addRecommedPeople fetches a few random VIP users
 * in the background, and viplayout shows them as a tappable strip.
 */
package cn.com.tx.aus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.handler.AddRecommedHandler;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.handler.PayAttentionHandler;
import cn.com.tx.aus.handler.PersonalInfoHandler;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.runnable.PayAttentionRunnable;
import cn.com.tx.aus.runnable.PersonInfoRunnable;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.tx.aus.util.glide.GlideRoundTransform;
import cn.com.mivotia.aus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every button and as the photo gallery's item listener, so all
 * taps arrive at onClick or onItemClick.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, GalleryFlow.IOnItemClickListener {
	/**
	 * Intent extra holding a plain int uid; initData reads it only when no usable UserDo arrives
	 * under KEY_USER.
	 */
	public static final String KEY_UID="UI";
	/**
	 * Intent extra holding a Serializable UserDo; viplayout uses it to open another instance of
	 * this screen for a tapped VIP user.
	 */
	public static final String KEY_USER="UP";
	/**
	 * Rebuilt on each refreshData call that finds photos, so it always wraps the current user's
	 * photo list.
	 */
	PersonInfoGalleryAdpter adapter;
	PropertiesUtil props;
	PropertiesUtil prop = PropertiesUtil.getInstance();
	LocationDao locationDao;
	/**
	 * Created in initData on the calling thread's looper and handed to PersonInfoRunnable, so load
	 * results come back on the UI thread.
	 */
	PersonalInfoHandler handler;

	private RequestManager glideRequest;

	//签名
	TextView  monologue;
	//头像
	CircularImage face;
	//名字
	TextView nick;
	//个人信息
	private TextView age, height, income, location;
	TextView constellation,weight,blood,professional,marriage,house,charm,child,like,sex,place,personality,interest,parents,domicile,
		personals_age,personals_hight,personals_education,personals_income;
	LayoutInflater inflater;
	GalleryFlow gallery;
	TextView sayhi ;//打招呼
	TextView tv_phone;//交换手机
	RelativeLayout pay_att,ex_phone;//关注他/她
	ImageView iv_pay_att;
	LinearLayout constellation_layout,weight_layout,Blood_layout,professional_layout,marriage_layout,house_layout,charm_layout,child_layout,like_layout,
		sex_layout,place_layout,personality_layout,interest_layout,parents_layout,personals_layout;
	private LinearLayout friend_aut_house,friend_aut_edu,friend_aut_car,friend_aut_phone,friend_aut_card,friend_autLaout;
	TextView add_photo_content;
	View back ;
	/**
	 * Set by initData or newHandler to the uid being shown; stays 0 when the intent carries no
	 * usable id.
	 */
	int uid;
	int autCount = 0 ;
	ImageView chat,invitation_add_photo;
	Intent faceIntent;
	/**
	 * When true, initData asks newHandler for a recommended person instead of reading the intent.
	 */
	boolean nextperson = false;
	/**
	 * Set true by isBaoyue when the profile has no qq value; onClick then sends an invitation
	 * instead of copying. Cleared only in noBaoyue.
	 */
	private boolean qq_permission = false;
	/**
	 * Same rule as qq_permission, for the wechat field and button.
	 */
	private boolean wechat_permission = false;
	/**
	 * refreshData only ever sets this to true, when the viewer's own VIP level counts as a monthly
	 * member; it gates both contact buttons.
	 */
	private boolean isMonthUser = false;
	UserWrap userWrap;
	/**
	 * Mirrors the online-notice state (1 means on) and is passed to PayAttentionRunnable so the
	 * request and payAttentionChange know which way to toggle.
	 */
	private boolean switch_on = false;
	private TextView btn_lookqq,btn_lookwechat;
	
	/**
	 * Message code newHandler treats as "fetch a recommended person"; code 2 is the reply carrying
	 * the result.
	 */
	private final int NEXT_PERSON = 3;
	TextView qq, wechat;
	private Button gobuy_vip;
	View want_line_top,want_line_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_personal_info);


		initView();
		initData();
		addRecommedPeople();
	}



	/**
	 * 初始化View
	 */
	private void initView() {
		face = (CircularImage)findViewById(R.id.face);
		gallery = (GalleryFlow) findViewById(R.id.gallery);

		sayhi = (TextView) findViewById(R.id.sayhi);
		pay_att = (RelativeLayout) findViewById(R.id.pay_att);
		ex_phone = (RelativeLayout) findViewById(R.id.ex_phone);
		iv_pay_att = (ImageView) findViewById(R.id.iv_pay_att);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		add_photo_content = (TextView)findViewById(R.id.add_photo_content);
		back = findViewById(R.id.back);
		chat = (ImageView) findViewById(R.id.chat);
		gobuy_vip = (Button) findViewById(R.id.gobuy_vip);

		//个人信息
		age = (TextView) findViewById(R.id.age);
		height = (TextView) findViewById(R.id.height);
		income = (TextView) findViewById(R.id.income);
		location = (TextView) findViewById(R.id.location);
		nick = (TextView) findViewById(R.id.title);
		monologue = (TextView) findViewById(R.id.monologue);
		constellation = (TextView) findViewById(R.id.constellation);
		weight = (TextView) findViewById(R.id.weight);
		blood = (TextView) findViewById(R.id.blood);
		professional = (TextView) findViewById(R.id.professional);
		marriage = (TextView) findViewById(R.id.marriage);
		house = (TextView) findViewById(R.id.house);
		charm = (TextView) findViewById(R.id.charm);
		child = (TextView) findViewById(R.id.child);
		like = (TextView) findViewById(R.id.like);
		sex = (TextView) findViewById(R.id.sex);
		place = (TextView) findViewById(R.id.place);
		personality = (TextView) findViewById(R.id.personality);
		interest = (TextView) findViewById(R.id.interest);
		parents = (TextView) findViewById(R.id.parents);
		domicile = (TextView) findViewById(R.id.domicile);
		personals_age = (TextView) findViewById(R.id.personals_age);
		personals_hight = (TextView) findViewById(R.id.personals_hight);
		personals_education = (TextView) findViewById(R.id.personals_education);
		personals_income = (TextView) findViewById(R.id.personals_income);

		constellation_layout = (LinearLayout) findViewById(R.id.constellation_layout);
		weight_layout = (LinearLayout) findViewById(R.id.weight_layout);
		Blood_layout = (LinearLayout) findViewById(R.id.Blood_layout);
		professional_layout = (LinearLayout) findViewById(R.id.professional_layout); 
		marriage_layout	= (LinearLayout) findViewById(R.id.marriage_layout);
		house_layout = (LinearLayout) findViewById(R.id.house_layout);
		charm_layout = (LinearLayout) findViewById(R.id.charm_layout);
		child_layout = (LinearLayout) findViewById(R.id.child_layout);
		like_layout = (LinearLayout) findViewById(R.id.like_layout);
		sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
		place_layout = (LinearLayout) findViewById(R.id.place_layout);
		personality_layout = (LinearLayout) findViewById(R.id.personality_layout);
		interest_layout = (LinearLayout) findViewById(R.id.interest_layout);
		parents_layout = (LinearLayout) findViewById(R.id.parents_layout);
		friend_aut_house = (LinearLayout) findViewById(R.id.friend_aut_house);
		friend_aut_edu = (LinearLayout) findViewById(R.id.friend_aut_edu);
		friend_aut_car = (LinearLayout) findViewById(R.id.friend_aut_car);
		friend_aut_card = (LinearLayout) findViewById(R.id.friend_aut_card);
		friend_aut_phone = (LinearLayout) findViewById(R.id.friend_aut_phone);
		friend_autLaout = (LinearLayout) findViewById(R.id.friend_autLaout);
		personals_layout = (LinearLayout) findViewById(R.id.personals_layout);
		want_line_bottom = findViewById(R.id.want_line_bottom);
		want_line_top = findViewById(R.id.want_line_top);
		invitation_add_photo = (ImageView) findViewById(R.id.invitation_add_photo);
		qq = (TextView) findViewById(R.id.qq);
		wechat = (TextView) findViewById(R.id.wechat);
		btn_lookqq = (TextView) findViewById(R.id.btn_lookqq);
		btn_lookwechat = (TextView) findViewById(R.id.btn_lookwechat);

		// search_vip_item is declared near viplayout but bound here, so it is ready before the
		// recommendation result arrives.
		search_vip_item = findViewById(R.id.search_vip_item);
		// Every listener is this activity, so all these views are dispatched by id in the onClick
		// switch.
		btn_lookqq.setOnClickListener(this);
		btn_lookwechat.setOnClickListener(this);
		invitation_add_photo.setOnClickListener(this);
		ex_phone.setOnClickListener(this);
		pay_att.setOnClickListener(this);
		sayhi.setOnClickListener(this);
		face.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		chat.setOnClickListener(this);
		gobuy_vip.setOnClickListener(this);
		add_photo_content.setOnClickListener(this);
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		props = PropertiesUtil.getInstance();
		locationDao = new LocationDao(this);
		// Looper.myLooper() is the main looper here because onCreate runs on the UI thread.
		handler=new PersonalInfoHandler(Looper.myLooper(), this);

		back.setOnClickListener(this);
		// Reset so a missing or invalid intent leaves uid at 0 and nothing is loaded.
		uid=0;
		if (nextperson) {
			Message msg = new Message();
			msg.what = NEXT_PERSON;
			newHandler.sendMessage(msg);
		} else {
			// A full UserDo takes priority. userWrap is seeded with it right away, so the click
			// handlers already have a user before the load finishes. Example: a UserDo whose uid
			// is 0 fails the check and the KEY_UID extra is tried instead. If neither extra works,
			// userWrap stays null and the null-guarded click cases do nothing.
			final UserDo user = (UserDo) getIntent().getSerializableExtra(KEY_USER);
			if (null != user && NumericUtil.isNotNullOr0(user.getUid())) {
				userWrap=new UserWrap();
				userWrap.setUser(user);
				uid = user.getUid();
				load(user.getUid());
			} else if(getIntent().getIntExtra(KEY_UID, 0)>0){
				uid=  getIntent().getIntExtra(KEY_UID, 0);
				load(getIntent().getIntExtra(KEY_UID, 0));
			}
		} 
	}
	
	public void load(int uid){
		// Shows the loading dialog, then hands the fetch to a worker; the result is delivered to
		// handler.
		showClipLoadingDialog("加载中...");
		ThreadUtil.execute(new PersonInfoRunnable(uid, handler));
	}
	
	/**
	 * A null wrap is ignored, keeping whatever was shown before.
	 */
	public void refreshData(UserWrap userWrap){
		if (null != userWrap) {
			this.userWrap = userWrap;
			refreshData();
		}

	}

	/**
	 * Re-shows the constellation row before a new person loads, because refreshData hides it for a
	 * profile with no birth date.
	 */
	private void accordingToLayout(){
		constellation_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Used for monthly members: each handle that is filled in is shown in full with a copy label.
	 * A blank handle shows a placeholder with an invite label and sets its permission flag.
	 */
	private void isBaoyue() {
		if(StringUtil.isNotBlank(userWrap.getUser().getQq())){
			qq.setText(userWrap.getUser().getQq());
			btn_lookqq.setVisibility(View.VISIBLE);
			btn_lookqq.setText("点击复制");
		}else{
			qq.setText("QQ:未填写");
			btn_lookqq.setVisibility(View.VISIBLE);
			btn_lookqq.setText("邀请填写");
			qq_permission = true;
		}
		if(StringUtil.isNotBlank(userWrap.getUser().getWechat())){
			wechat.setText(userWrap.getUser().getWechat());
			btn_lookwechat.setVisibility(View.VISIBLE);
			btn_lookwechat.setText("点击复制");
		}else{
			wechat.setText("微信未填写");
			btn_lookwechat.setVisibility(View.VISIBLE);
			btn_lookwechat.setText("邀请填写");
			wechat_permission = true;
		}
	}

	/**
	 * Masks both handles for non-members and clears both flags, so a click is not treated as an
	 * invitation.
	 */
	private void noBaoyue() {
		qq.setText("Q  Q:***********");
		btn_lookqq.setVisibility(View.VISIBLE);
		btn_lookqq.setText("点击查看");
		wechat.setText("微信：***********");
		btn_lookwechat.setVisibility(View.VISIBLE);
		btn_lookwechat.setText("点击查看");
		qq_permission = false;
		wechat_permission = false;
	}

	/**
	 * 刷新数据
	 */
	private void refreshData(){
		if (null!=userWrap) {
			/**名字*/
			nick.setText(userWrap.getUser().getNick());

			// Only state 1 counts as on; a missing notice or any other state shows the off icon.
			if (userWrap.getOnlineNotice() != null && userWrap.getOnlineNotice().getState() == 1){
				iv_pay_att.setImageResource(R.drawable.pay_att_p);
				switch_on = true;
			}else {
				iv_pay_att.setImageResource(R.drawable.pay_att_n);
				switch_on = false;
			}

			// The check uses the viewer's VIP level from F.user, not the profile's, to decide
			// whether the handles are revealed.
			if(VipUtil.isMonthUser(F.user.getVip())){
				isMonthUser = true;
				isBaoyue();
			}else{
				noBaoyue();
			}

			if(userWrap.getUser() != null){
				if(null != userWrap.getUser().getBirth()){
					// birth2Age returns a byte. An age of 0 or less hides the field, just like a
					// missing birth date.
					byte num = DateUtil.birth2Age(userWrap.getUser().getBirth());
					if(num>0){
						age.setText(new StringBuilder(Byte.toString(num)).append("岁").toString());
						age.setVisibility(View.VISIBLE);
					}else{
						age.setVisibility(View.GONE);
					}
				} else	{
					age.setVisibility(View.GONE);
				}

				if(null != userWrap.getUser().getHeight()){
					// Example: a height of 170 is shown as "170cm".
					height.setText(new StringBuilder(userWrap.getUser().getHeight().toString()).append("cm").toString());
					height.setVisibility(View.VISIBLE);
				} else {
					height.setVisibility(View.GONE);
				}

				if(null != userWrap.getUser().getIncome()){
					income.setText(IncomeEnum.getIncome(userWrap.getUser().getIncome()).value);
					income.setVisibility(View.VISIBLE);
				} else {
					income.setVisibility(View.GONE);
				}
				
				if(null != userWrap.getUser().getProvince()){
					// The province and city names are joined with no separator. Only a null
					// province hides the row.
					location.setText(new StringBuilder(locationDao.getLocation(userWrap.getUser().getProvince()).getName())
							.append(locationDao.getLocation(userWrap.getUser().getCity()).getName()).toString());
				} else {
					location.setVisibility(View.GONE);
				}
				if(StringUtil.isNotBlank(userWrap.getUser().getSummary())){
					System.out.println("summary:"+userWrap.getUser().getSummary());
					monologue.setText(userWrap.getUser().getSummary());
				}
				/**头像*/
				if(StringUtil.isNotBlank(userWrap.getUser().getFace())){
					// The avatar is loaded in the SMALL size; when the face is blank the view
					// keeps its current image.
					ImageUtil.setImageFast(userWrap.getUser().getFace(), face, ImageUtil.PhotoType.SMALL);
				}
				// The constellation text is derived from the birth value; a null or 0 birth hides
				// the whole row.
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getBirth()))	{
					constellation.setText(DateUtil.getStarByBirth(userWrap.getUser().getBirth()));
				}else{
					constellation_layout.setVisibility(View.GONE);
				}

			    // Verification badges. The phone badge needs a true flag, and the other four need
			    // the value 3. Each badge shown adds 1 to autCount, which is not reset here, so
			    // repeated refreshes keep adding to it.
			    if (userWrap.getUser().getVPhone() != null) {
					if (userWrap.getUser().getVPhone()) {
						friend_aut_phone.setVisibility(View.VISIBLE);
						autCount++;
					}else{
						friend_aut_phone.setVisibility(View.GONE);
					}
				}else {
					friend_aut_phone.setVisibility(View.GONE);
				}
				
				if(userWrap.getUser().getVVId() != null && userWrap.getUser().getVVId() == 3){
					friend_aut_card.setVisibility(View.VISIBLE);
					autCount++;
				}else{
					friend_aut_card.setVisibility(View.GONE);
				}
				
				if(userWrap.getUser().getVHouse() != null && userWrap.getUser().getVHouse() == 3){
					friend_aut_house.setVisibility(View.VISIBLE);
					autCount++;
				}else{
					friend_aut_house.setVisibility(View.GONE);
				}
				
				if(userWrap.getUser().getVCar() != null && userWrap.getUser().getVCar() == 3){
					friend_aut_car.setVisibility(View.VISIBLE); 
					autCount++;
				}else{
					friend_aut_car.setVisibility(View.GONE);
				}

				if(userWrap.getUser().getVEdu() != null && userWrap.getUser().getVEdu() == 3){
					friend_aut_edu.setVisibility(View.VISIBLE);
					autCount++;
				}else{
					friend_aut_edu.setVisibility(View.GONE);
				}

				// Each coded field below follows one pattern: NumericUtil.isNotNullOr0 treats both
				// null and 0 as unset and hides the row. Any other code is turned into its label
				// through the matching enum lookup.
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getBlood())){
					blood.setText(BloodEnum.getEdu(userWrap.getUser().getBlood()).value);
					Blood_layout.setVisibility(View.VISIBLE);
				}else{
					Blood_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getWeight())){
					weight.setText(userWrap.getUser().getWeight() + "kg");
					weight_layout.setVisibility(View.VISIBLE);
				}else{
					weight_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getJob())){
					professional.setText(JobEnum.getJob(userWrap.getUser().getJob()).value);
					professional_layout.setVisibility(View.VISIBLE);
				}else{
					professional_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getBeauty())){
					charm.setText(BeautyEnum.getBeauty(userWrap.getUser().getBeauty()).value);
					charm_layout.setVisibility(View.VISIBLE);
				}else{
					charm_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getHouse())){
					house.setText(HouseEnum.getHouse(userWrap.getUser().getHouse()).value);
					house_layout.setVisibility(View.VISIBLE);
				}else{
					house_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getMarry())){
					marriage.setText(MarryEnum.getMarry(userWrap.getUser().getMarry()).value);
					marriage_layout.setVisibility(View.VISIBLE);
				}else{
					marriage_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getWantBaby())){
					child.setText(WantbabyEnum.getWantBaby(userWrap.getUser().getWantBaby()).value);
					child_layout.setVisibility(View.VISIBLE);
				}else{
					child_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getRmtLove())){
					place.setText(RmtloveEnum.getRmtLove(userWrap.getUser().getRmtLove()).value);
					place_layout.setVisibility(View.VISIBLE);
				}else{
					place_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getMsex())){
					sex.setText(MsexEnum.getMsex(userWrap.getUser().getMsex()).value);
					sex_layout.setVisibility(View.VISIBLE);
				}else{
					sex_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getWithFamily())){
					parents.setText(WithfamilyEnum.getWithFamily(userWrap.getUser().getWithFamily()).value);
					parents_layout.setVisibility(View.VISIBLE);
				}else{
					parents_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getLike())){
					// The same like code is read against a different label set depending on the
					// profile's sex: 1 uses LikeFemaleEnum, anything else uses LikeMaleEnum.
					like.setText((userWrap.getUser().getSex()==1) ? LikeFemaleEnum.getItem(userWrap.getUser().getLike()).value:LikeMaleEnum.getItem(userWrap.getUser().getLike()).value);
					like_layout.setVisibility(View.VISIBLE);
				}else{
					like_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getInterest())){
					// The whole interest value is passed to InterestWrap, which builds the
					// description text; personality below works the same way through PersonalWrap.
					interest.setText(InterestWrap.getInterestDesc(userWrap.getUser().getInterest()));
					interest_layout.setVisibility(View.VISIBLE);
				}else{
					interest_layout.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getPersonal())){
					personality.setText(PersonalWrap.getPersonalDesc(userWrap.getUser().getPersonal()));
					personality_layout.setVisibility(View.VISIBLE);
				}else{
					personality_layout.setVisibility(View.GONE);
				}

			}

			//择偶条件
			if(userWrap.getUserWant() != null) {
				UserWantDo uw = userWrap.getUserWant();

				if(NumericUtil.isNotNullOr0(uw.getProvince())){
					domicile.setText(locationDao.getLocation(uw.getProvince()).getName());
					domicile.setVisibility(View.VISIBLE);
				}else{
					domicile.setVisibility(View.GONE);
				}

				// Either bound alone is enough to show the row; AusUtil formats the pair,
				// including a missing side.
				if(NumericUtil.isNotNullOr0(uw.getMinAge())||NumericUtil.isNotNullOr0(uw.getMaxAge())){
					personals_age.setText(AusUtil.getWantAge(uw.getMinAge(), uw.getMaxAge()));
					personals_age.setVisibility(View.VISIBLE);
				}else{
					personals_age.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(uw.getMinHeight())||NumericUtil.isNotNullOr0(uw.getMaxHeight())){
					personals_hight.setText(AusUtil.getWantHeight(uw.getMinHeight(), uw.getMaxHeight()));
					personals_hight.setVisibility(View.VISIBLE);
				}else{
					personals_hight.setVisibility(View.GONE);
				}

				// Only minimum education and minimum income are shown; they are looked up through
				// EduEnum and IncomeEnum.
				if(NumericUtil.isNotNullOr0(uw.getMinEdu())){
					personals_education.setText(EduEnum.getEdu(uw.getMinEdu()).value);
					personals_education.setVisibility(View.VISIBLE);
				}else{
					personals_education.setVisibility(View.GONE);
				}

				if(NumericUtil.isNotNullOr0(uw.getMinIncome())){
					personals_income.setText(IncomeEnum.getIncome(uw.getMinIncome()).value);
					personals_income.setVisibility(View.VISIBLE);
				}else{
					personals_income.setVisibility(View.GONE);
				}

				personals_layout.setVisibility(View.VISIBLE);
			}else{
				personals_layout.setVisibility(View.GONE);
				want_line_bottom.setVisibility(View.GONE);
				want_line_top.setVisibility(View.GONE);
			}

			//照片
			if(userWrap.getPhotos() != null && userWrap.getPhotos().size()>0) {
				adapter = new PersonInfoGalleryAdpter(this, userWrap.getPhotos());
				gallery.setAdapter(adapter);
				gallery.setOnItemClickListener(this);
				gallery.setVisibility(View.VISIBLE);
			}else{
				gallery.setVisibility(View.GONE);
				add_photo_content.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void receiveMessage(Object msg) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(int position) {
		if (position < userWrap.getPhotos().size()) {
			Intent intent=new Intent(this, PhotoFlowActivity.class);
			intent.putExtra("KD", (ArrayList<UserPhotoDo>) userWrap.getPhotos());
			intent.putExtra("KP", position);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.face:
			// Opens the avatar in PhotoFlowActivity as a one-item list. This is skipped when there
			// is no face, or when the face equals either of two fixed image addresses.
			if(userWrap!=null && userWrap.getUser() !=null && userWrap.getUser().getFace() != null && !userWrap.getUser().getFace().equals("http://img0.photohost.example/res/img/picture/ap/small/png/68/141016/1413456120952.png") && !userWrap.getUser().getFace().equals("http://img0.photohost.example/res/img/picture/ap/small/png/11/141016/1413456121510.png")){
				faceIntent = new Intent(this, PhotoFlowActivity.class);
				ArrayList<UserPhotoDo> list = new ArrayList<UserPhotoDo>();
		        UserPhotoDo photoDo = new UserPhotoDo();
		        photoDo.setPhoto(userWrap.getUser().getFace());
		        list.add(photoDo);
		        faceIntent.putExtra("KD", list);
				faceIntent.putExtra("KP", 0);
				startActivity(faceIntent);
			}
			break;
			/**交换手机*/
		case R.id.tv_phone:
		// Both phone views share this case. Only SVIP viewers can exchange numbers. A viewer with
		// no phone number on file first gets a dialog that collects it for this target uid;
		// otherwise AskPhoneRunnable sends the request. Non-SVIP viewers get an upsell dialog
		// instead.
		case R.id.ex_phone:
			if(userWrap != null && userWrap.getUser() != null){
				if(VipUtil.isSvipUser(F.user.getVip())){
					/**验证自己的手机号是否为空，为空设置*/
					if (StringUtil.isBlank(F.user.getPhone())) {
						new ExchangePhoneDialog(PersonalInfoActivity.this)
								.builder()
								.setMsg(
										"请输入电话号码，该信息不对外公开")
								.setTuid(userWrap.getUser().getUid())
								.show();
					}else{
						ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(PersonalInfoActivity.this), userWrap.getUser().getUid()));
					}
				}else{
					new ExchangePhoneDialog(PersonalInfoActivity.this)
							.builder()
							.setMsg(
									"只有开通SVIP的用户才能互换手机号码哦~")
							.setNegativeButton(
									"开通SVIP", new View.OnClickListener() {
										@Override
										public void onClick(
												View v) {
											Intent goBuy = new Intent(
													PersonalInfoActivity.this,
													BuySvipActivity.class);
											goBuy.putExtra(BuySvipActivity.TALKINGDATA_STATISTICATION, 3);
											startActivity(goBuy);
										}
									}).show();
				}
			}
			break;
			/**进入聊天*/
		case R.id.chat:
			// When ChatActivity.FLAG_SWITCH is set, this screen just closes instead of opening
			// another ChatActivity.
			if (ChatActivity.FLAG_SWITCH) {
				finish();
				break;
			}
			if (null == userWrap) {
				break;
			}
			// The profile's UserDo is passed under "kf" so the chat knows its partner.
			Intent sm = new Intent(PersonalInfoActivity.this, ChatActivity.class);
			sm.putExtra("kf", userWrap.getUser());
			startActivity(sm);
			break;
		case R.id.pay_att:
			/**关注他/她，设置这个人上线提醒，对方会收到消息*/
			if (null!= userWrap) {
				// Only VIP viewers can toggle online reminders. The current switch_on goes to both
				// the runnable and its handler so the result can be applied against the prior
				// state.
				if(VipUtil.isVipUser(F.user.getVip())){
					showClipLoadingDialog("加载中");
					ThreadUtil.execute(new PayAttentionRunnable(userWrap.getUser().getUid(), new PayAttentionHandler(switch_on,Looper.myLooper(), this), switch_on));
				}else{
					showPromptDialog("提示", "开通VIP才可以对对方设置上线提醒，同时在首页获得更多曝光率，更多特权！", "开通VIP ", "取消", new View.OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							dismissPromptDialog();
							Intent intent_baoyue = new Intent(PersonalInfoActivity.this, BuyVipActivity.class);
							startActivity(intent_baoyue);
						}
					}); 
				}
			}
			break;
		// Falls through, so both photo-invitation views share the logic below.
		case R.id.invitation_add_photo:
			/**邀请对方上传照片*/
		case R.id.add_photo_content:
			if(userWrap != null && userWrap.getUser() != null){
				// Limits photo requests to one per target per 24 hours (86400000 ms), using a
				// timestamp stored under a key built from the target uid. No record (0) or a
				// record older than a day sends the request and stores the current time; anything
				// newer only shows a toast.
				long lastCheckphoto= 0l;
				lastCheckphoto=props.getLong(PropertiesUtil.SpKey.isInvitationPhoto+userWrap.getUser().getUid().toString(), 0l);
	        	if(lastCheckphoto==0){//没有记录就显示
	        		PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isInvitationPhoto+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.invitationPhotos());
	        		showPromptDialog("提示", "已成功发送照片要求，对方也会渴望看到你更多照片哟！", "上传照片", "取消", new View.OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							dismissPromptDialog();
							Intent intent = new Intent(mBaseContext, PersonalPhotoActivity.class);
							startActivity(intent);
						}
					});
				}else if(System.currentTimeMillis()-lastCheckphoto<86400000){
					Toast.makeText(this, "已邀请过了，明天再邀请吧", Toast.LENGTH_SHORT).show();
				}else{
					PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isInvitationPhoto+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.invitationPhotos());
					showPromptDialog("提示", "已成功发送照片要求，对方也会渴望看到你更多照片哟！", "上传照片", "取消", new View.OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							dismissPromptDialog();
							Intent intent = new Intent(mBaseContext, PersonalPhotoActivity.class);
							startActivity(intent);
						}
					}); 
				}
			}
			break;
		case R.id.btn_lookqq:
			// 点击复制

			if(userWrap != null && userWrap.getUser() != null){
				// Non-members get the monthly upsell. Members either copy the shown handle or,
				// when the handle is blank, send a one-time invitation.
				if(isMonthUser){
					if(qq_permission){
						// Stored time is only compared to 0, so there is no daily window. The key
						// is shared with the wechat button, so one invitation through either
						// button blocks both.
						if(props.getLong(PropertiesUtil.SpKey.isAskQQWechat+userWrap.getUser().getUid().toString(), 0)==0){
							PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isAskQQWechat+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
							ChatService.getInstance().sayHello(userWrap.getUser(),
									"你好我是"+F.user.getNick()+"，我对你很感兴趣可以邀请你填写联系方式吗？想和你有更多的接触机会。");
							Toast.makeText(this, "已成功邀请对方填写QQ微信", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this, "已邀请过对方填写QQ微信", Toast.LENGTH_SHORT).show();
						}
					}else{
						ClipboardManager copy_qq = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the qq TextView text, which isBaoyue set to the bare handle when
						// one exists.
						copy_qq.setText(qq.getText().toString().trim());
						Toast.makeText(this, "成功复制qq号", Toast.LENGTH_SHORT).show();
					}
				}else{
					showPromptDialog("提示", "只有开通包月会员的用户才能像对方索要QQ号哟，同时全网免费聊天，更多特权！", "开通包月 ", "取消", new View.OnClickListener() {  
						@Override  
						public void onClick(View v) {  
							dismissPromptDialog();
							Intent intent_baoyue = new Intent(PersonalInfoActivity.this, BuyMonthActivity.class);
							startActivity(intent_baoyue);
						}
					});
				}
			}
			break;
		// Mirrors btn_lookqq for the wechat field, using the same shared invitation key.
		case R.id.btn_lookwechat:
			if(userWrap != null && userWrap.getUser() != null){
				if(isMonthUser){
					if(wechat_permission){
						if(props.getLong(PropertiesUtil.SpKey.isAskQQWechat+userWrap.getUser().getUid().toString(), 0)==0){
							PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isAskQQWechat+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
							ChatService.getInstance().sayHello(userWrap.getUser(),
									"你好我是"+F.user.getNick()+"，我对你很感兴趣可以邀请你填写联系方式吗？想和你有更多的接触机会。");
							Toast.makeText(this, "已成功邀请对方填写QQ微信", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this, "已邀请过对方填写QQ微信", Toast.LENGTH_SHORT).show();
						}
					}else{
						ClipboardManager copy_wechat = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						copy_wechat.setText(wechat.getText().toString().trim());
						Toast.makeText(this, "成功复制微信号", Toast.LENGTH_SHORT).show();
					}
				}else{
					showPromptDialog("提示", "只有开通包月会员的用户才能像对方索要微信号哟，同时全网免费聊天，更多特权！", "开通包月", "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissPromptDialog();
							Intent intent_baoyue = new Intent(PersonalInfoActivity.this, BuyMonthActivity.class);
							startActivity(intent_baoyue);
						}
					});
				}
			}
			break;
		case R.id.gobuy_vip:
			// Opens the monthly membership purchase, the same target as the contact-button
			// upsells.
			Intent gobuy = new Intent(mBaseContext, BuyMonthActivity.class);
			startActivity(gobuy);
			break;
		case R.id.sayhi:
			/**点击打招呼*/
			if(userWrap != null && userWrap.getUser() != null){
				long lastCheck= 0l;
				// Greetings are limited to one per target per 24 hours, tracked by a timestamp
				// stored per uid.
				lastCheck=props.getLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), 0l);
				if(lastCheck==0){
					PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
					Toast.makeText(this, "已和对方打招呼", Toast.LENGTH_SHORT).show();
				}else if(System.currentTimeMillis()-lastCheck<86400000){
					// Remaining time is truncated to whole hours. Example: last greeting 5.5 h ago
					// leaves 66600000 ms, which is 18.5 h, and the toast shows 18.
					long toasttime = 86400000-(System.currentTimeMillis()-lastCheck);
					double result = toasttime*1.0/3600000;
					Toast.makeText(this, "距离下次对TA发送心动还有"+new Double(result).intValue()+"小时", Toast.LENGTH_SHORT).show();
				}else{
					PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
					Toast.makeText(this, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	/**
	 * Takes the state from before the request and flips it, updating the icon and switch_on
	 * together.
	 */
	public void payAttentionChange(boolean switch_on){
		if(!switch_on){
			iv_pay_att.setImageResource(R.drawable.pay_att_p);
			this.switch_on = true;
		}else{
			iv_pay_att.setImageResource(R.drawable.pay_att_n);
			this.switch_on = false;
		}
	}

	/**
	 * Built without a looper argument, so it binds to the thread that creates the activity, which
	 * is the UI thread.
	 */
	private Handler newHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Reads the reply stored under "KR"; an error or null result does nothing.
				AusResultDo nextdo = (AusResultDo) msg.getData().getSerializable("KR");
				if (!nextdo.isError() && null != nextdo.getResut()) {
					List<UserDo> data = JsonUtil.Json2List(nextdo.getResut().toString(), UserDo.class);
					if (null != data && data.size()>0) {
						// Picks a random entry: Math.random()*size truncated gives 0 to size-1, so
						// with 4 users the index is 0, 1, 2 or 3.
						UserDo user = data.get((int) (Math.random()*data.size()));
						// Swaps the user in the existing wrap and reloads. This needs userWrap to
						// be non-null already.
						userWrap.setUser(user);
						accordingToLayout();
						uid = user.getUid();
						load(user.getUid());
					}
				}
				break;
			case NEXT_PERSON:
				// Requests a recommendation on a worker thread; the reply is expected back on this
				// handler under code 2.
				ThreadUtil.execute(new RecommendLoadRunnable(1, newHandler));
				break;
			}
		}
	};

	/**
	 * Hides the search entry, then adds one item to mygallery for each VIP user without clearing
	 * earlier items. Each item's face is loaded through Glide with rounded corners and a
	 * cross-fade, and tapping it opens this screen for that user under KEY_USER. The section,
	 * search_vip_item and gobuy_vip are shown at the end.
	 */
	public void viplayout(final List<UserDo> vipUsers){
		inflater = LayoutInflater.from(this);
		glideRequest = Glide.with(this);
		HorizontalScrollView view =(HorizontalScrollView)findViewById(R.id.scrollview_id);
		LinearLayout mygallery = (LinearLayout)findViewById(R.id.mygallery);
		findViewById(R.id.searh_vip_click).setVisibility(View.GONE);
		for(int i = 0 ; i < vipUsers.size(); i++){
			View topView = inflater.inflate(R.layout.search_top_item, null);
			ImageView search_image = (ImageView)topView.findViewById(R.id.search_image);
			final UserDo vipUser = vipUsers.get(i);
			glideRequest.load(vipUser.getFace()).transform(new GlideRoundTransform(mBaseContext)).crossFade().into(search_image);
				search_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mBaseContext, PersonalInfoActivity.class);
						intent.putExtra(PersonalInfoActivity.KEY_USER, vipUser);
						startActivity(intent);
					}
				});
			mygallery.addView(topView);
		}
		findViewById(R.id.search_vip_content).setVisibility(View.VISIBLE);
		search_vip_item.setVisibility(View.VISIBLE);
		gobuy_vip.setVisibility(View.VISIBLE);
	}

	private View search_vip_item;
	private Handler searchRandomVipHandler;
	/**
	 * Runs the search on a worker thread for users of the opposite sex (a viewer sex of 1 asks for
	 * 2, anything else asks for 1) in the viewer's province, limited to 4. The message code is 0
	 * on success and -1 on error. The result goes under "key_result" to AddRecommedHandler, which
	 * is created first so it is set before the worker uses it.
	 */
	private void addRecommedPeople() {

		searchRandomVipHandler = new AddRecommedHandler(this);
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				AusResultDo rst = UserService.getInstance().searchRandomVipV2(F.user.getSex() == 1 ? 2 : 1, F.user.getProvince(), 4);
				Bundle bundle = new Bundle();
				msg.what = -1;
				if (!rst.isError())
					msg.what = 0;
				bundle.putSerializable("key_result", rst);
				msg.setData(bundle);
				searchRandomVipHandler.sendMessage(msg);
			}
		});
	}
}
