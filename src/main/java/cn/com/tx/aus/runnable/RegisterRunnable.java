package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 注册: one-click, fast (nick and sex) or by a QQ/WeChat identity. Posts SUCCESS (1) or, when the
 * call failed, FAIL (2), with the answer under "accountInfo". A new account becomes the stored
 * logged-in user (F.user) before the handler moves on to the main screen.
 */
public class RegisterRunnable implements Runnable {
	/**
	 * Values of type: anything other than ONE_CLICK or FAST takes the third-party branch.
	 */
	public static final int ONE_CLICK = 0;
	public static final int FAST = 1;
	public static final int THIRD = 2;

	private int type;
	private String nick;
	private Byte sex;
	private String qqOpenId;
	private String wxOpenId;
	private Handler handler;

	public RegisterRunnable(int type, String nick, Byte sex, String qqOpenId, String wxOpenId,
			Handler handler) {
		this.type = type;
		this.nick = nick;
		this.sex = sex;
		this.qqOpenId = qqOpenId;
		this.wxOpenId = wxOpenId;
		this.handler = handler;
	}

	public void run() {
		UserService service = UserService.getInstance();
		AusResultDo result;
		// sex must not be null in any branch; each UserService register call does sex.toString().
		if (type == ONE_CLICK) {
			result = service.register(sex);
		} else if (type == FAST) {
			result = service.fastRegister(nick, sex);
		} else {
			result = service.registerByToken(qqOpenId, wxOpenId, nick, sex);
		}
		// The new account logs in at once, so the main screen opens with a session (skey).
		AccountDo account = result.isError() ? null
				: JsonUtil.Json2T(result.getResut().toString(), AccountDo.class);
		if (account != null) {
			AusResultDo login = service.login(account.getUid().toString(), account.getPassword());
			if (login.isError()) {
				// A failed login replaces the registration result, so the handler gets FAIL even
				// though the account exists.
				result = login;
			} else {
				UserWrap wrap = JsonUtil.Json2T(login.getResut().toString(), UserWrap.class);
				UserDo user = wrap.getUser();
				user.setSkey(wrap.getSkey());
				// The password comes from the registration answer and is stored with the user.
				user.setPassword(account.getPassword());
				user.setIsMe(true);
				// Saved and set as F.user before the message goes out, so SUCCESS always comes
				// with a current user.
				new UserDao(F.APPLICATION).addUser(user);
				F.user = user;
			}
		}
		// 2 for any error, from registration or from the login after it.
		Message message = handler.obtainMessage(result.isError() ? 2 : 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("accountInfo", result);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
