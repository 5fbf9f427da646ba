package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.mivotia.aus.R;

/** A screen with the app's title bar (its title and a back that closes it), on find_plain unless a screen sets its layout. */
public abstract class TitleActivity extends BaseActivity {

	private final String title;

	/**
	 * A subclass must change this in its constructor, because onCreate reads it (UserListActivity
	 * does).
	 */
	protected int layout = R.layout.find_plain;

	protected TitleActivity(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain title_name and back, or the next lines throw.
		setContentView(layout);
		((TextView) findViewById(R.id.title_name)).setText(title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
