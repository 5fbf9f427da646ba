/*
 * Screen titled 求波, built from TitleActivity.
 */
package cn.com.tx.aus.activity;

// 求波
public class QiuBoActivity extends TitleActivity {

	public QiuBoActivity() {
		super("求波");
	}
}
