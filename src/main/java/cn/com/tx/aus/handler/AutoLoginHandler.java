/*
 * Runs on the supplied Looper; both handled codes read the "KR" result, and codes other than 1 and
 * -1 are ignored.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 自动登录结果：what 1 保存新的skey、连上聊天服务器，头像已上传则刷新头像；-1 提示原因。
 */
public class AutoLoginHandler extends Handler {
	private MainActivity activity;

	public AutoLoginHandler(Looper looper, MainActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
		switch (msg.what) {
		case 1:
			UserWrap wrap = JsonUtil.Json2T(rst.getResut().toString(), UserWrap.class);
			F.user.setSkey(wrap.getSkey());
			// Only uid and skey are set on this bean, so every other field stays null; F.user must
			// already be non-null.
			UserDo update = new UserDo();
			update.setUid(F.user.getUid());
			update.setSkey(wrap.getSkey());
			new UserDao(activity).updateUser(update);
			// Written before start() below, so a start() that reads F.SOCKET_IP and F.SOCKET_PORT
			// sees this reply's address.
			F.SOCKET_IP = wrap.getIp();
			F.SOCKET_PORT = wrap.getPort();
			SocketManager.getInstance().start();
			// getBoolean yields false when "face" is absent, so only a sender that sets it
			// triggers the face refresh.
			if (msg.getData().getBoolean("face")) {
				activity.RefreshFace();
			}
			break;
		case -1:
			activity.showToast(rst.getErrorMessage());
			break;
		}
	}
}
