// Stand-in server, chat area: the chat socket (a line of JSON per message) and /chat/read. A client
// first identifies with uid + skey; each chat it sends goes to the receiver's connection, or is kept
// until the receiver connects, and the sender gets a receipt with the chat's mid.
package cn.com.tx.aus.server;

import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.server.AusServer.Refused;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatApi {

	private final AusServer server;

	private final ServerSocket socket;

	private final Map<Integer, PrintWriter> online = new HashMap<Integer, PrintWriter>();

	// chats waiting for a receiver who is not connected
	private final Map<Integer, List<JSONObject>> kept = new HashMap<Integer, List<JSONObject>>();

	// every chat relayed, with its "read" mark
	private final List<JSONObject> chats = new ArrayList<JSONObject>();

	ChatApi(AusServer server, int port) throws IOException {
		this.server = server;
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		server.endpoints.put("/chat/read", this::read);
		Thread accept = new Thread(this::accept, "aus-chat-accept");
		accept.setDaemon(true);
		accept.start();
	}

	int port() {
		return socket.getLocalPort();
	}

	private Object read(Map<String, String> form) {
		String uid = server.users.auth(form).profile.getString("uid");
		for (JSONObject chat : chats) {
			if (uid.equals(chat.getString("tuid")) && form.get("fuid").equals(chat.getString("fuid"))) {
				chat.put("read", true);
			}
		}
		return null;
	}

	private void accept() {
		try {
			while (true) {
				Socket client = socket.accept();
				Thread t = new Thread(() -> serve(client), "aus-chat-client");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// the server socket is gone
		}
	}

	private void serve(Socket client) {
		Integer uid = null;
		PrintWriter out = null;
		try (Socket s = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
			String line;
			while ((line = in.readLine()) != null) {
				JSONObject msg = JSON.parseObject(line);
				synchronized (server) {
					if (msg.getIntValue("transType") == Protocol.LOGIN) {
						uid = login(msg, out);
					} else if (msg.getIntValue("transType") == Protocol.CHAT && uid != null) {
						relay(uid, msg, out);
					}
				}
			}
		} catch (IOException | Refused e) {
			// the client left or failed to identify: drop the connection
		} finally {
			synchronized (server) {
				if (uid != null && online.get(uid) == out) {
					online.remove(uid);
				}
			}
		}
	}

	private Integer login(JSONObject msg, PrintWriter out) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("uid", msg.getString("uid"));
		form.put("skey", msg.getString("skey"));
		Integer uid = server.users.auth(form).profile.getInteger("uid");
		online.put(uid, out);
		List<JSONObject> waiting = kept.remove(uid);
		if (waiting != null) {
			for (JSONObject chat : waiting) {
				out.println(chat.toJSONString());
			}
		}
		return uid;
	}

	private void relay(Integer uid, JSONObject msg, PrintWriter out) {
		msg.put("fuid", uid);
		deliver(msg);
		JSONObject receipt = new JSONObject();
		receipt.put("transType", Protocol.RECEIVE);
		receipt.put("mid", msg.get("mid"));
		receipt.put("ctime", msg.get("ctime"));
		out.println(receipt.toJSONString());
	}

	/** A chat (fuid, tuid, content) sent now: to the receiver's connection, or kept until the receiver connects. */
	void deliver(JSONObject msg) {
		msg.put("transType", Protocol.CHAT);
		msg.put("ctime", System.currentTimeMillis());
		msg.put("read", false);
		chats.add(msg);
		PrintWriter to = online.get(msg.getInteger("tuid"));
		if (to != null) {
			to.println(msg.toJSONString());
		} else {
			kept.computeIfAbsent(msg.getInteger("tuid"), k -> new ArrayList<JSONObject>()).add(msg);
		}
	}
}
