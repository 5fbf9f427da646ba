/*
 * Turns a login result posted to this handler's looper into either an alert or a completed
 * sign-in. For message code 1 it reads the result from the bundle and parses its JSON payload into
 * a UserWrap. It proceeds only when the user, the sync info and the skey are all present. In that
 * case it saves the user, the user's wants and any photos through their DAOs and copies the socket
 * address into F. It then leaves CLRegisterActivity for MainActivity. Any other message code is
 * ignored.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.CLRegisterActivity;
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

public class LoginHandler2 extends Handler {
	private CLRegisterActivity activity;

	public LoginHandler2(Looper looper, CLRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("loginHandler",
				"currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1: {
			// The sender must put the result under the key "loginResult"; the next line calls
			// isError on it directly.
			AusResultDo aprd = (AusResultDo) msg.getData().getSerializable(
					"loginResult");

			Log.d("loginResult", "isError:" + aprd.isError());
			if (aprd.isError()) {
				activity.dismissDialog();
				DialogUtil.newAlertDialog(activity, "账号或密码错误");
				break;
			}
			UserWrap result = JsonUtil.Json2T(aprd.getResut().toString(),
					UserWrap.class);
			UserDo user = result.getUser();
			// The skey is copied into the user before the completeness check, so it is set on
			// every path where a user exists.
			if (user != null) {
				user.setSkey(result.getSkey());
			}
			UserSyncDo sync = result.getUserSync();
			// A null user, a null sync block or a blank skey all mean the payload lacks login
			// data. Each of these ends in the upgrade prompt instead of a login, and nothing is
			// saved or navigated.
			if (user == null || sync == null
					|| StringUtil.isBlank(result.getSkey())) {
				if (user != null && sync != null) {
					user.setSkey(result.getSkey());
					user.setUserSync(sync.getUserSync());
					user.setWantSync(sync.getUserWantSync());
					user.setPhotoSync(sync.getPhotoSync());
					user.setIsMe(true);
				}
				activity.dismissDialog();
				DialogUtil.newAlertDialog(activity, "有新版本了,请升级软件");
				break;
			}
			// From this line on, the check above guarantees that user, sync and skey are all
			// non-null.
			F.user = user;
			user.setIsMe(true);
			UserDao ser = new UserDao(activity);
			ser.addUser(user);
			UserWantDo want = result.getUserWant();

			// Without a want record, an empty one keyed to the user's uid is stored, so the want
			// table always gets a row for this user.
			if (want == null) {
				want = new UserWantDo();
				want.setUid(F.user.getUid());
			}

			UserWantDao wantser = new UserWantDao(activity);

			wantser.addUserWant(want);
			List<UserPhotoDo> photos = result.getPhotos();

			// Photos are written only for a non-empty list; null and empty are both skipped.
			if (photos != null && photos.size() > 0) {
				UserPhotoDao photoser = new UserPhotoDao(activity);

				photoser.addUserPhotos(photos);
			}

			F.SOCKET_IP = result.getIp();
			F.SOCKET_PORT = result.getPort();
			activity.dismissDialog();
			// MainActivity is started only when BaseActivity does not already report an instance
			// of it, which avoids opening a second copy. The register screen is finished in both
			// cases.
			if (BaseActivity.getActivity(MainActivity.class) == null) {
				Intent startIntent = new Intent(activity, MainActivity.class);
				activity.startActivity(startIntent);
				activity.finish();
			}
			activity.finish();
			break;
		}
		}
	}
}
