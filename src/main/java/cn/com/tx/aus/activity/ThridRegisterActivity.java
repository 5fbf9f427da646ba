package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import cn.com.tx.aus.handler.ThirdRegisterHandler;
import cn.com.tx.aus.runnable.RegisterRunnable;
import cn.com.mivotia.aus.R;

/**
 * 第三方注册: a QQ/WeChat identity the server does not know yet ("QQ_OPEN_ID" or "WX_OPEN_ID",
 * "OPEN_NAME" as the suggested nick) registers with a face, nick and sex: NewRegisterActivity's
 * form, posted with the identity.
 */
public class ThridRegisterActivity extends NewRegisterActivity {

	private String qqOpenId;
	private String wxOpenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either id may be null. Both are passed to register unchanged.
		qqOpenId = getIntent().getStringExtra("QQ_OPEN_ID");
		wxOpenId = getIntent().getStringExtra("WX_OPEN_ID");
		((TextView) findViewById(R.id.title_name)).setText("完善资料");
		// Runs after super.onCreate, so nick already exists and the suggested name replaces
		// whatever the form put there.
		nick.setText(getIntent().getStringExtra("OPEN_NAME"));
	}

	@Override
	public void doPost() {
		// THIRD selects the third-party registration. The face view goes to the handler.
		register(this, RegisterRunnable.THIRD, nick, sex, qqOpenId, wxOpenId,
				new ThirdRegisterHandler(Looper.myLooper(), this, face));
	}
}
