// Stand-in server, main-screen area: auto-login (refreshes the session and marks the user online),
// profile changes, the update check, the reply chance after a heart, recommended users, phone
// exchange requests, the online list and the price list.
package cn.com.tx.aus.server;

import cn.com.tx.aus.server.AusServer.Refused;
import cn.com.tx.aus.server.UserApi.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainApi {

	/** the newest app version; an older client is told to update */
	public int latestVersion = 1;

	/** how many update checks arrived */
	public int updateChecks;

	/** the chance (0-100) that a user replies to a heart */
	public int replyPercent = 100;

	/** phone exchange requests: target uid -> asking uids */
	public final Map<Integer, List<Integer>> phoneRequests = new HashMap<Integer, List<Integer>>();

	private final AusServer server;

	// made while AusServer's fields are set up: server.users is read at call time
	MainApi(AusServer server) {
		this.server = server;
		server.endpoints.put("/user/at", this::autoLogin);
		server.endpoints.put("/user/amUser", this::amUser);
		server.endpoints.put("/aus/common/checkUpdate", this::checkUpdate);
		server.endpoints.put("/sns/r/uid", this::replyPercent);
		server.endpoints.put("/sns/recommend", this::recommend);
		server.endpoints.put("/user/changePhone", this::changePhone);
		server.endpoints.put("/user/changePhone/me", this::myChangePhones);
		server.endpoints.put("/msn/online/users", this::online);
		server.endpoints.put("/pay/sells", this::sells);
	}

	private Object autoLogin(Map<String, String> form) {
		User me = server.users.auth(form);
		me.profile.put("lastLogin", System.currentTimeMillis());
		JSONObject wrap = new JSONObject();
		wrap.put("user", me.profile);
		wrap.put("skey", me.skey);
		wrap.put("ip", "127.0.0.1");
		wrap.put("port", server.chats.port());
		return wrap;
	}

	private Object amUser(Map<String, String> form) {
		User me = server.users.auth(form);
		JSONObject change = JSON.parseObject(form.get("user"));
		change.remove("uid");
		me.profile.putAll(change);
		if (form.get("want") != null) {
			me.want = JSON.parseObject(form.get("want"));
			me.want.put("uid", me.profile.get("uid"));
		}
		return me.profile;
	}

	private Object checkUpdate(Map<String, String> form) {
		updateChecks++;
		if (Integer.parseInt(form.get("version")) >= latestVersion) {
			return null;
		}
		JSONObject update = new JSONObject();
		update.put("url", "http://127.0.0.1/aus.apk");
		update.put("content", "新版本" + latestVersion + "，修复了一些问题");
		return update;
	}

	private Object replyPercent(Map<String, String> form) {
		server.users.auth(form);
		if (server.users.user(form.get("fuid")) == null) {
			throw new Refused("用户不存在");
		}
		return replyPercent;
	}

	/** users of the other sex, 30 a page; pages count from 0 */
	private Object recommend(Map<String, String> form) {
		User me = server.users.auth(form);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (User user : server.users.users.values()) {
			if (user != me && !String.valueOf(user.profile.get("sex")).equals(String.valueOf(me.profile.get("sex")))) {
				found.add(user.profile);
			}
		}
		int from = Integer.parseInt(form.get("pg")) * 30;
		return new ArrayList<JSONObject>(found.subList(Math.min(from, found.size()), Math.min(from + 30, found.size())));
	}

	private Object changePhone(Map<String, String> form) {
		User me = server.users.auth(form);
		if (server.users.user(form.get("tuid")) == null) {
			throw new Refused("用户不存在");
		}
		if (form.get("phone") == null || form.get("phone").isEmpty()) {
			throw new Refused("请先填写您的手机号码");
		}
		me.profile.put("phone", form.get("phone"));
		phoneRequests.computeIfAbsent(Integer.valueOf(form.get("tuid")), k -> new ArrayList<Integer>())
				.add(me.profile.getInteger("uid"));
		return null;
	}

	/** the users I asked (without their phone) and those who asked me (with the number they gave) */
	private Object myChangePhones(Map<String, String> form) {
		Integer uid = server.users.auth(form).profile.getInteger("uid");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Map.Entry<Integer, List<Integer>> request : phoneRequests.entrySet()) {
			for (Integer asker : request.getValue()) {
				if (request.getKey().equals(uid)) {
					found.add(server.users.users.get(asker).profile);
				} else if (asker.equals(uid)) {
					JSONObject asked = (JSONObject) server.users.users.get(request.getKey()).profile.clone();
					asked.remove("phone");
					found.add(asked);
				}
			}
		}
		return found;
	}

	/**
	 * users with a live session seen by auto-login, newest first; the list says where each one
	 * is, so only users with a province and city
	 */
	private Object online(Map<String, String> form) {
		User me = server.users.auth(form);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (User user : server.users.users.values()) {
			JSONObject p = user.profile;
			if (user != me && user.skey != null && p.get("lastLogin") != null && p.get("province") != null
					&& p.get("city") != null) {
				found.add(p);
			}
		}
		found.sort((a, b) -> Long.compare(b.getLongValue("lastLogin"), a.getLongValue("lastLogin")));
		return found;
	}

	/** the products on sale */
	private Object sells(Map<String, String> form) {
		server.users.auth(form);
		JSONArray sells = new JSONArray();
		sells.add(sell(100, "VIP会员", 30));
		sells.add(sell(200, "包月", 50));
		sells.add(sell(300, "SVIP", 100));
		sells.add(sell(400, "金币", 10));
		return sells;
	}

	private static JSONObject sell(int id, String title, int price) {
		JSONObject sell = new JSONObject();
		sell.put("id", id);
		sell.put("title", title);
		sell.put("price", price);
		return sell;
	}
}
