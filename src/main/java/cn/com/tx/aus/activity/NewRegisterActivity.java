package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.tx.aus.handler.FastRegisterHandler;
import cn.com.tx.aus.runnable.RegisterRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.io.File;

/**
 * 快速注册: 头像, 昵称, 性别. Opened from the login screen, which it closes on success.
 */
public class NewRegisterActivity extends BaseActivity implements OnClickListener {

	/**
	 * This request code is shared by pickFace and readFace; readFace ignores any other code.
	 */
	static final int PICK_FACE = 1;

	// ThridRegisterActivity shows the same form
	EditText nick;
	RadioGroup sex;
	private ImageView faceView;
	// 本地头像路径
	String face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register);
		nick = (EditText) findViewById(R.id.nick);
		sex = (RadioGroup) findViewById(R.id.sex);
		faceView = (ImageView) findViewById(R.id.face);
		faceView.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face:
			pickFace(this);
			break;
		case R.id.submit:
			doPost();
			break;
		default:
			break;
		}
	}

	public void doPost() {
		// face is the path of the local copy, and it stays null until a picture has been read.
		register(this, RegisterRunnable.FAST, nick, sex, null, null,
				new FastRegisterHandler(Looper.myLooper(), this, face));
	}

	public void dismissDialog() {
		dismissLoadingDialog();
	}

	/** 关闭登录页 */
	public void closeLogin() {
		CYRegisterActivity login = BaseActivity.getActivity(CYRegisterActivity.class);
		// When no login screen is found, nothing is closed.
		if (login != null) {
			login.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		face = readFace(this, faceView, face, requestCode, resultCode, data);
	}

	@Override
	public void receiveMessage(Object msg) {
	}

	/**
	 * 注册 with the nick and sex on the form (this screen, ThridRegisterActivity and
	 * CLRegisterActivity): asks for a nick when it is blank, else the handler takes the answer.
	 */
	static void register(BaseActivity activity, int type, EditText nick, RadioGroup sex,
			String qqOpenId, String wxOpenId, Handler handler) {
		String name = nick.getText().toString().trim();
		// The nick is trimmed, so one made only of spaces counts as blank and nothing is sent.
		if (StringUtil.isBlank(name)) {
			Toast.makeText(activity, "请输入昵称", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showLoadingDialog("正在注册...");
		ThreadUtil.execute(new RegisterRunnable(type, name, sex(sex), qqOpenId, wxOpenId, handler));
	}

	/** 性别: 1 男, 2 女 */
	static Byte sex(RadioGroup group) {
		// Any state but female gives 1, including no button checked.
		return group.getCheckedRadioButtonId() == R.id.female ? (byte) 2 : (byte) 1;
	}

	/** Opens the gallery; the picture comes back through readFace. */
	static void pickFace(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, PICK_FACE);
	}

	/**
	 * Copies the chosen picture into the app's files and shows it: its path, or face (the path
	 * held so far) when no picture came back or it could not be read.
	 */
	static String readFace(Activity activity, ImageView view, String face, int requestCode,
			int resultCode, Intent data) {
		if (requestCode != PICK_FACE || resultCode != RESULT_OK || data == null) {
			return face;
		}
		// The same face.jpg is overwritten on every pick, so only the latest picture is kept.
		File file = new File(activity.getFilesDir(), "face.jpg");
		if (!ImageUtil.copyPicked(activity, data.getData(), file)) {
			Toast.makeText(activity, "读取图片失败", Toast.LENGTH_SHORT).show();
			return face;
		}
		view.setImageBitmap(ImageUtil.getThumbnailBitMap(file.getPath(), 200 * 200));
		return file.getPath();
	}
}
