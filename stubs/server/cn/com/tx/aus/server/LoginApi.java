// Stand-in server, login-screen area: one-click registration, and registration and login by a
// QQ/WeChat identity (the open id names a user registered through it; login by an unknown open id
// answers no user, so the app asks it to register).
package cn.com.tx.aus.server;

import cn.com.tx.aus.server.AusServer.Refused;

import java.util.HashMap;
import java.util.Map;

public class LoginApi {

	// "QQ:" or "WX:" + open id -> uid
	private final Map<String, Integer> openIds = new HashMap<String, Integer>();

	private final UserApi users;

	LoginApi(AusServer server) {
		users = server.users;
		server.endpoints.put("/user/register", users::register);
		server.endpoints.put("/user/register/token", this::registerByToken);
		server.endpoints.put("/user/login/token", this::loginByToken);
	}

	private Object registerByToken(Map<String, String> form) {
		String key = openKey(form);
		if (openIds.containsKey(key)) {
			throw new Refused("该账号已注册,请直接登录");
		}
		Map<String, String> profile = new HashMap<String, String>(form);
		profile.remove("qqOpenId");
		profile.remove("wxOpenId");
		Map<String, Object> account = users.register(profile);
		openIds.put(key, (Integer) account.get("uid"));
		return account;
	}

	private Object loginByToken(Map<String, String> form) {
		Integer uid = openIds.get(openKey(form));
		if (uid == null) {
			return null;
		}
		Map<String, String> login = new HashMap<String, String>();
		login.put("uid", uid.toString());
		login.put("password", users.users.get(uid).password);
		return users.login(login);
	}

	private static String openKey(Map<String, String> form) {
		if (form.get("qqOpenId") != null) {
			return "QQ:" + form.get("qqOpenId");
		}
		if (form.get("wxOpenId") != null) {
			return "WX:" + form.get("wxOpenId");
		}
		throw new Refused("授权信息为空");
	}
}
