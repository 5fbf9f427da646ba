/*
 * Shows the service screen, with one image tile per paid offer plus an optional phone-credit tile,
 * each opening its own purchase activity. At creation the VIP, monthly and SVIP tiles get their
 * highlighted or plain images from the current user's vip value. The phone-credit tile slides in
 * only when the stored isGrabPhone flag is true. The title bar back button is hidden, and leaving
 * takes two back presses within two seconds, which ends the process.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.mivotia.aus.R;

/** 
 * @ClassName: NewBuyActivity 
 * @Description:支付页面 
 */
public class NewBuyActivity extends BaseActivity implements View.OnClickListener{
	Intent intent;
	ImageView buy_baoyue,buy_vip,buy_svip,phone_money;
	TextView title;
	Animation appear_right;
	PropertiesUtil prop;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newbuy);
        initView();
        initData();
    }
    private void initView() {
    	title = (TextView) findViewById(R.id.title_name);
    	phone_money = (ImageView) findViewById(R.id.phone_money);
    	// Loaded once and played only on the phone-credit tile when that tile is shown.
    	appear_right = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
    	buy_vip = (ImageView) findViewById(R.id.buy_vip);
    	buy_baoyue = (ImageView) findViewById(R.id.buy_baoyue);
    	buy_svip = (ImageView) findViewById(R.id.buy_svip);
	}
	@Override
	public void receiveMessage(Object msg) {
		
	}
	private void initData() {
		title.setText("服务");
		findViewById(R.id.back).setVisibility(View.GONE);
		buy_baoyue.setOnClickListener(this);
		buy_vip.setOnClickListener(this);
		buy_svip.setOnClickListener(this);
		phone_money.setOnClickListener(this);
		// refreshVipInfo runs only here, so the tile images reflect F.user's status at creation
		// time.
		refreshVipInfo(F.user.getVip());
		prop = PropertiesUtil.getInstance();
		// The default is false, so the tile stays hidden when the flag was never stored.
		if (prop.getBoolean(PropertiesUtil.SpKey.isGrabPhone, false)) {
			phone_money.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.aus_sendphonemoney_heard));
			phone_money.startAnimation(appear_right);
			phone_money.setVisibility(View.VISIBLE);
		}else{
			phone_money.setVisibility(View.GONE);
		}
	}
	private void refreshVipInfo(Integer vip) {
		// Each tile is checked on its own, so a vip value that passes several VipUtil tests
		// highlights several tiles.
		if (VipUtil.isVipUser(vip)) {
    		// VIP
    		buy_vip.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_vip_p));
    	} else {
    		buy_vip.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_vip));
    	}
    	if (VipUtil.isMonthUser(vip)) {
    		buy_baoyue.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_baoyue_p));
    	} else {
    		buy_baoyue.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_baoyue));
    	}
    	if (VipUtil.isSvipUser(vip)) {
    		buy_svip.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_svip_p));
    	} else {
    		buy_svip.setImageBitmap(ImageUtil.readBitMap(mBaseContext, R.drawable.buy_svip));
    	}
	}
	@Override
	public void onClick(View v) {
		// The shared intent field is overwritten on each tap; ids not listed do nothing.
		switch (v.getId()) {
		case R.id.phone_money:
			intent = new Intent(this, SendPhoneMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.buy_vip:
			intent = new Intent(this, BuyVipActivity.class);
			startActivity(intent);
			break;
		case R.id.buy_baoyue:
			intent = new Intent(this, BuyMonthActivity.class);
			startActivity(intent);
			break;
		case R.id.buy_svip:
			intent = new Intent(this, BuySvipActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Time of the last back press that showed the exit hint; because it starts at 0, the first
	 * press always shows the hint.
	 */
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	// A second press more than 2000 ms after the hint shows the hint again and restarts
        	// the window instead of exiting.
        	if((System.currentTimeMillis()-mExitTime) > 2000){
        		Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();                
        		mExitTime = System.currentTimeMillis();   
        	} else {
        		finish();
        		System.exit(0);
        		super.onBackPressed();
        	}
        	// Back is always consumed here; other keys go to the base class.
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
