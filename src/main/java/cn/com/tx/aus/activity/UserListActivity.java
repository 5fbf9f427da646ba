package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import cn.com.tx.aus.activity.adapter.TagUserAdapter;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

/** A titled screen with the users one server call answers, on TagUserAdapter's cards (a card opens that user's profile). */
public abstract class UserListActivity extends TitleActivity {

	/**
	 * The adapter holds this same list. show refills it in place, so it must never be replaced.
	 */
	List<UserDo> users = new ArrayList<UserDo>();

	private TagUserAdapter adapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The result travels under "KR". what 1 means success; any other value shows the error
			// and leaves the list as it was.
			AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
			if (msg.what != 1) {
				showToast(rst.getErrorMessage());
				return;
			}
			// The result holds the users as a JSON array.
			show(JsonUtil.Json2List(rst.getResut().toString(), UserDo.class));
		}
	};

	protected UserListActivity(String title) {
		super(title);
		// Set before TitleActivity.onCreate reads it.
		layout = R.layout.user_list;
	}

	/** The server call, made off the UI thread. */
	protected abstract AusResultDo load();

	/**
	 * Override to show the users on another adapter. It still gets this users list.
	 */
	protected TagUserAdapter newAdapter() {
		return new TagUserAdapter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = newAdapter();
		adapter.setData(users);
		((GridView) findViewById(R.id.users)).setAdapter(adapter);
		// load runs on a worker thread. The handler was created on the UI thread, so show runs
		// there.
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(load().toMessage());
			}
		});
	}

	/** The answered users, on the cards. */
	protected void show(List<UserDo> answered) {
		users.clear();
		users.addAll(answered);
		adapter.notifyDataSetChanged();
	}
}
