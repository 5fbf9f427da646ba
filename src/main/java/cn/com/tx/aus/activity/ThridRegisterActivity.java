package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.handler.ThirdRegisterHandler;
import cn.com.tx.aus.runnable.RegisterRunnable;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

/**
 * 第三方注册: a QQ/WeChat identity the server does not know yet ("QQ_OPEN_ID" or "WX_OPEN_ID",
 * "OPEN_NAME" as the suggested nick) registers with a face, nick and sex.
 */
public class ThridRegisterActivity extends BaseActivity implements OnClickListener {

	private String qqOpenId;
	private String wxOpenId;
	private EditText nick;
	private RadioGroup sex;
	private ImageView faceView;
	// 本地头像路径
	private String face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register);
		qqOpenId = getIntent().getStringExtra("QQ_OPEN_ID");
		wxOpenId = getIntent().getStringExtra("WX_OPEN_ID");
		((TextView) findViewById(R.id.title_name)).setText("完善资料");
		nick = (EditText) findViewById(R.id.nick);
		nick.setText(getIntent().getStringExtra("OPEN_NAME"));
		sex = (RadioGroup) findViewById(R.id.sex);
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
			doPost();
			break;
		default:
			break;
		}
	}

	public void doPost() {
		String name = nick.getText().toString().trim();
		if (StringUtil.isBlank(name)) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog("正在注册...");
		ThreadUtil.execute(new RegisterRunnable(RegisterRunnable.THIRD, name,
				NewRegisterActivity.sex(sex), qqOpenId, wxOpenId,
				new ThirdRegisterHandler(Looper.myLooper(), this, face)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = NewRegisterActivity.readFace(this, faceView, requestCode, resultCode, data);
		if (path != null) {
			face = path;
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
