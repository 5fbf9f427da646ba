package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/** 请求与tuid互换手机号码：what 1 成功 / -1 失败，"KR" 为结果 */
public class AskPhoneRunnable implements Runnable {
	private Handler handler;
	private Integer tuid;

	public AskPhoneRunnable(Handler handler, Integer tuid) {
		this.handler = handler;
		this.tuid = tuid;
	}

	public void run() {
		AusResultDo rst = UserService.getInstance().changePhone(tuid);
		Message msg = new Message();
		msg.what = rst.isError() ? -1 : 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KR", rst);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
