package cn.com.tx.aus.activity;

// 谁看过我(VIP)
public class LookmeVipActivity extends TitleActivity {

	public LookmeVipActivity() {
		super("谁看过我");
	}
}
