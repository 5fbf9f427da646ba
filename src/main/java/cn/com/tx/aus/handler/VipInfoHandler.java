/*
 * Turns a successful VIP-info answer into local state. A message with what 1 carries an
 * AusResultDo under "KR". Its resut is parsed as a UserDo, and the vip and coin values are copied
 * into the local user table (keyed by the current uid) and into F.user. Messages with any other
 * what are ignored.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/** 把服务器上的VIP等级与金币写回当前用户和本地库 */
public class VipInfoHandler extends Handler {
	/**
	 * Used only as the context for UserDao.
	 */
	private BaseActivity activity;

	public VipInfoHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what != 1) {
			return;
		}
		AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
		// resut arrives as JSON text, and only its vip and coin fields are read from it.
		UserDo vip = JsonUtil.Json2T(rst.getResut().toString(), UserDo.class);
		// A fresh object carrying only uid, vip and coin is handed to updateUser, rather than
		// F.user itself.
		UserDo user = new UserDo();
		user.setUid(F.user.getUid());
		user.setVip(vip.getVip());
		user.setCoin(vip.getCoin());
		new UserDao(activity).updateUser(user);
		F.user.setVip(vip.getVip());
		F.user.setCoin(vip.getCoin());
	}
}
