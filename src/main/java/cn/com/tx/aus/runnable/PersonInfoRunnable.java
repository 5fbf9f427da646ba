/*
 * Fetches the full profile (a UserWrap) of uid, which may be the current user, and passes it to
 * PersonalInfoHandler as what 1 or -1, with the result under "KR".
 */
package cn.com.tx.aus.runnable;

import cn.com.tx.aus.handler.PersonalInfoHandler;
import cn.com.tx.aus.service.SnsService;

/** 加载uid的完整资料：what 1 成功 / -1 失败，"KR" 为结果 */
public class PersonInfoRunnable implements Runnable {
	private int uid;
	private PersonalInfoHandler handler;

	public PersonInfoRunnable(int uid, PersonalInfoHandler handler) {
		this.uid = uid;
		this.handler = handler;
	}

	public void run() {
		handler.sendMessage(SnsService.getInstance().getFriendInfo(uid).toMessage());
	}
}
