/*
 * Opens a web page in an in-app WebView under a title bar whose back button closes the screen.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.mivotia.aus.R;

/** Shows the page at the "url" extra under the "title" extra; links open in the same view. */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(this);
		WebView web = (WebView) findViewById(R.id.web_view);
		// JavaScript is turned on for the loaded pages.
		web.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, link taps are handed to an outside browser; this one keeps them
		// in this view.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
