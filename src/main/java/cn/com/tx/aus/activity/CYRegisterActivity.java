/*
 * Serves as the entry screen: a saved user goes straight to MainActivity, and anyone else is
 * offered account login, QQ or WeChat sign-in, and a link to NewRegisterActivity. Both kinds of
 * login show a loading dialog and run their request on ThreadUtil, and the answer comes back
 * through a handler created on the UI looper.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.handler.LoginHandler;
import cn.com.tx.aus.handler.LoginThirdHandler;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.runnable.LoginThirdRunnable;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import signin.ThirdSignIn;

/**
 * 启动页/登录页: 账号密码登录, QQ/微信登录, 注册入口.
 */
public class CYRegisterActivity extends BaseActivity implements OnClickListener {

	private EditText account;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 已有登录用户: 直接进入主页, 由主页的自动登录刷新会话
		if (F.user != null) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.cy_register);
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.qq_login).setOnClickListener(this);
		findViewById(R.id.wx_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			login(this, account, password, new LoginHandler(Looper.myLooper(), this));
			break;
		case R.id.register:
			startActivity(new Intent(this, NewRegisterActivity.class));
			break;
		case R.id.qq_login:
			loginThird(ThirdSignIn.QQ);
			break;
		case R.id.wx_login:
			loginThird(ThirdSignIn.WX);
			break;
		default:
			break;
		}
	}

	/**
	 * ThirdSignIn.signIn gives a pair of strings or null, and null stops here with a toast. For
	 * QQ, identity[0] fills the first LoginThirdRunnable argument; for WeChat it fills the second.
	 * The unused argument stays null, and identity[1] is passed in both cases.
	 */
	private void loginThird(String type) {
		String[] identity = ThirdSignIn.signIn(type);
		if (identity == null) {
			Toast.makeText(this, "授权失败,请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean qq = ThirdSignIn.QQ.equals(type);
		showLoadingDialog("正在登录...");
		ThreadUtil.execute(new LoginThirdRunnable(qq ? identity[0] : null, qq ? null : identity[0],
				identity[1], new LoginThirdHandler(Looper.myLooper(), this)));
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	/** 账号密码登录 (this screen and CLRegisterActivity): the handler takes the answer. */
	static void login(BaseActivity activity, EditText account, EditText password, Handler handler) {
		String uid = account.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as blank and starts
		// no dialog and no request.
		if (StringUtil.isBlank(uid) || StringUtil.isBlank(pwd)) {
			Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showLoadingDialog("正在登录...");
		ThreadUtil.execute(new LoginRunnable(uid, pwd, handler));
	}
}
