// Stand-in server, search area: the filtered user search (sex, province and city; city 0 means
// the whole country), recommended VIP users and the phone-credit list. Newest users come first;
// pages count from 0.
package cn.com.tx.aus.server;

import cn.com.tx.aus.server.UserApi.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class SearchApi {

	private final UserApi users;

	SearchApi(AusServer server) {
		users = server.users;
		server.endpoints.put("/sns/search/v2", this::search);
		server.endpoints.put("/sns/search/vip/v2", this::vip);
		server.endpoints.put("/pre/getRechargeUsers", this::recharged);
	}

	/** phone credit comes with a paid purchase: the paying users' bound phones and payment times, latest first */
	private Object recharged(Map<String, String> form) {
		users.auth(form);
		List<User> paid = new ArrayList<User>();
		for (User user : users.users.values()) {
			if (user.paid > 0 && user.profile.getString("phone") != null) {
				paid.add(user);
			}
		}
		paid.sort((a, b) -> Long.compare(b.paid, a.paid));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (User user : paid) {
			JSONObject buy = new JSONObject();
			buy.put("phone", user.profile.getString("phone"));
			buy.put("etime", user.paid);
			found.add(buy);
		}
		return found;
	}

	private Object search(Map<String, String> form) {
		User me = users.auth(form);
		JSONObject search = JSON.parseObject(form.get("search"));
		int city = search.getIntValue("city");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : others(me)) {
			if (same(p.get("sex"), search.get("sex")) && (city == 0
					|| same(p.get("province"), search.get("locate")) && same(p.get("city"), city))) {
				found.add(p);
			}
		}
		return page(found, Integer.parseInt(form.get("pg")), Integer.parseInt(form.get("size")));
	}

	/** VIP users of the other sex, 30 a page */
	private Object vip(Map<String, String> form) {
		User me = users.auth(form);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : others(me)) {
			if (p.getIntValue("vip") > 0 && !same(p.get("sex"), me.profile.get("sex"))) {
				found.add(p);
			}
		}
		return page(found, Integer.parseInt(form.get("pg")), 30);
	}

	/** everyone but me, newest (highest uid) first */
	private List<JSONObject> others(User me) {
		Map<Integer, JSONObject> byUid = new TreeMap<Integer, JSONObject>(Collections.reverseOrder());
		for (Map.Entry<Integer, User> e : users.users.entrySet()) {
			if (e.getValue() != me) {
				byUid.put(e.getKey(), e.getValue().profile);
			}
		}
		return new ArrayList<JSONObject>(byUid.values());
	}

	// profile values come as form strings or as numbers
	private static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	private static List<JSONObject> page(List<JSONObject> found, int pg, int size) {
		int from = Math.min(pg * size, found.size());
		return new ArrayList<JSONObject>(found.subList(from, Math.min(from + size, found.size())));
	}
}
