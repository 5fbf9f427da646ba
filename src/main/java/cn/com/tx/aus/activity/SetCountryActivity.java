package cn.com.tx.aus.activity;

// 选择国家
public class SetCountryActivity extends TitleActivity {

	/** The province last chosen for the search filter (SetProvinceActivity sets it). */
	public static int provinceId;

	/**
	 * Title bar only, on the default find_plain layout.
	 */
	public SetCountryActivity() {
		super("选择国家");
	}
}
