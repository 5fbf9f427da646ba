// Stand-in for the app's backend server (own code, in-memory, on 127.0.0.1 only). It answers the
// app's form POSTs under /aus with JSON {error, errorMessage, resut} and runs the chat socket.
// Each area (UserApi, SnsApi, ChatApi, ...) puts its paths into `endpoints`; a new endpoint is
// one more entry there. Every call runs while holding this object, so the areas use plain maps.
package cn.com.tx.aus.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class AusServer {

	/** Thrown by an endpoint to answer {error: true, errorMessage}. */
	public static class Refused extends RuntimeException {
		public Refused(String message) {
			super(message);
		}
	}

	public interface Endpoint {
		Object answer(Map<String, String> form);
	}

	private static AusServer shared;

	public final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	public final UserApi users;

	public final ChatApi chats;

	public final MainApi main = new MainApi(this);

	public final ProfileApi profiles = new ProfileApi(this);

	public final BuyApi buy = new BuyApi(this);

	private final HttpServer http;

	public AusServer(int httpPort, int socketPort) throws IOException {
		users = new UserApi(this);
		chats = new ChatApi(this, socketPort);
		new SnsApi(this);
		new SearchApi(this);
		new LoginApi(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/aus/", this::handle);
		new ChatMediaApi(this, http);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/aus";
	}

	/**
	 * For tests: one server per JVM on free ports, with the system property aus.server pointing at
	 * it. Call it before the first service call (BaseService reads the property once).
	 */
	public static synchronized AusServer shared() throws IOException {
		if (shared == null) {
			shared = new AusServer(0, 0);
			System.setProperty("aus.server", shared.url());
		}
		return shared;
	}

	private void handle(HttpExchange ex) throws IOException {
		Endpoint endpoint = endpoints.get(ex.getRequestURI().getPath().substring("/aus".length()));
		if (endpoint == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		JSONObject reply = new JSONObject();
		try {
			synchronized (this) {
				reply.put("resut", endpoint.answer(form));
			}
			reply.put("error", false);
		} catch (Refused r) {
			reply.put("error", true);
			reply.put("errorMessage", r.getMessage());
		}
		byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** Starts the stand-in: args [httpPort [socketPort]], default 8080 and 8081. */
	public static void main(String[] args) throws IOException {
		AusServer server = new AusServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? Integer.parseInt(args[1]) : 8081);
		System.out.println("aus server stand-in at " + server.url() + ", chat socket 127.0.0.1:"
				+ server.chats.port() + " (run the app with -Daus.server=" + server.url() + ")");
	}
}
