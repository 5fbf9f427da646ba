/*
 * Runs a two-step phone verification screen. In the first step the user enters a number, its
 * format is checked, and SendTask asks UserService for a code. On a non-error reply the second
 * layout appears, and a Timer counts secondCount down once a second. Each tick is posted to
 * handler, which updates the resend button on the UI thread and re-enables it at zero. Submitting
 * the code passes the number, the code and handler1 to MobileVerifyRunnable, and success() records
 * the verified number in both the local store and F.user. Back returns from the second layout to
 * the first before it closes the screen.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.MobileVerifyHandler;
import cn.com.tx.aus.runnable.MobileVerifyRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:手机验证
 */
public class MobileVerifyActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	ImageView back;
	TextView title,msg_text,textView,tv_phone;
	Button getcode,getVerifi,post;
	EditText phone,vaild;
	LinearLayout first_layout,second_layout;
	/**
	 * Seconds left before a resend is allowed; the timer task decrements it, and it goes back to
	 * 60 when the countdown ends or the user returns to the first step.
	 */
	int secondCount = 60;
	MobileVerifyHandler handler1;
	Timer timer;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (secondCount > 0) {
					getVerifi.setBackgroundResource(R.drawable.button_gray);
					getVerifi.setText(String.format("%d秒后重新获取", secondCount));
				} else {
					getVerifi.setTextColor(getResources().getColor(R.color.white));
					getVerifi.setBackgroundResource(R.drawable.aus_btn_bg);
					getVerifi.setEnabled(true);
					getVerifi.setText("重新获取");
					timer.cancel();
					timer.purge();
					secondCount = 60;
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_mobile);
		initView();
	}
	private void initView() {
		textView = (TextView) findViewById(R.id.textView);
		textView.setText("验证手机号码将为您获得更多曝光及回复，验证成功后你将获得专属图标展示");
		// 获取图片并设置图片大小
		Drawable drawable = getResources().getDrawable(R.drawable.phone_small);
		// ImageSpan needs bounds to draw the icon, so the drawable keeps its intrinsic size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// The placeholder text is appended only so the span has characters to replace with the
		// icon.
		SpannableString sString = new SpannableString(textView.getText().toString()+"[smile]");
		// 创建图片显示对象
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		// The span covers exactly the appended placeholder: for a text of n characters it runs
		// from n to n + 7, the length of the placeholder.
		sString.setSpan(span, textView.getText().length(), textView.getText().length()+"[smile]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(sString);
		
		title = (TextView) findViewById(R.id.title_name);
		title.setText("手机验证");
		back = (ImageView) findViewById(R.id.back);
		phone = (EditText) findViewById(R.id.phone);
		phone.addTextChangedListener(this);
		vaild = (EditText) findViewById(R.id.vaild);
		getcode = (Button) findViewById(R.id.getcode);
		getVerifi = (Button) findViewById(R.id.getVerifi);
		post = (Button) findViewById(R.id.post);
		msg_text = (TextView) findViewById(R.id.msg_text);
		first_layout = (LinearLayout) findViewById(R.id.first_layout);
		second_layout = (LinearLayout) findViewById(R.id.second_layout);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		
		
		back.setOnClickListener(this);
		getcode.setOnClickListener(this);
		getVerifi.setOnClickListener(this);
		post.setOnClickListener(this);
		
		// Passed to MobileVerifyRunnable when a code is submitted, so the result of that check is
		// delivered to it.
		handler1 = new MobileVerifyHandler(this);
	}
	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// In the code-entry step, back returns to the number step instead of closing the
			// screen.
			if (second_layout.isShown()) {
				goBack();
			} else {
				finish();
			}
			break;
		case R.id.getcode:
			// The number is format-checked only here; the resend case below reuses the field's
			// text as it stands.
			if(!StringUtil.isMobileNO(phone.getText().toString().trim())){
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			new SendTask().execute();
			break;
		case R.id.getVerifi:
			Toast.makeText(this, "获取验证码", Toast.LENGTH_SHORT).show();
			new SendTask().execute();
			break;
		case R.id.post:
			// A blank code is rejected locally without starting the runnable; otherwise the
			// trimmed number and code are checked on ThreadUtil's thread.
			if(StringUtil.isNotBlank(vaild.getText().toString().trim())){
				ThreadUtil.execute(new MobileVerifyRunnable(phone.getText().toString().trim(), vaild.getText().toString().trim(), handler1));
			}else{
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Writes the verified state to the local user store and to the in-memory user, so both agree
	 * before the screen closes; a running resend countdown stops with it.
	 */
	public void success(){
		// A fresh UserDo carries only the uid, the verified flag and the number to updateUser.
		UserDo user = new UserDo();
		user.setUid(F.user.getUid());
		user.setVPhone(true);
		user.setPhone(phone.getText().toString().trim());
		new UserDao(F.APPLICATION).updateUser(user);
		F.user.setVPhone(true);
		F.user.setPhone(phone.getText().toString().trim());
		if (timer != null) {
			timer.cancel();
		}
		finish();
	}

	/**
	 * Returns to the number step and stops and resets the countdown, so a later send starts a
	 * fresh 60-second wait.
	 */
	private void goBack(){
		second_layout.setVisibility(View.GONE);
		if (timer != null) {
			timer.cancel();
			timer.purge();
			secondCount = 60;
		}
		first_layout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled like the on-screen back arrow; any other key returns false
		// without reaching the base class.
		boolean res = true;
		Log.d("MainActivity", "keydown:" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (second_layout.isShown()) {
				goBack();
			} else {
				finish();
			}
			break;
		default:
			res = false;
			break;
		}
		return res;
	}
	/**
	 * Requests a verification code for the number in the field, using the user's uid and skey.
	 * onPreExecute shows the loading dialog, and onPostExecute always dismisses it before looking
	 * at the result.
	 */
	class SendTask extends AsyncTask<Void,Integer,AusResultDo>{
		@Override
		protected AusResultDo doInBackground(Void... params) {
			return UserService.getInstance().requestVaild(F.user.getUid(), F.user.getSkey(), phone.getText().toString().trim());
		}
		
		@Override
		protected void onPostExecute(AusResultDo res) {
			super.onPostExecute(res);
			dismissLoadingDialog();
			// A null result means there was no reply, so the screen stays on the current step.
			if(res==null){
				Toast.makeText(MobileVerifyActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!res.isError()){
				// On success the second step appears with resend disabled until the countdown
				// ends; each success stores a new Timer in the field.
				first_layout.setVisibility(View.GONE);
				second_layout.setVisibility(View.VISIBLE);
				getVerifi.setEnabled(false);
				msg_text.setText("已发送验证码至"+phone.getText().toString().trim()+"，请耐心等待");
				timer = new Timer();
				// The first tick comes after one second and then every second after that. On the
				// first tick 60 becomes 59 and the handler shows 59, and so on until the handler
				// sees 0.
				timer.schedule(new TimerTask() {
					public void run() {
						secondCount--;
						handler.sendEmptyMessage(0);
					}
				}, 1000, 1000);
			}else{
				// Any error result is reported as the number already being bound.
				Toast.makeText(MobileVerifyActivity.this, "该手机号码已被绑定，请更换重试", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Mirrors the typed number into tv_phone, with two spaces after the characters at indexes
		// 2, 6 and 10. For example, 13812345678 shows as 138  1234  5678 followed by trailing
		// spaces. An empty field hides the mirror.
		if(s.toString().length()>0){
			tv_phone.setVisibility(View.VISIBLE);
			char[] chars = s.toString().toCharArray();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < chars.length; i++) {
				if (i%4==2) {
					buffer.append(chars[i]+"  ");
				}else{
					buffer.append(chars[i]);
				}
			}
			tv_phone.setText(buffer.toString());
		}else{
			tv_phone.setVisibility(View.GONE);
		}
	}
}
