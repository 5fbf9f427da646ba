package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/** 刷新自己的VIP等级与金币：what 1 成功 / -1 失败，"KR" 为结果 */
public class VipInfoRunnable implements Runnable {
	private Handler handler;

	public VipInfoRunnable(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = UserService.getInstance().vipInfo();
		Message msg = new Message();
		msg.what = rst.isError() ? -1 : 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable("KR", rst);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
