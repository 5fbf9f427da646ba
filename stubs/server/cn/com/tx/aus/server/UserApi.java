// Stand-in server, user area: fast registration (LoginApi reuses it for one-click; a default face
// per sex), login (password checked, a new skey each time; the album and wish), the uid + skey
// check the other areas call, phone requests and the phone event.
package cn.com.tx.aus.server;

import cn.com.tx.aus.server.AusServer.Refused;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class UserApi {

	static class User {
		String password;
		String skey;
		// what others see of the user: the registration form plus uid, vip and a face
		final JSONObject profile = new JSONObject();
		// the wish the user last sent with /user/amUser
		JSONObject want;
		// when the user's purchase was paid (only a test's setVip pays one), 0 if never
		long paid;
	}

	final Map<Integer, User> users = new HashMap<Integer, User>();

	// the faces the app knows as the server's defaults, a man's and a woman's, for users who uploaded none
	static final String MAN_FACE = "http://img0.photohost.example/res/img/picture/ap/small/png/68/141016/1413456120952.png";
	static final String WOMAN_FACE = "http://img0.photohost.example/res/img/picture/ap/small/png/11/141016/1413456121510.png";

	// verification codes sent to phones (phone -> code)
	final Map<String, String> codes = new HashMap<String, String>();

	private final AusServer server;

	private final Random random = new Random();

	private int nextUid = 100001;

	UserApi(AusServer server) {
		this.server = server;
		server.endpoints.put("/user/fastReg", this::register);
		server.endpoints.put("/user/login", this::login);
		server.endpoints.put("/user/phone/req", this::requestPhone);
		server.endpoints.put("/pre/hasBegin", form -> {
			auth(form);
			return null;
		});
	}

	/** Registers a user from the form (sex, province, nick...): answers uid, password and the chat socket. */
	public JSONObject register(Map<String, String> form) {
		synchronized (server) {
			User user = new User();
			user.password = String.valueOf(100000 + random.nextInt(900000));
			user.profile.putAll(form);
			user.profile.put("uid", nextUid);
			user.profile.put("vip", 0);
			user.profile.putIfAbsent("face", "2".equals(String.valueOf(form.get("sex"))) ? WOMAN_FACE : MAN_FACE);
			users.put(nextUid, user);
			JSONObject account = socketAddress();
			account.put("uid", nextUid++);
			account.put("password", user.password);
			return account;
		}
	}

	/** uid + password: answers the user, a new skey, sync marks and the chat socket. */
	public JSONObject login(Map<String, String> form) {
		synchronized (server) {
			User user = user(form.get("uid"));
			if (user == null || !user.password.equals(form.get("password"))) {
				throw new Refused("账号或密码错误");
			}
			user.skey = UUID.randomUUID().toString();
			JSONObject sync = new JSONObject();
			sync.put("userSync", 0);
			sync.put("userWantSync", 0);
			sync.put("photoSync", 0);
			JSONObject wrap = socketAddress();
			wrap.put("user", user.profile);
			wrap.put("skey", user.skey);
			wrap.put("userSync", sync);
			wrap.put("photos", server.profiles.photos(user.profile.getIntValue("uid")));
			wrap.put("userWant", user.want);
			return wrap;
		}
	}

	/** Only a test calls this: the stand-in's billing never makes anyone VIP. */
	public void setVip(int uid, int vip) {
		synchronized (server) {
			users.get(uid).profile.put("vip", vip);
			users.get(uid).paid = vip > 0 ? System.currentTimeMillis() : 0;
		}
	}

	User user(String uid) {
		try {
			return users.get(Integer.valueOf(uid));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The logged-in user the form's uid and skey name, or refused. */
	User auth(Map<String, String> form) {
		User user = user(form.get("uid"));
		if (user == null || user.skey == null || !user.skey.equals(form.get("skey"))) {
			throw new Refused("登录已失效,请重新登录");
		}
		return user;
	}

	private Object requestPhone(Map<String, String> form) {
		User me = auth(form);
		String phone = form.get("phone");
		for (User user : users.values()) {
			if (user != me && phone.equals(user.profile.getString("phone"))) {
				throw new Refused("该手机号码已被绑定");
			}
		}
		codes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
		return null;
	}

	private JSONObject socketAddress() {
		JSONObject address = new JSONObject();
		address.put("ip", "127.0.0.1");
		address.put("port", server.chats.port());
		return address;
	}
}
