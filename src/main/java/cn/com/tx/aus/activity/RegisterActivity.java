/*
 * Shows the new account from "AC" with its uid and password, and lets the user pick a face with
 * NewRegisterActivity's helpers. It opens MainActivity with the REGISTER flag and the local face
 * path.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.mivotia.aus.R;

/**
 * 一键注册的下一步: shows the new account ("AC"; it is already the logged-in user), lets the user
 * choose a face and enters the main screen.
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {

	private ImageView faceView;
	// 本地头像路径
	private String face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		AccountDo account = (AccountDo) getIntent().getSerializableExtra("AC");
		((TextView) findViewById(R.id.account_info)).setText("您的账号为" + account.getUid() + "，密码为"
				+ account.getPassword() + "，请妥善保管");
		faceView = (ImageView) findViewById(R.id.face);
		faceView.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face:
			NewRegisterActivity.pickFace(this);
			break;
		case R.id.submit:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra(MainActivity.REGISTER, true);
			intent.putExtra("LOCALFACE", face);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// readFace returns the old path when the pick is cancelled or cannot be read.
		face = NewRegisterActivity.readFace(this, faceView, face, requestCode, resultCode, data);
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
