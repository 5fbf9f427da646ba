package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.widget.dialog.ConfirmDialog;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.socket.domain.TransMessageReceive;
import cn.com.tx.aus.util.NetworkUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every screen's base: keeps the live screens for getActivity and sendBroadcast, and gives the
 * loading, prompt and confirm dialogs.
 */
public abstract class BaseActivity extends ActivityGroup {

	/**
	 * Guarded by its own lock, since sendBroadcast may run off the UI thread while screens are
	 * created and destroyed on it.
	 */
	private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

	// One set of receivers serves the whole app: the first screen registers them on the
	// application, MainActivity unregisters them when it goes.
	static ScreenActionReceiver screenActionReceiver;
	static NetworkChangeReceive networkChangeReceive;
	static SdReceiver sdReceiver;

	protected Context mBaseContext;

	private Dialog loadingDialog;

	private ConfirmDialog promptDialog;

	/** A ChatDo (incoming chat) or a TransMessageReceive (receipt of a sent chat). */
	public abstract void receiveMessage(Object msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseContext = this;
		synchronized (activities) {
			activities.add(this);
		}
		// networkChangeReceive alone marks whether all three receivers are registered. They go on
		// the application context so they outlive this screen.
		if (networkChangeReceive == null) {
			Context app = getApplicationContext();
			screenActionReceiver = new ScreenActionReceiver();
			app.registerReceiver(screenActionReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			networkChangeReceive = new NetworkChangeReceive();
			app.registerReceiver(networkChangeReceive, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			sdReceiver = new SdReceiver();
			IntentFilter sd = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			sd.addAction(Intent.ACTION_MEDIA_REMOVED);
			sd.addDataScheme("file");
			app.registerReceiver(sdReceiver, sd);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		synchronized (activities) {
			// Removed here so getActivity and sendBroadcast never reach a destroyed screen.
			activities.remove(this);
		}
	}

	/** The live screen of exactly this class (the newest if several), or null. */
	@SuppressWarnings("unchecked")
	public static <T extends BaseActivity> T getActivity(Class<T> clazz) {
		synchronized (activities) {
			for (int i = activities.size() - 1; i >= 0; i--) {
				// This is an exact class match, so asking for BuySvipActivity does not find a
				// BuyVipActivity.
				if (activities.get(i).getClass() == clazz) {
					return (T) activities.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Hands a socket or local message to every live screen's receiveMessage, on the caller's
	 * thread: MainActivity's may load the sender over the network and posts its views itself.
	 */
	public static void sendBroadcast(JSONObject json) {
		Object msg;
		// A missing transType reads as 0, and the message is dropped like any other unknown type.
		int type = json.getIntValue("transType");
		if (type == Protocol.CHAT) {
			TransChatDo trans = json.toJavaObject(TransChatDo.class);
			ChatDo chat = new ChatDo();
			// tuid is the receiver and fuid the sender. Received chats are flagged so screens show
			// them on the incoming side.
			chat.setUid(trans.getTuid());
			chat.setFuid(trans.getFuid());
			chat.setContent(trans.getContent());
			chat.setCtime(trans.getCtime());
			chat.setRead(trans.isRead());
			chat.setReceive(true);
			msg = chat;
		} else if (type == Protocol.RECEIVE) {
			msg = json.toJavaObject(TransMessageReceive.class);
		} else {
			return;
		}
		List<BaseActivity> live;
		synchronized (activities) {
			// The snapshot is taken under the lock and the screens are called outside it. A slow
			// receiveMessage then does not hold up screens opening or closing, and a screen
			// closing mid-loop still gets this message.
			live = new ArrayList<BaseActivity>(activities);
		}
		for (BaseActivity activity : live) {
			activity.receiveMessage(msg);
		}
	}

	public void showLoadingDialog(String msg) {
		showLoading(R.layout.dialog_loading, msg);
	}

	public void showClipLoadingDialog(String msg) {
		showLoading(R.layout.dialog_clip_loading, msg);
	}

	private void showLoading(int layout, String msg) {
		// Only one loading dialog per screen: a second call replaces the first rather than
		// stacking.
		dismissLoadingDialog();
		loadingDialog = new Dialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(layout);
		((TextView) loadingDialog.findViewById(R.id.loading_msg)).setText(msg);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulling makes a second dismiss call do nothing.
			loadingDialog = null;
		}
	}

	/** A prompt with an action and a cancel button; onOk closes it through dismissPromptDialog. */
	public void showPromptDialog(String title, String msg, String okText, String cancelText,
			View.OnClickListener onOk) {
		promptDialog = new ConfirmDialog(this);
		promptDialog.showTips(title, msg, true, okText, cancelText, onOk);
	}

	public void dismissPromptDialog() {
		if (promptDialog != null) {
			promptDialog.dismiss();
			promptDialog = null;
		}
	}

	public void showConfirmDialog(String title, String msg, String okText, String cancelText,
			View.OnClickListener onOk) {
		showConfirmDialog(title, msg, okText, cancelText, onOk, this);
	}

	/** owner: the activity whose window shows it (a tab passes its parent); null means this one. */
	public void showConfirmDialog(String title, String msg, String okText, String cancelText,
			View.OnClickListener onOk, Activity owner) {
		// Null texts fall back to 确定 and 取消. The dialog is not kept, so this class cannot dismiss
		// it later.
		new ConfirmDialog(owner == null ? this : owner).showTips(title, msg, true,
				okText == null ? "确定" : okText, cancelText == null ? "取消" : cancelText, onOk);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** The love-tree dialogs are widget AlertDialogs, which close themselves on a button press. */
	public void dismissLoveTreeDialog() {
	}

	/** Screen off: the app has nothing to do then. */
	static class ScreenActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}

		public void unRegisterScreenActionReceiver(Context context) {
			context.getApplicationContext().unregisterReceiver(this);
			// Clearing the static lets a later screen register again. onCreate checks only
			// networkChangeReceive for that.
			screenActionReceiver = null;
		}
	}

	/** Back on a network: the chat socket reconnects, once the login has given its address. */
	static class NetworkChangeReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Connectivity broadcasts also arrive when the network goes away, hence the NONE
			// check. Without a user or a socket address there is nothing to connect to.
			if (F.user != null && F.SOCKET_IP != null
					&& NetworkUtil.CheckNetworkState(context) != NetworkUtil.NetState.NONE) {
				SocketManager.getInstance().start();
			}
		}

		public void unregisterReceiver(Context context) {
			context.getApplicationContext().unregisterReceiver(this);
			networkChangeReceive = null;
		}
	}

	/** SD card mounted or removed: the app keeps nothing there to react with. */
	static class SdReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}

		public void unregisterWatchingExternalStorage(Context context) {
			context.getApplicationContext().unregisterReceiver(this);
			sdReceiver = null;
		}
	}
}
