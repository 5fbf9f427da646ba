/*
 * Processes the reply to an account and password login: message what 1, with an AusResultDo under
 * "loginResult". An error result means wrong credentials. A reply missing the user, the sync data
 * or a non-blank skey is treated as needing a newer app. Otherwise it makes the user the global
 * F.user and saves the user, the preference (want) data and any photos through their DAOs. It then
 * records the socket address, opens MainActivity if none exists, and finishes the login screen.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.CYRegisterActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

public class LoginHandler extends Handler {

	private CYRegisterActivity activity;

	public LoginHandler(Looper looper, CYRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("loginHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1:
			AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("loginResult");
			Log.d("loginResult", "isError:" + aprd.isError());
			if (aprd.isError()) {
				activity.dismissLoadingDialog();
				DialogUtil.newAlertDialog(activity, "账号或密码错误");
				break;
			}
			UserWrap result = JsonUtil.Json2T(aprd.getResut().toString(), UserWrap.class);
			UserDo user = result.getUser();
			if (user != null) {
				// The session key comes separately in the wrapper, so it is copied onto the user
				// before the user is saved.
				user.setSkey(result.getSkey());
			}
			UserSyncDo sync = result.getUserSync();
			// All three values are required. Missing any of them, for example a blank skey, stops
			// the login with an upgrade prompt and saves nothing.
			if (user == null || sync == null || StringUtil.isBlank(result.getSkey())) {
				if (user != null && sync != null) {
					user.setSkey(result.getSkey());
					user.setUserSync(sync.getUserSync());
					user.setWantSync(sync.getUserWantSync());
					user.setPhotoSync(sync.getPhotoSync());
					user.setIsMe(true);
				}
				activity.dismissLoadingDialog();
				DialogUtil.newAlertDialog(activity, "有新版本了,请升级软件");
				break;
			}
			// 保存用户相关信息
			F.user = user;
			// Marks this row as the local account before addUser stores it.
			user.setIsMe(true);

			UserDao userDao = new UserDao(activity);
			userDao.addUser(user);

			UserWantDo want = result.getUserWant();
			// When the server sends no preference record, an empty one holding only the uid is
			// saved. This way the logged-in user always has a userWant row.
			if (want == null) {
				want = new UserWantDo();
				want.setUid(F.user.getUid());
			}
			UserWantDao wantDao = new UserWantDao(activity);
			wantDao.addUserWant(want);

			List<UserPhotoDo> photos = result.getPhotos();
			// A null or empty photo list skips the photo DAO entirely.
			if (photos != null && photos.size() > 0) {
				UserPhotoDao photoDao = new UserPhotoDao(activity);
				photoDao.addUserPhotos(photos);
			}

			F.SOCKET_IP = result.getIp();
			F.SOCKET_PORT = result.getPort();
			activity.dismissLoadingDialog();
			// MainActivity is only started when BaseActivity finds no existing instance, which
			// avoids opening a second one.
			if (BaseActivity.getActivity(MainActivity.class) == null) {
				Intent startIntent = new Intent(activity, MainActivity.class);
				activity.startActivity(startIntent);
				activity.finish();
			}
			// The login screen is finished whether or not MainActivity was started here.
			activity.finish();

			break;
		default:
			break;

		}
	}

}
