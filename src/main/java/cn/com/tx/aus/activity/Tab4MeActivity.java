/*
 * Shows the user's own nick and face, and replaces the face with a picture from the gallery. A tap
 * on the face starts a pick request; onActivityResult copies the chosen image into the cache,
 * shows a loading dialog and uploads it on a worker thread. The two update methods close that
 * dialog and report the outcome.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.handler.NewMeUploadFaceHandler;
import cn.com.tx.aus.runnable.UploadFaceRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.ImageUtil.PhotoType;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.io.File;

/** 我的（主界面第四个tab）：自己的头像和昵称，点头像选一张照片上传为新头像 */
public class Tab4MeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that ties the picker's result back to this screen.
	 */
	private static final int PICK_FACE = 1;

	ImageView face;
	TextView nick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_me);
		face = (ImageView) findViewById(R.id.me_face);
		nick = (TextView) findViewById(R.id.me_nick);
		face.setOnClickListener(this);
		showMe();
	}

	private void showMe() {
		nick.setText(F.user.getNick());
		ImageUtil.setImageFast(F.user.getFace(), face, PhotoType.SMALL);
	}

	@Override
	public void onClick(View v) {
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		startActivityForResult(pick, PICK_FACE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and a null intent are ignored.
		if (requestCode == PICK_FACE && resultCode == RESULT_OK && data != null) {
			String path = saveFace(data.getData());
			if (path != null) {
				showLoadingDialog("正在上传头像...");
				// onActivityResult runs on the UI thread, so Looper.myLooper() binds the handler's
				// callbacks to it.
				ThreadUtil.execute(new UploadFaceRunnable(path, new NewMeUploadFaceHandler(Looper.myLooper(), this)));
			}
		}
	}

	/** 把选中的图片复制到缓存目录再上传 */
	private String saveFace(Uri uri) {
		// Each pick overwrites the same cache file, so only one face file is kept.
		File file = new File(getCacheDir(), "face.jpg");
		if (ImageUtil.copyPicked(this, uri, file)) {
			return file.getPath();
		}
		showToast("无法读取该图片");
		return null;
	}

	public void updateFaceSuccess() {
		dismissLoadingDialog();
		// showMe re-reads F.user's nick and face to redraw them.
		showMe();
		showToast("头像上传成功");
	}

	public void updateFaceFail() {
		dismissLoadingDialog();
		showToast("头像上传失败，请重试");
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
