package cn.com.tx.aus.activity;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;

// 谁看过我(VIP): the users who opened my profile, latest first
public class LookmeVipActivity extends UserListActivity {

	public LookmeVipActivity() {
		super("谁看过我");
	}

	@Override
	protected AusResultDo load() {
		// The server's answer is returned as is; no filtering or ordering happens here.
		return SnsService.getInstance().lookme();
	}
}
