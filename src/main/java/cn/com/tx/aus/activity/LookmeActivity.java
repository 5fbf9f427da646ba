package cn.com.tx.aus.activity;

// 谁看过我
public class LookmeActivity extends TitleActivity {

	public LookmeActivity() {
		super("谁看过我");
	}
}
