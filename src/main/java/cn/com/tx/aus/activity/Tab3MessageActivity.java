/*
 * Shows the conversation list and reloads it from ChatDao whenever the screen returns to the front
 * or a message arrives. The adapter starts with null data and gets its rows in onResume, which
 * runs after onCreate.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.tx.aus.activity.adapter.MessageAdapter;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.mivotia.aus.R;

/** 消息列表（主界面第三个tab）：每个会话一行 */
public class Tab3MessageActivity extends BaseActivity {

	ListView listView;
	MessageAdapter adapter;
	ChatDao chatDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_message);
		chatDao = new ChatDao(this);
		listView = (ListView) findViewById(R.id.message_list);
		adapter = new MessageAdapter(this, null);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data is loaded before notifyDataSetChanged so the list redraws with the new rows.
		refreshData();
		refreshView();
	}

	public void refreshData() {
		adapter.setData(chatDao.getChatFos());
	}

	public void refreshView() {
		adapter.notifyDataSetChanged();
	}

	/** MainActivity 先收下消息（它先于本界面创建，先收到），这里在界面线程重新加载 */
	@Override
	public void receiveMessage(Object msg) {
		// Both steps are posted to the UI thread because the adapter and list may only be changed
		// there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshData();
				refreshView();
			}
		});
	}
}
