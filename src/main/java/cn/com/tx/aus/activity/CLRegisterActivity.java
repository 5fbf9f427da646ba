/*
 * Offers three ways in on one screen. Account login goes through CYRegisterActivity.login with a
 * LoginHandler2. Fast registration sends a nick, a sex and an optional face picture, and one-click
 * registration sends only the sex. The one-click request runs on ThreadUtil with a handler on the
 * UI looper. The face path is the only state kept between calls: onActivityResult stores it and
 * doPost passes it to the handler.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.com.tx.aus.handler.LoginHandler2;
import cn.com.tx.aus.handler.NewFastRegisterHandler;
import cn.com.tx.aus.handler.RegisterHandler;
import cn.com.tx.aus.runnable.RegisterRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

/**
 * 登录注册页: account login, fast registration (face, nick, sex) and one-click registration (sex
 * only; RegisterActivity follows).
 */
public class CLRegisterActivity extends BaseActivity implements OnClickListener {

	private EditText account;
	private EditText password;
	private EditText nick;
	private RadioGroup sex;
	private ImageView faceView;
	// 本地头像路径
	private String face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_register);
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);
		nick = (EditText) findViewById(R.id.nick);
		sex = (RadioGroup) findViewById(R.id.sex);
		faceView = (ImageView) findViewById(R.id.face);
		faceView.setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.one_click).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			CYRegisterActivity.login(this, account, password,
					new LoginHandler2(Looper.myLooper(), this));
			break;
		case R.id.face:
			NewRegisterActivity.pickFace(this);
			break;
		case R.id.submit:
			doPost();
			break;
		case R.id.one_click:
			showLoadingDialog("正在注册...");
			// Nick and face are not read here: only the chosen sex is sent, with ONE_CLICK as the
			// mode.
			ThreadUtil.execute(new RegisterRunnable(RegisterRunnable.ONE_CLICK, null,
					NewRegisterActivity.sex(sex), null, null, new RegisterHandler(Looper.myLooper(), this)));
			break;
		default:
			break;
		}
	}

	/** 快速注册 */
	public void doPost() {
		// The handler gets the face path as it stands now, which is null until onActivityResult
		// first stores one.
		NewRegisterActivity.register(this, RegisterRunnable.FAST, nick, sex, null, null,
				new NewFastRegisterHandler(Looper.myLooper(), this, face));
	}

	public void dismissDialog() {
		dismissLoadingDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// readFace receives the current path along with the result, and whatever it returns
		// becomes the face used by the next doPost.
		face = NewRegisterActivity.readFace(this, faceView, face, requestCode, resultCode, data);
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
