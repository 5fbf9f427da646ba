/*
 * Runs one conversation. onCreate loads the stored chats with the friend in kf from ChatDao into
 * an ArrayAdapter and marks them read on ThreadUtil. Text, a picked picture and a held-down voice
 * recording are each wrapped by newChat, shown at once and handed to ChatService together with the
 * same ChatDao. Incoming chats arrive through receiveMessage and are appended on the UI thread.
 * Each row's content is either plain text or JSON with a chatType: showText turns it into the row
 * text, and onItemClick into a picture view or audio playback.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.dao.domain.ChatTextDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.manager.MessageManager;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** 与一位好友("kf")的聊天：文字、图片、按住录音；"hide_sys" 为系统消息，只能看，不能回复 */
public class ChatActivity extends BaseActivity implements OnClickListener, OnTouchListener, OnItemClickListener {

	/** 从聊天打开的资料页再点"聊天"时直接关闭，回到这里 */
	public static boolean FLAG_SWITCH;

	/**
	 * Read from the "kf" extra, so the screen needs a UserDo there. Its uid keys the loaded chats,
	 * the read marking and the filter in receiveMessage.
	 */
	private UserDo kf;

	private ChatDao chatDao;

	private ListView list;

	private ArrayAdapter<ChatDo> adapter;

	private EditText input;

	private MediaRecorder recorder;

	/** 正在录的语音 */
	ChatVoiceDo voice;

	/**
	 * Time of ACTION_DOWN in milliseconds, the base for the voice length.
	 */
	private long recordStart;

	/**
	 * One player serves the whole screen: each tap resets it, and the prepared listener set in
	 * onCreate starts playback.
	 */
	MediaPlayer player = new MediaPlayer();

	/** 这位好友的消息都已读 */
	private final Runnable read = new Runnable() {
		public void run() {
			MessageManager.getInstance().readMessage(kf.getUid());
		}
	};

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
		findViewById(R.id.photo).setOnClickListener(this);
		findViewById(R.id.voice).setOnTouchListener(this);
		list.setOnItemClickListener(this);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		if (getIntent().getBooleanExtra("hide_sys", false)) {
			findViewById(R.id.profile).setVisibility(View.GONE);
			findViewById(R.id.send_layout).setVisibility(View.GONE);
		}

		// The rows are ChatDo objects. getView keeps the base TextView but replaces its text with
		// showText's result, and aligns received chats left and sent ones right.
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

		ThreadUtil.execute(read);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen clears the flag, so it is true only while a profile opened
		// from here is in front.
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
			// newChat has already put the chat on screen before ChatService gets it, and the input
			// is cleared only for non-blank text.
			ChatService.getInstance().send(chatDao, newChat(ct));
			input.setText("");
			break;
		case R.id.photo:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, 0);
			break;
		}
	}

	/** 选中的图片复制到缓存目录再发出 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode != RESULT_OK || intent == null || intent.getData() == null) {
			return;
		}
		ChatPhotoDo cp = new ChatPhotoDo();
		// The copy is named after the current time in milliseconds, so each pick gets its own file
		// in the cache directory. A failed copy sends nothing and adds no row.
		cp.setPath(new File(getCacheDir(), "chat" + System.currentTimeMillis() + ".jpg").getPath());
		if (ImageUtil.copyPicked(this, intent.getData(), new File(cp.getPath()))) {
			ChatService.getInstance().sendPhoto(chatDao, newChat(cp), cp);
		} else {
			showToast("无法读取该图片");
		}
	}

	/** 按住录音，松开发出 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press starts a new ChatVoiceDo and recorder. If preparing or starting fails, a
			// toast is shown, and the stop on release then throws, so nothing is sent.
			voice = new ChatVoiceDo();
			voice.setPath(new File(getCacheDir(), "voice" + System.currentTimeMillis() + ".amr").getPath());
			recorder = new MediaRecorder();
			recordStart = System.currentTimeMillis();
			try {
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(voice.getPath());
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				showToast("无法录音");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			try {
				recorder.stop();
				// Whole seconds, truncated: a press held for 2900 ms is sent with length 2. The
				// row appears only after stop succeeds, because newChat runs inside the try.
				voice.setLength((int) ((System.currentTimeMillis() - recordStart) / 1000));
				ChatService.getInstance().sendVoice(chatDao, newChat(voice), voice);
			} catch (RuntimeException e) {
				// 没录下(太短，或没能开始录)
			}
			// Released whether or not the voice was sent, so the recorder is freed before the next
			// press creates another.
			recorder.release();
			break;
		}
		return false;
	}

	/** 点图片看大图，点语音播放 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatDo chat = adapter.getItem(position);
		JSONObject obj = JsonUtil.json2JsonObject(chat.getContent());
		// 自己发的用本地文件，收到的用地址
		String src = obj == null ? null : obj.getString(chat.isReceive() ? "url" : "path");
		// Plain-text rows (not JSON) and JSON rows without that key stop here, so tapping a text
		// message does nothing.
		if (src == null) {
			return;
		}
		if (obj.getIntValue("chatType") == 2) {
			ArrayList<UserPhotoDo> photos = new ArrayList<UserPhotoDo>();
			UserPhotoDo photo = new UserPhotoDo();
			// The viewer always gets the url; only a photo this user sent also gets its local copy
			// as photoLocal.
			photo.setPhoto(obj.getString("url"));
			photo.setPhotoLocal(chat.isReceive() ? null : src);
			photos.add(photo);
			Intent intent = new Intent(this, PhotoFlowActivity.class);
			intent.putExtra("KD", photos);
			intent.putExtra("KP", 0);
			startActivity(intent);
		} else if (obj.getIntValue("chatType") == 3) {
			try {
				player.reset();
				player.setDataSource(src);
				// The asynchronous prepare keeps the UI thread free, and playback begins in the
				// onPrepared listener.
				player.prepareAsync();
			} catch (IOException e) {
				showToast("无法播放");
			}
		}
	}

	/** 发给这位好友的一条消息，显示在列表里 */
	private ChatDo newChat(Object content) {
		ChatDo chat = new ChatDo();
		// The local user is always uid and the friend is always fuid, which matches how
		// sendBroadcast fills received chats (uid from tuid, fuid from the sender). The receive
		// flag, not the uids, tells the direction.
		chat.setContent(JsonUtil.Object2Json(content));
		chat.setCtime(System.currentTimeMillis());
		chat.setFuid(kf.getUid());
		chat.setReceive(false);
		chat.setState(false);
		chat.setRead(true);
		chat.setUid(F.user.getUid());
		adapter.add(chat);
		return chat;
	}

	/** 聊天中收到这位好友的消息就显示出来并记为已读(保存由 MainActivity 负责，它先收到) */
	@Override
	public void receiveMessage(Object msg) {
		// sendBroadcast calls this on its caller's thread, so the adapter is changed only through
		// runOnUiThread. Receipts (TransMessageReceive) and chats from other senders are ignored.
		if (msg instanceof ChatDo && kf.getUid().equals(((ChatDo) msg).getFuid())) {
			final ChatDo chat = (ChatDo) msg;
			runOnUiThread(new Runnable() {
				public void run() {
					adapter.add(chat);
				}
			});
			ThreadUtil.execute(read);
		}
	}

	/** 内容是纯文本或带 chatType 的 JSON，与消息列表的显示相同 */
	private static String showText(String content) {
		// For example, JSON content with chatType 3 shows [语音], and a type 4 chat without content
		// shows [砰然心动].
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
