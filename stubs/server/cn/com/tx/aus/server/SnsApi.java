// Stand-in server, social area: a user's profile by uid and random VIP users of a sex and province.
package cn.com.tx.aus.server;

import cn.com.tx.aus.server.AusServer.Refused;
import cn.com.tx.aus.server.UserApi.User;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class SnsApi {

	private final UserApi users;

	SnsApi(AusServer server) {
		users = server.users;
		server.endpoints.put("/sns/s/uid", this::simpleInfo);
		server.endpoints.put("/sns/search/vip/v2/random", this::randomVip);
	}

	private Object simpleInfo(Map<String, String> form) {
		users.auth(form);
		User friend = users.user(form.get("fuid"));
		if (friend == null) {
			throw new Refused("用户不存在");
		}
		return friend.profile;
	}

	private Object randomVip(Map<String, String> form) {
		User me = users.auth(form);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (User user : users.users.values()) {
			JSONObject p = user.profile;
			if (user != me && p.getIntValue("vip") > 0 && form.get("sex").equals(p.getString("sex"))
					&& form.get("province").equals(p.getString("province"))) {
				found.add(p);
			}
		}
		Collections.shuffle(found);
		return new ArrayList<JSONObject>(found.subList(0, Math.min(Integer.parseInt(form.get("count")), found.size())));
	}
}
