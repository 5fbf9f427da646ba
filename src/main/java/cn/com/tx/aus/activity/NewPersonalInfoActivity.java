/*
 * Shows another user's profile screen: basic details, verification badges, partner preferences and
 * a photo gallery, plus actions for chatting, greeting and swapping phone numbers. onCreate looks
 * up the views, then initData picks the user from the intent (a serialized UserDo or a bare uid).
 * load then runs PersonInfoRunnable in the background with the PersonalInfoHandler. The loaded
 * UserWrap is kept in the userWrap field, which refreshData renders and which the click and
 * gallery actions read. A second handler, newHandler, can fetch a recommended list, pick one user
 * at random and load that user instead.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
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
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.handler.PersonalInfoHandler;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.runnable.PersonInfoRunnable;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the screen's buttons and as the gallery's item listener.
 */
public class NewPersonalInfoActivity extends BaseActivity implements View.OnClickListener,GalleryFlow.IOnItemClickListener {
	
	
	/**
	 * Intent extra key for a serialized UserDo; initData prefers it over KEY_UID when its uid is
	 * non-zero.
	 */
	public static final String KEY_USER = "UP";
	/**
	 * Intent extra key for a bare int uid, used only when no usable UserDo was passed; values of 0
	 * or below load nothing.
	 */
	public static final String KEY_UID = "UI";
	View back;
	GalleryFlow gallery;
	TextView interest;
	RoundedCornerImageView face;
	TextView monologue,nick,personality,constellation,weight, blood ,professional , marriage , house
	,charm ,child,like ,sex,place,domicile   ,parents,  personals_age,  personals_hight,  personals_education , personals_income;   // 个人资料 
	LinearLayout constellation_layout ,weight_layout ,Blood_layout  ,professional_layout ,marriage_layout ,house_layout ,charm_layout ,child_layout,
	   like_layout ,sex_layout ,place_layout ,personality_layout ,interest_layout ,parents_layout;  // 个人资料
	LinearLayout personals_layout;  //择偶条件
	ImageView vip;
	PersonInfoGalleryAdpter adapter;
	PersonalInfoHandler handler ;
	UserWrap userWrap;
	private LinearLayout friend_autLaout; //认证布局
	private LinearLayout friend_aut_phone , friend_aut_card,friend_aut_house,friend_aut_car ,friend_aut_edu; //手机，身份证，房车，学历认证
	
	/**
	 * Uid of the profile being shown; stays 0 when the intent gives no usable user.
	 */
	int uid;
	private TextView aut;		// 认证
	/**
	 * Message code that newHandler treats as a request to fetch a recommended user; code 2 is that
	 * fetch's result.
	 */
	private final int NEXT_PERSON = 3;
	private Boolean flag_next = false ;
	Intent faceIntent ;
	PropertiesUtil prop = PropertiesUtil.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_personal_info);
		// initView must run first, because initData attaches listeners to the views it looks up.
		initView();
		initData();
	}
	
	private void initView(){
		
		flag_next = getIntent().getBooleanExtra("person_next", false);
		back = findViewById(R.id.back);
		
		face = (RoundedCornerImageView) findViewById(R.id.face);
		gallery = (GalleryFlow) findViewById(R.id.gallery);
		nick = (TextView) findViewById(R.id.nick);   //昵称
		vip = (ImageView) findViewById(R.id.vip);
		aut = (TextView) findViewById(R.id.aut);
		monologue = (TextView) findViewById(R.id.monologue);  // 独白
		constellation = (TextView) findViewById(R.id.constellation);  //星座
		weight = (TextView) findViewById(R.id.weight);  // 体重
		blood = (TextView) findViewById(R.id.blood);  //血型
		professional = (TextView) findViewById(R.id.professional);   //职业
		marriage = (TextView) findViewById(R.id.marriage);  //婚姻
		house = (TextView) findViewById(R.id.house);   //住房
		charm = (TextView) findViewById(R.id.charm);  //魅力
		child = (TextView) findViewById(R.id.child); // 子女
		like = (TextView) findViewById(R.id.like);  // 性取向
		
		sex = (TextView) findViewById(R.id.sex);  // 性别
		place = (TextView) findViewById(R.id.place); // 异地恋
		personality = (TextView) findViewById(R.id.personality);  // 性格
		interest = (TextView) findViewById(R.id.interest);  //爱好 
		parents = (TextView) findViewById(R.id.parents);  // 父母
		domicile = (TextView) findViewById(R.id.domicile);   //家乡
		
		personals_age  = (TextView) findViewById(R.id.personals_age);   // 偶年龄
		personals_hight = (TextView) findViewById(R.id.personals_hight); // 偶身高
		personals_education = (TextView) findViewById(R.id.personals_education);  // 偶学历
		personals_income = (TextView) findViewById(R.id.personals_income);  //偶 收入
		
		
		constellation_layout = (LinearLayout) findViewById(R.id.constellation_layout) ; // 星座布局
		weight_layout =  (LinearLayout) findViewById(R.id.weight_layout) ;  //体重
		Blood_layout = (LinearLayout) findViewById(R.id.Blood_layout);  //血型
	    professional_layout = (LinearLayout) findViewById(R.id.professional_layout) ;  //职业
	    marriage_layout = (LinearLayout) findViewById(R.id.marriage_layout) ;   //婚姻
	   house_layout = (LinearLayout) findViewById(R.id.house_layout);   //住房
	   charm_layout = (LinearLayout) findViewById(R.id.charm_layout)  ;  //魅力
	   child_layout = (LinearLayout) findViewById(R.id.child_layout) ;    // 子女
	   like_layout  = (LinearLayout) findViewById(R.id.like_layout);   //性取向
	   sex_layout = (LinearLayout) findViewById(R.id.sex_layout) ;    // 性別
	   place_layout = (LinearLayout) findViewById(R.id.place_layout) ;    // 异地恋
	   personality_layout = (LinearLayout) findViewById(R.id.personality_layout);   //性格
	   interest_layout = (LinearLayout) findViewById(R.id.interest_layout); // 爱好
	   parents_layout = (LinearLayout) findViewById(R.id.parents_layout);   //父母
	   
	   friend_aut_house = (LinearLayout) findViewById(R.id.friend_aut_house);
	   friend_aut_edu = (LinearLayout) findViewById(R.id.friend_aut_edu);
	   friend_aut_car = (LinearLayout) findViewById(R.id.friend_aut_car);
	   friend_aut_card = (LinearLayout) findViewById(R.id.friend_aut_card);
	   friend_aut_phone = (LinearLayout) findViewById(R.id.friend_aut_phone);
	   friend_autLaout = (LinearLayout) findViewById(R.id.friend_autLaout);
	   
	   personals_layout = (LinearLayout) findViewById(R.id.personals_layout ); //择偶条件布局
		
	}
	
	private void initData(){
		props =  PropertiesUtil.getInstance();
		locationDao = new LocationDao(this);
		// Built on the main looper; load hands it to PersonInfoRunnable, so whatever the runnable
		// sends to it is handled on the UI thread.
		handler = new PersonalInfoHandler(getMainLooper(), this);
		back.setOnClickListener(this);
		face.setOnClickListener(this);
		uid = 0;
		if(nextperson){
			Message msg = new Message();
			msg.what = NEXT_PERSON;
			newHandler.sendMessage(msg);
		}else{
			// A passed UserDo is wrapped at once, so clicks that read userWrap already have the
			// user; the full load still runs for the same uid.
			UserDo user = (UserDo) getIntent().getSerializableExtra(KEY_USER);
			if(user!=null&&NumericUtil.isNotNullOr0(user.getUid())){
				userWrap = new UserWrap();
				userWrap.setUser(user);
				uid = user.getUid();
				load(user.getUid());
			}else if(getIntent().getIntExtra(KEY_UID,0)>0){
				uid = getIntent().getIntExtra(KEY_UID,0);
				load(getIntent().getIntExtra(KEY_UID,0));
			}
		}
		// tv_phone shares the phone-exchange branch with sendPhone in onClick.
		findViewById(R.id.tv_phone).setOnClickListener(this);
	}
	
	/**
	 * Shows the loading dialog, then fetches the profile for uid off the UI thread through
	 * ThreadUtil; the dialog is not dismissed in this method.
	 */
	public void load(int uid){
		showClipLoadingDialog("加载中...");
		ThreadUtil.execute(new PersonInfoRunnable(uid, handler));
	}
	
	/**
	 * Entry point for a loaded profile: a null wrap is ignored, and the previous userWrap and
	 * views stay as they are.
	 */
	public 	void  refreshData(UserWrap userWrap)  {
		if(userWrap!=null){
			this.userWrap = userWrap;
			refreshData();
		}
	}
	/**
	 * refreshData can hide the constellation row when a user has no birth date, but it never shows
	 * that row again, so this restores it before another user is loaded.
	 */
	private void accordingToLayout(){
		constellation_layout.setVisibility(View.VISIBLE);
	}
	
	
	 
	/**
	 * Set on each refresh, depending on whether the viewer is a month member.
	 */
	private boolean qq_permission ; 
	private boolean wechat_permission;
	/**
	 * For a month-member viewer, sets a permission to true when the viewed user's QQ or WeChat
	 * field is blank.
	 */
	private void isBaoyue(){
		if(!StringUtil.isNotBlank(userWrap.getUser().getQq())){  
			 
			qq_permission = true;
		}
		if(!StringUtil.isNotBlank(userWrap.getUser().getWechat())){
			 
			wechat_permission = true;
		}
	}
	private void noBaoyue(){
		 
			qq_permission = false;
		 
		
		 
			wechat_permission = false;
		 
	}
	
	/**
	 * Renders userWrap into the views. Most rows are set both ways, shown with text or set to
	 * GONE, so rendering another user overwrites the previous state.
	 */
	private void refreshData() {
		if (userWrap != null) {
			userWrap.getUser().getNick();
			
			
			// switch_on reflects whether the viewed user's online notice has state 1; a missing
			// notice counts as off.
			if(userWrap.getOnlineNotice()!=null&&userWrap.getOnlineNotice().getState()==1){
				switch_on=true;
			}else{
				switch_on = false;
			}
			// The viewer's own vip level, from F.user, picks the permission branch, not the viewed
			// user's level.
			if(VipUtil.isMonthUser(F.user.getVip())){
				isBaoyue();
			}else{
				noBaoyue();
			}
			
			if (userWrap.getUser() != null) {
				if(StringUtil.isNotBlank(userWrap.getUser().getSummary())){
					System.out.println("summary:"+userWrap.getUser().getSummary());
					monologue.setText(userWrap.getUser().getSummary());
				}
				if(StringUtil.isNotBlank(userWrap.getUser().getNick())){   //昵称
					nick.setText(StringUtil.deHtml(userWrap.getUser().getNick()));
				}
				if(StringUtil.isNotBlank(userWrap.getUser().getFace())){
					ImageUtil.setImageFast(userWrap.getUser().getFace(), face, ImageUtil.PhotoType.SMALL);
				}
				if(NumericUtil.isNotNullOr0(  userWrap.getUser().getBirth() )){   // 出生年月
					constellation.setText(DateUtil.getStarByBirth(userWrap.getUser().getBirth()));

				}else{
					constellation_layout.setVisibility(View.GONE);
				}
				// Reset before the check, so a non-VIP user shown after a VIP one loses the badge.
				vip.setVisibility(View.GONE);
				if(VipUtil.isVipUser(userWrap.getUser().getVip())){
					vip.setVisibility(View.VISIBLE);
				}
				
				
				// Reset on each render, and each badge shown below adds one. The phone badge needs
				// getVPhone() true; the card, house, car and education badges need code 3. For
				// example, card 3 and edu 3 with the rest unset gives 2.
				autCount = 0;
				// Checked for null first, because unboxing a null Boolean in the inner if would
				// throw.
				if(userWrap.getUser().getVPhone()!=null){
					if(userWrap.getUser().getVPhone()){
						friend_aut_phone.setVisibility(View.VISIBLE);
						autCount++;
					}else{
						friend_aut_phone.setVisibility(View.GONE);
					}
				}else{
					
					friend_aut_phone.setVisibility(View.GONE);
				}
				// The null check comes first, since == 3 on a null Integer would throw on
				// unboxing.
				if(userWrap.getUser().getVVId() !=null &&userWrap.getUser().getVVId() == 3){
					friend_aut_card.setVisibility(View.VISIBLE);
					autCount++;
				}else{
					friend_aut_card.setVisibility(View.GONE);
				}
				if(userWrap.getUser().getVHouse() !=null &&userWrap.getUser().getVHouse() == 3){
					friend_aut_house.setVisibility(View.VISIBLE);
					autCount++;
				}else{
					friend_aut_house.setVisibility(View.GONE);
				}
				if(userWrap.getUser().getVCar() !=null &&userWrap.getUser().getVCar() == 3){
					friend_aut_car.setVisibility(View.VISIBLE);
					autCount++;
				}else{
					friend_aut_car.setVisibility(View.GONE);
				}
				if(userWrap.getUser().getVEdu()!=null&&userWrap.getUser().getVEdu() ==3){
					friend_aut_edu.setVisibility(View.VISIBLE);
					autCount++;
				}else{
					friend_aut_edu.setVisibility(View.GONE);
				}
				
				// autCount counts the shown badges. At 0, the whole verification block and its title
				// are hidden.
				if(autCount==0){
					friend_autLaout.setVisibility(View.GONE);
					aut.setVisibility(View.GONE);
				}
				
				
				// Each coded attribute below follows one pattern: when NumericUtil.isNotNullOr0
				// accepts the code, its enum lookup supplies the display text and the row is
				// shown; otherwise the row is hidden.
				if( NumericUtil.isNotNullOr0(  userWrap.getUser().getBlood() ) ){   // 血型
					blood.setText(BloodEnum.getEdu(userWrap.getUser().getBlood()).value);
					Blood_layout.setVisibility(View.VISIBLE);
				}else{
					Blood_layout.setVisibility(View.GONE);
				}
				
				if(  NumericUtil.isNotNullOr0(  userWrap.getUser().getWeight() ) ){  //  体重
					// Weight is shown as the raw number with a kg suffix, so 62 becomes 62kg.
					weight.setText(userWrap.getUser().getWeight()+"kg");
					weight_layout.setVisibility(View.VISIBLE);
				}else{  
					weight_layout.setVisibility(View.GONE);
				}
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getJob())){   // 职业       
					professional.setText(JobEnum.getJob(userWrap.getUser().getJob()).value);
					professional_layout.setVisibility(View.VISIBLE);
				}else{
					professional_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getBeauty())){   //  魅力
					charm.setText(BeautyEnum.getBeauty(userWrap.getUser().getBeauty()).value);
					charm_layout.setVisibility(View.VISIBLE);
				}else{
					charm_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getHouse())){     //  婚房
					house.setText(HouseEnum.getHouse(userWrap.getUser().getHouse()).value);
					house_layout.setVisibility(View.VISIBLE);
				}else{
					house_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getMarry())){  // 婚姻
					marriage.setText(MarryEnum.getMarry(userWrap.getUser().getMarry()).value);
					marriage_layout.setVisibility(View.VISIBLE);
				}else{
					marriage_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getWantBaby())){  // 生育
					child.setText(WantbabyEnum.getWantBaby(userWrap.getUser().getWantBaby()).value);
					child_layout.setVisibility(View.VISIBLE);
				}else{
					child_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getRmtLove())){  // 异地恋
					place.setText(RmtloveEnum.getRmtLove(userWrap.getUser().getRmtLove()).value);
					place_layout.setVisibility(View.VISIBLE);
				}else{
					place_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getMsex())){     //  性別
					sex.setText(MsexEnum.getMsex(userWrap.getUser().getMsex()).value);
					sex_layout.setVisibility(View.VISIBLE);
				}else{
					sex_layout.setVisibility(View.GONE);
				}
				
				
				if( NumericUtil.isNotNullOr0(userWrap.getUser().getWithFamily() ) ){  //  父母
					parents.setText(WithfamilyEnum.getWithFamily(userWrap.getUser().getWithFamily()).value);
					parents_layout.setVisibility(View.VISIBLE);
				}else{   
					parents_layout.setVisibility(View.GONE);
				}
				
				// 性取向
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getLike())){
					// The option set depends on the viewed user's sex: 1 reads from
					// LikeFemaleEnum, and any other value reads from LikeMaleEnum.
					like.setText(userWrap.getUser().getSex()==1?LikeFemaleEnum.getItem(userWrap.getUser().getLike()).value:LikeMaleEnum.getItem(userWrap.getUser().getLike()).value);
					like_layout.setVisibility(View.VISIBLE);
				}else{
					like_layout.setVisibility(View.GONE);
				}
				

				if(NumericUtil.isNotNullOr0(userWrap.getUser().getInterest()))  {  // 爱好
					// Interest and personality codes go through the Wrap helpers, which build a
					// description string instead of returning a single enum value.
					interest.setText(InterestWrap.getInterestDesc(userWrap.getUser().getInterest()));
					interest_layout.setVisibility(View.VISIBLE);
				}else{
					interest_layout.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(userWrap.getUser().getPersonal()))  {  //  性格 
					personality.setText(PersonalWrap.getPersonalDesc(userWrap.getUser().getPersonal()));
					personality_layout.setVisibility(View.VISIBLE);
				}else{
					personality_layout.setVisibility(View.GONE);
				}
				

			}
			// The partner-preference section is made visible whenever a UserWantDo is present,
			// whatever its individual rows show.
			if (userWrap.getUserWant() != null) {
				UserWantDo uw = userWrap.getUserWant();

				if(NumericUtil.isNotNullOr0(uw.getProvince())){  //家乡
					domicile.setText(locationDao.getLocation(uw.getProvince()).getName());
					domicile.setVisibility(View.VISIBLE);
				}else{
					domicile.setVisibility(View.VISIBLE);
				}
				// An age range is shown if either bound is set; AusUtil.getWantAge receives both
				// bounds and formats the text.
				if (NumericUtil.isNotNullOr0(uw.getMinAge())||NumericUtil.isNotNullOr0(uw.getMaxAge())) {  // 偶年龄
					personals_age.setText(AusUtil.getWantAge(uw.getMinAge(), uw.getMaxAge()));
					personals_age.setVisibility(View.VISIBLE);
				} else {
					personals_age.setVisibility(View.GONE);
				}

				if (NumericUtil.isNotNullOr0(uw.getMinHeight())||NumericUtil.isNotNullOr0(uw.getMaxHeight())) {    // 偶身高
					// Height bounds go through the same getWantAge formatter used for age.
					personals_hight.setText(AusUtil.getWantAge(uw.getMinHeight(), uw.getMaxHeight()));
					personals_hight.setVisibility(View.VISIBLE);
				} else {
					personals_hight.setVisibility(View.GONE);
				}
				

				// The education and income preferences show only the minimum bound.
				if (NumericUtil.isNotNullOr0(uw.getMinEdu())) {   //偶学历
					personals_education.setText(EduEnum.getEdu(uw.getMinEdu()).value);
					personals_education.setVisibility(View.VISIBLE);
				} else {
					personals_education.setVisibility(View.GONE);
				}
				
				if(NumericUtil.isNotNullOr0(uw.getMinIncome())){    // 偶收入
					personals_income.setText(IncomeEnum.getIncome(uw.getMinIncome()).value);
					personals_income.setVisibility(View.VISIBLE);
				}else{
					personals_income.setVisibility(View.GONE);
				}
				
				personals_layout.setVisibility(View.VISIBLE);
			}
			
			
			// A new adapter is built on each render from the current photo list; the gallery stays
			// hidden for a null or empty list.
			if (userWrap.getPhotos() != null && userWrap.getPhotos().size() > 0) {
				adapter = new PersonInfoGalleryAdpter(this,userWrap.getPhotos());
				gallery.setAdapter(adapter);
				gallery.setOnItemClickListener(this);
				gallery.setVisibility(View.VISIBLE);
			} else {
				gallery.setVisibility(View.GONE);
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
	/**
	 * Assigned in initData and read by the greeting cooldown in onClick.
	 */
	PropertiesUtil props ; 
	/**
	 * Resolves the wanted province code to a location name in refreshData.
	 */
	LocationDao locationDao;
	@Override
	public void onItemClick(int position) {
		// Ignores positions past the end of the photo list; the viewer gets the whole list under
		// KD and the tapped index under KP.
		if(position<userWrap.getPhotos().size()){
			Intent intent = new Intent(NewPersonalInfoActivity.this, PhotoFlowActivity.class);
			// The raw ArrayList cast lets the list pass through putExtra as a Serializable, which
			// requires getPhotos to return an ArrayList.
			intent.putExtra("KD", (ArrayList)userWrap.getPhotos());
			intent.putExtra("KP", position);
			startActivity(intent);
		}
	}
	
	@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back:   //返回
				finish();
				break;
			case R.id.face:  //头像
				// Opens the viewer only for faces other than these two fixed image addresses.
				// A user without a face opens nothing.
				if (userWrap != null && userWrap.getUser() != null && userWrap.getUser().getFace() != null && !userWrap.getUser().getFace().equals("http://img0.photohost.example/res/img/picture/ap/small/png/68/141016/1413456120952.png") &&
						!userWrap.getUser().getFace().equals("http://img0.photohost.example/res/img/picture/ap/small/png/11/141016/1413456121510.png")) {

					// Wraps the single face URL in a one-item UserPhotoDo list, so
					// PhotoFlowActivity gets the same KD/KP extras as from the gallery, starting
					// at index 0.
					faceIntent = new Intent(NewPersonalInfoActivity.this, PhotoFlowActivity.class);
					ArrayList<UserPhotoDo> list = new ArrayList<>();
					UserPhotoDo photoDo = new UserPhotoDo();
					photoDo.setPhoto(userWrap.getUser().getFace());
					list.add(photoDo);
					faceIntent.putExtra("KD",list);
					faceIntent.putExtra("KP", 0);
					startActivity(faceIntent);
				}
				break;
			case R.id.tv_phone:
			case R.id.sendPhone:
				if(userWrap != null && userWrap.getUser()!=null){
					// SVIP status is read from the viewer in F.user. An SVIP viewer with no phone
					// on file is first asked for one in a dialog tied to the target uid. With a
					// phone on file, the request is sent in the background through
					// AskPhoneRunnable.
					if(VipUtil.isSvipUser(F.user.getVip())){
						if(StringUtil.isBlank(F.user.getPhone())){
							ExchangePhoneDialog dialog = new ExchangePhoneDialog(this).builder().setMsg("请输入电话号码，该信息不对外公开").setTuid(userWrap.getUser().getUid());
							dialog.show();
						}else{
							ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(this), userWrap.getUser().getUid()));
						}
					}else{
						// Non-SVIP viewers get a prompt whose button opens BuySvipActivity,
						// tagging the purchase source with the value 3.
						ExchangePhoneDialog dialog = new ExchangePhoneDialog(NewPersonalInfoActivity.this).builder().setMsg("只有开通SVIP的用户才能互换手机号码哦~");
						dialog.setNegativeButton("开通SVIP", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent goBuy = new Intent(NewPersonalInfoActivity.this, BuySvipActivity.class);
								goBuy.putExtra(BuySvipActivity.TALKINGDATA_STATISTICATION,3);
								startActivity(goBuy);
							}
						}).show();
					}

				}
				break;
			case R.id.chat_send:		//发送消息
				// With ChatActivity.FLAG_SWITCH set, this screen just closes instead of opening
				// another chat; otherwise a chat opens with the viewed user passed under kf.
				if (ChatActivity.FLAG_SWITCH) {// 退出后聊天界面直接关闭
					finish();
				} else if (userWrap != null) {
					Intent sm = new Intent(this, ChatActivity.class);
					sm.putExtra("kf", userWrap.getUser());
					startActivity(sm);
				}
				break;
			case R.id.sendHeart:		//为Ta心动
				if(userWrap != null && userWrap.getUser()!=null){
					// The last greeting time for each target is stored under isSayHello plus the
					// target uid; 0 means never greeted, so the first greeting is sent at once.
					long lastCheck = props.getLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), 0);
					if(lastCheck==0){
						PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
						ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
						Toast.makeText(this, "已和对方打招呼", Toast.LENGTH_SHORT).show();

					}else{
						// Greetings are limited to one per 24 hours per target. Hours left =
						// (86,400,000 - elapsed ms) / 3,600,000, truncated by intValue; 5.5 hours
						// elapsed gives 18.5, which shows as 18.
						if ((System.currentTimeMillis() - lastCheck) < (1000 * 60 * 60 * 24)) {
							//小于一天
							long toasttime = (1000 * 60 * 60 * 24) - (System.currentTimeMillis() - lastCheck);
							double result = toasttime * 1.0 / (1000 * 60 * 60);
							Toast.makeText(this, "距离下次对TA发送心动还有" + (new Double(result).intValue()) + "小时", Toast.LENGTH_SHORT).show();
						} else {
							//超过
							PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello + userWrap.getUser().getUid().toString(), System.currentTimeMillis());
							ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
							Toast.makeText(this, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
		}
		
	/**
	 * Created without a looper argument, so it uses the looper of the thread that builds the
	 * activity. NEXT_PERSON starts the recommendation fetch, and message 2 carries its result
	 * under KR.
	 */
	private Handler newHandler = new Handler(){
		public void handleMessage(Message message){
			switch(message.what){
			case NEXT_PERSON:	//加载下一个
				// Passes newHandler itself, so the runnable has this handler to reply on.
				ThreadUtil.execute(new RecommendLoadRunnable(1, newHandler));
				break;
			case 2://加载下一个成功
				AusResultDo nextdo = (AusResultDo)message.getData().getSerializable("KR");
				if (!nextdo.isError() && nextdo.getResut() != null) {
					List<UserDo> data = JsonUtil.Json2List(nextdo.getResut().toString(), UserDo.class);
					if (data != null && data.size() > 0) {
						// Picks a random index: Math.random() is in [0,1), so for 4 users the
						// product is in [0,4) and intValue gives 0 to 3.
						final UserDo user = data.get(Double.valueOf(Math.random()*data.size()).intValue());
						userWrap = new UserWrap();
						userWrap.setUser(user);
						// Restores the row that the previous user may have hidden, then loads the
						// picked user the same way initData does.
						accordingToLayout();
						uid = user.getUid();
						load(user.getUid());
					}
				}
				break;
			}
		}
	};
	/**
	 * Read in initData to choose between loading a recommended user and loading the intent's user.
	 */
	boolean nextperson = false ;  //加载下一个
	/**
	 * Number of verification badges shown in the last render.
	 */
	int autCount = 0 ; 
	private boolean switch_on = false ;
}
