/*
 * Lists online users. onCreate fetches the list with SnsService on a worker thread and sends the
 * result in a Bundle under "KR" to handler. handler fills the shared users list in place and tells
 * the adapter.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import cn.com.tx.aus.activity.adapter.OnlineAdapter;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

/** 在线用户列表（主界面第一个tab） */
public class OnlineActivity extends BaseActivity {

	ListView listView;
	OnlineAdapter adapter;
	List<UserDo> users = new ArrayList<UserDo>();

	/**
	 * Built with no Looper, so it is bound to the thread that constructs the activity, which is
	 * where handleMessage touches the adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
			// On an error or an empty result the user sees the error message and the list keeps
			// its rows.
			if (rst.isError() || rst.getResut() == null) {
				showToast(rst.getErrorMessage());
				return;
			}
			// Refills the same list object the adapter was given instead of replacing it.
			users.clear();
			users.addAll(JsonUtil.Json2List(rst.getResut().toString(), UserDo.class));
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_online);
		listView = (ListView) findViewById(R.id.online_list);
		adapter = new OnlineAdapter(this, users);
		listView.setAdapter(adapter);
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("KR", SnsService.getInstance().onlineList());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
