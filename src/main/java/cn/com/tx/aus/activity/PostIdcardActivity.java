/*
 * Screen titled 实名认证, built from TitleActivity.
 */
package cn.com.tx.aus.activity;

// 实名认证
public class PostIdcardActivity extends TitleActivity {

	public PostIdcardActivity() {
		super("实名认证");
	}
}
