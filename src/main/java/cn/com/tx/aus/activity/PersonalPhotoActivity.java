/*
 * Shows the user's photos in a grid whose cell after the last photo opens the gallery. The profile
 * is loaded on a worker thread and its photos are put at the front of data. A picked photo is
 * copied to the cache, uploaded on a worker thread and appended. The results go back through
 * handler as LOADED, ADDED or FAILED. The edit button toggles the adapter's delete marks, and
 * removePhoto drops a deleted photo.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonalPhotoCellAdpter;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 我的照片：列出自己的相册，最后一格上传新照片，编辑模式下可删除 */
public class PersonalPhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Values of Message.what used by handler.
	 */
	private static final int LOADED = 0, ADDED = 1, FAILED = -1;
	/**
	 * Photos in grid order; a position equal to data.size() is the add cell.
	 */
	List<UserPhotoDo> data = new ArrayList<UserPhotoDo>();
	PersonalPhotoCellAdpter adapter;
	TextView edit;
	boolean isShowDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_photo);
		adapter = new PersonalPhotoCellAdpter(this, data);
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		edit = (TextView) findViewById(R.id.photo_edit);
		edit.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// The own profile is read with getFriendInfo and the user's uid; its photos come from the
		// UserWrap in the result.
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(LOADED, SnsService.getInstance().getFriendInfo(F.user.getUid())));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.photo_edit:
			isShowDelete = !isShowDelete;
			edit.setText(isShowDelete ? "完成" : "编辑");
			adapter.setIsShowDelete(isShowDelete);
			break;
		}
	}

	/** 最后一格(添加照片)：选一张图片 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position just past the photos is the add cell; with 3 photos it is position 3.
		if (position == data.size()) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode != RESULT_OK || intent == null || intent.getData() == null) {
			return;
		}
		final Uri uri = intent.getData();
		// the picker answers a content uri: the photo is copied into a file to upload and show
		final String path = new File(getCacheDir(), "photo" + System.currentTimeMillis() + ".jpg").getPath();
		showLoadingDialog("上传照片中...");
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				if (!ImageUtil.copyPicked(PersonalPhotoActivity.this, uri, new File(path))) {
					// without the whole file the upload below fails and says so
					new File(path).delete();
				}
				// Runs on the worker thread; the result goes back to handler for the UI.
				AusResultDo rst = UserService.getInstance().uploadPhoto(new File(path));
				if (rst.isError() || rst.getResut() == null) {
					handler.sendMessage(handler.obtainMessage(FAILED, rst));
					return;
				}
				UserPhotoDo photo = new UserPhotoDo();
				photo.setUid(F.user.getUid());
				// The server's result is stored as the photo, and photoLocal keeps the cached
				// copy.
				photo.setPhoto(rst.getResut().toString());
				photo.setPhotoLocal(path);
				photo.setCtime(System.currentTimeMillis());
				handler.sendMessage(handler.obtainMessage(ADDED, photo));
			}
		});
	}

	/** DeletePhotoHandler 在删除成功后调用 */
	public void removePhoto(UserPhotoDo photo) {
		data.remove(photo);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Field initialisers run in the constructor, so handler exists before onCreate starts its
	 * thread. It is bound to the constructing thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADED:
				AusResultDo rst = (AusResultDo) msg.obj;
				if (!rst.isError() && rst.getResut() != null) {
					UserWrap wrap = JsonUtil.Json2T(rst.getResut().toString(), UserWrap.class);
					if (wrap.getPhotos() != null) {
						// Inserted at the front, so a photo uploaded before the profile answered
						// stays after the loaded ones.
						data.addAll(0, wrap.getPhotos());
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case ADDED:
				dismissLoadingDialog();
				// Appended last, just before the add cell.
				data.add((UserPhotoDo) msg.obj);
				adapter.notifyDataSetChanged();
				showToast("照片上传成功");
				break;
			case FAILED:
				dismissLoadingDialog();
				showToast(((AusResultDo) msg.obj).getErrorMessage());
				break;
			}
		}
	};

	@Override
	public void receiveMessage(Object msg) {
	}
}
