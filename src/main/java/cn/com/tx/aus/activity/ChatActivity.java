package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatTextDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.manager.MessageManager;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.alibaba.fastjson.JSONObject;

/** 与一位好友("kf")的聊天；"hide_sys" 为系统消息，只能看，不能回复 */
public class ChatActivity extends BaseActivity implements OnClickListener {

	/** 从聊天打开的资料页再点"聊天"时直接关闭，回到这里 */
	public static boolean FLAG_SWITCH;

	private UserDo kf;

	private ChatDao chatDao;

	private ListView list;

	private ArrayAdapter<ChatDo> adapter;

	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		kf = (UserDo) getIntent().getSerializableExtra("kf");
		chatDao = new ChatDao(this);

		((TextView) findViewById(R.id.title)).setText(StringUtil.deHtml(kf.getNick()));
		list = (ListView) findViewById(R.id.list);
		input = (EditText) findViewById(R.id.input);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.profile).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		if (getIntent().getBooleanExtra("hide_sys", false)) {
			findViewById(R.id.profile).setVisibility(View.GONE);
			findViewById(R.id.send_layout).setVisibility(View.GONE);
		}

		adapter = new ArrayAdapter<ChatDo>(this, R.layout.chat_item, chatDao.getChats(kf.getUid())) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				ChatDo chat = getItem(position);
				view.setText(showText(chat.getContent()));
				view.setGravity(chat.isReceive() ? Gravity.LEFT : Gravity.RIGHT);
				return view;
			}
		};
		list.setAdapter(adapter);
		list.setSelection(adapter.getCount() - 1);

		ThreadUtil.execute(new Runnable() {
			public void run() {
				MessageManager.getInstance().readMessage(kf.getUid());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		FLAG_SWITCH = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.profile:
			FLAG_SWITCH = true;
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, kf);
			startActivity(intent);
			break;
		case R.id.send:
			String text = input.getText().toString();
			if (StringUtil.isBlank(text)) {
				break;
			}
			ChatTextDo ct = new ChatTextDo();
			ct.setContent(text);
			ChatDo chat = new ChatDo();
			chat.setContent(JsonUtil.Object2Json(ct));
			chat.setCtime(System.currentTimeMillis());
			chat.setFuid(kf.getUid());
			chat.setReceive(false);
			chat.setState(false);
			chat.setRead(true);
			chat.setUid(F.user.getUid());
			ChatService.getInstance().send(chatDao, chat);
			input.setText("");
			adapter.add(chat);
			break;
		}
	}

	/** 聊天中收到这位好友的消息就显示出来(保存由 MainActivity 负责) */
	@Override
	public void receiveMessage(Object msg) {
		if (msg instanceof ChatDo && kf.getUid().equals(((ChatDo) msg).getFuid())) {
			final ChatDo chat = (ChatDo) msg;
			runOnUiThread(new Runnable() {
				public void run() {
					adapter.add(chat);
				}
			});
		}
	}

	/** 内容是纯文本或带 chatType 的 JSON，与消息列表的显示相同 */
	private static String showText(String content) {
		JSONObject obj = JsonUtil.json2JsonObject(content);
		if (obj == null) {
			return StringUtil.deHtml(content);
		}
		switch (obj.getIntValue("chatType")) {
		case 1:
		case 5:
			return StringUtil.deHtml(obj.getString("content"));
		case 2:
			return "[图片]";
		case 3:
			return "[语音]";
		case 4:
			return obj.getString("content") == null ? "[砰然心动]" : obj.getString("content");
		default:
			return "[请升级版本以获取消息内容]";
		}
	}
}
