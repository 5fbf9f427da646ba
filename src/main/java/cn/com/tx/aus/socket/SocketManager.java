package cn.com.tx.aus.socket;

import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat socket to F.SOCKET_IP:F.SOCKET_PORT, a line of JSON per message. It identifies as
 * F.user (uid + skey); every message the server sends goes to BaseActivity.sendBroadcast.
 */
public class SocketManager {

	private static SocketManager instance;

	public static SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
		}
		return instance;
	}

	// connecting and writing happen here, in order and off the UI thread
	private final ExecutorService writer = Executors.newSingleThreadExecutor();

	private Socket socket;

	private PrintWriter out;

	private SocketManager() {
	}

	/** (Re)connects as F.user. */
	public void start() {
		writer.execute(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		});
	}

	private void connect() {
		close();
		try {
			final Socket s = new Socket(F.SOCKET_IP, F.SOCKET_PORT);
			out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
			socket = s;
			JSONObject login = new JSONObject();
			login.put("transType", Protocol.LOGIN);
			login.put("uid", F.user.getUid());
			login.put("skey", F.user.getSkey());
			out.println(login.toJSONString());
			new Thread(new Runnable() {
				@Override
				public void run() {
					read(s);
				}
			}, "chat-socket").start();
		} catch (IOException e) {
			Log.e("SocketManager", "connect failed", e);
		}
	}

	public void sendP2PChat(ChatDo chat) {
		TransChatDo trans = new TransChatDo();
		trans.setTransType(Protocol.CHAT);
		trans.setMid(chat.get_id());
		trans.setFuid(chat.getUid());
		trans.setTuid(chat.getFuid());
		trans.setContent(chat.getContent());
		trans.setCtime(chat.getCtime());
		final String line = JsonUtil.Object2Json(trans);
		writer.execute(new Runnable() {
			@Override
			public void run() {
				// not connected yet (or stopped): connect as F.user first
				if (out == null) {
					connect();
				}
				if (out != null) {
					out.println(line);
				}
			}
		});
	}

	public void stop() {
		writer.execute(new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	private void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
			out = null;
		}
	}

	private void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				BaseActivity.sendBroadcast(JsonUtil.json2JsonObject(line));
			}
		} catch (IOException e) {
			// closed by stop() or by the server
		}
	}
}
