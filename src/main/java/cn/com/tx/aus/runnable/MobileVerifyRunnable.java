package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/** 用验证码绑定手机号：what 1 成功 / -1 失败，"KR" 为结果 */
public class MobileVerifyRunnable implements Runnable {
	private String phone;
	private String code;
	private Handler handler;

	public MobileVerifyRunnable(String phone, String code, Handler handler) {
		this.phone = phone;
		this.code = code;
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = UserService.getInstance().bindPhone(phone, code);
		Message msg = new Message();
		msg.what = rst.isError() ? -1 : 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KR", rst);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
