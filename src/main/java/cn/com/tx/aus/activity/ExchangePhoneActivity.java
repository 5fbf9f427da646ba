package cn.com.tx.aus.activity;

// 换手机号
public class ExchangePhoneActivity extends TitleActivity {

	public ExchangePhoneActivity() {
		super("换手机号");
	}
}
