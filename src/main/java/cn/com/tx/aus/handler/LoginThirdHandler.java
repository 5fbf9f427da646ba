/*
 * Processes the reply to a third-party login that uses a QQ or WeChat open id. The loading dialog
 * is dismissed for every message before anything else. An error result shows a toast with the
 * server's message, or a default one. A successful reply with no result opens
 * ThridRegisterActivity, passing on the open ids and name from the same message. A reply with a
 * result goes through the same checks and saving as the password login. Those steps are: require
 * user, sync and skey; set F.user; save the user, preference and photo data; store the socket
 * address; open MainActivity if absent; finish.
 */
package cn.com.tx.aus.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.CYRegisterActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.ThridRegisterActivity;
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

public class LoginThirdHandler extends Handler {

	private CYRegisterActivity activity;

	public LoginThirdHandler(Looper looper, CYRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before the switch, so the later dismissLoadingDialog calls only repeat it.
		activity.dismissLoadingDialog();
		super.handleMessage(msg);
		Log.d("loginHandler", "currentThread:" + Thread.currentThread().getName());
		switch (msg.what) {
		case 1:
			AusResultDo aprd = (AusResultDo) msg.getData().getSerializable("loginResult");
			Log.d("loginResult", "isError:" + aprd.isError());
			if (aprd.isError()) {
				String str = "请求失败，请重试";
				// The server's error text is preferred; the default text shows only when the text
				// is null.
				if (aprd.getErrorMessage() != null) {
					str = aprd.getErrorMessage();
				}
				Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
				break;
			}
			// 跳转注册界面
			if (aprd.getResut() == null) {

				Intent go_Intent = new Intent(activity, ThridRegisterActivity.class);
				// These extras come from the same bundle as "loginResult", so the sender must put
				// them there. Any key it left out reaches the register screen as null.
				go_Intent.putExtra("QQ_OPEN_ID", msg.getData().getString("QQ_OPEN_ID"));
				go_Intent.putExtra("WX_OPEN_ID", msg.getData().getString("WX_OPEN_ID"));
				go_Intent.putExtra("OPEN_NAME", msg.getData().getString("OPEN_NAME"));
				// The login screen is not finished on this path, so going back from registration
				// returns to it.
				activity.startActivity(go_Intent);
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
			// Missing user, sync data or skey, for example a blank skey, gives the upgrade prompt
			// and nothing is saved.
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
			// Without a preference record from the server, an empty one holding only the uid is
			// saved.
			if (want == null) {
				want = new UserWantDo();
				want.setUid(F.user.getUid());
			}
			UserWantDao wantDao = new UserWantDao(activity);
			wantDao.addUserWant(want);

			List<UserPhotoDo> photos = result.getPhotos();
			// A null or empty photo list skips the photo DAO.
			if (photos != null && photos.size() > 0) {
				UserPhotoDao photoDao = new UserPhotoDao(activity);
				photoDao.addUserPhotos(photos);
			}

			F.SOCKET_IP = result.getIp();
			F.SOCKET_PORT = result.getPort();
			activity.dismissLoadingDialog();
			// MainActivity is only started when no instance of it is found.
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
