// Stand-in server, chat area part two: /chat/link and /chat/buyLink (billing: a link is never paid
// for, so nobody has one) and the uploads /aus/common/uploadPic and /aus/common/uploadBinary
// (multipart with uid + skey and one file), whose bytes it keeps and serves under /file/<n>.
package cn.com.tx.aus.server;

import cn.com.tx.aus.server.AusServer.Refused;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class ChatMediaApi {

	private final AusServer server;

	private final HttpServer http;

	private final List<byte[]> files = new ArrayList<byte[]>();

	ChatMediaApi(AusServer server, HttpServer http) {
		this.server = server;
		this.http = http;
		server.endpoints.put("/chat/link", form -> {
			server.users.auth(form);
			return false;
		});
		server.endpoints.put("/chat/buyLink", form -> {
			server.users.auth(form);
			throw new Refused("未支付");
		});
		// BaseService puts these paths after its own ".../aus"
		http.createContext("/aus/aus/common/uploadPic", this::upload);
		http.createContext("/aus/aus/common/uploadBinary", this::upload);
		http.createContext("/file/", this::serve);
	}

	private void upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		// ISO-8859-1 keeps one char per byte, so the file part comes back unchanged
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<String, String>();
		byte[] file = null;
		for (String part : body.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				file = data;
			} else {
				form.put(part.substring(name + 6, part.indexOf('"', name + 6)), new String(data, StandardCharsets.UTF_8));
			}
		}
		JSONObject reply = new JSONObject();
		synchronized (server) {
			try {
				server.users.auth(form);
				files.add(file);
				String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/file/" + files.size();
				if ("photo".equals(form.get("type"))) {
					server.profiles.addPhoto(Integer.parseInt(form.get("uid")), url);
				}
				reply.put("resut", url);
				reply.put("error", false);
			} catch (Refused r) {
				reply.put("error", true);
				reply.put("errorMessage", r.getMessage());
			}
		}
		send(ex, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] file = null;
		synchronized (server) {
			try {
				file = files.get(Integer.parseInt(ex.getRequestURI().getPath().substring("/file/".length())) - 1);
			} catch (RuntimeException e) {
				// not a file this server holds
			}
		}
		if (file == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		} else {
			send(ex, file);
		}
	}

	private static void send(HttpExchange ex, byte[] out) throws IOException {
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
