// Stand-in server, profile area: a user's full profile with album photos, wish and follow state
// (/sns/uid, recorded as a look; /sns/lookme), following a user's logins (VIP only) and stopping
// it, deleting an album photo, and the love tree (pages of the other sex's posts older than a
// time, newest first, and new posts).
package cn.com.tx.aus.server;

import cn.com.tx.aus.dao.enums.SysUid;
import cn.com.tx.aus.server.AusServer.Refused;
import cn.com.tx.aus.server.UserApi.User;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProfileApi {

	static final int LOVE_TREE_PAGE = 10;

	/** album photo urls by uid */
	public final Map<Integer, List<String>> albums = new HashMap<Integer, List<String>>();

	/** uid -> the uids whose logins that user is told of */
	public final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();

	/** uid -> the uids who opened that user's profile, the latest look last */
	public final Map<Integer, List<Integer>> looks = new HashMap<Integer, List<Integer>>();

	/** love-tree posts, oldest first */
	final List<JSONObject> posts = new ArrayList<JSONObject>();

	private long lastUtime;

	private final AusServer server;

	// made while AusServer's fields are set up: server.users is read at call time
	ProfileApi(AusServer server) {
		this.server = server;
		server.endpoints.put("/sns/uid", this::info);
		server.endpoints.put("/sns/lookme", this::lookme);
		server.endpoints.put("/sns/online/notice", this::follow);
		server.endpoints.put("/sns/online/black", this::unfollow);
		server.endpoints.put("/user/delPhoto", this::delPhoto);
		server.endpoints.put("/sns/lovetree", this::loveTree);
		server.endpoints.put("/sns/lovetree/add", this::addPost);
	}

	/** An uploaded picture that is an album photo (form type "photo") joins the uploader's album. */
	public void addPhoto(int uid, String url) {
		synchronized (server) {
			album(uid).add(url);
		}
	}

	private List<String> album(int uid) {
		return albums.computeIfAbsent(uid, k -> new ArrayList<String>());
	}

	/** the user's album as the app's photo records */
	JSONArray photos(int uid) {
		JSONArray photos = new JSONArray();
		for (String url : album(uid)) {
			JSONObject photo = new JSONObject();
			photo.put("uid", uid);
			photo.put("photo", url);
			photos.add(photo);
		}
		return photos;
	}

	private Set<Integer> followed(User me) {
		return follows.computeIfAbsent(me.profile.getInteger("uid"), k -> new HashSet<Integer>());
	}

	private User target(String uid) {
		User user = server.users.user(uid);
		if (user == null) {
			throw new Refused("用户不存在");
		}
		return user;
	}

	private Object info(Map<String, String> form) {
		User me = server.users.auth(form);
		User friend = target(form.get("fuid"));
		int uid = friend.profile.getIntValue("uid");
		look(me, uid);
		JSONObject notice = new JSONObject();
		notice.put("state", followed(me).contains(uid) ? 1 : 0);
		JSONObject wrap = new JSONObject();
		wrap.put("user", friend.profile);
		wrap.put("photos", photos(uid));
		wrap.put("userWant", friend.want);
		wrap.put("onlineNotice", notice);
		return wrap;
	}

	/** another user's opening of the profile: recorded, and told to its owner in a chat from LOOK_ME */
	private void look(User me, int uid) {
		Integer looker = me.profile.getInteger("uid");
		if (looker == uid) {
			return;
		}
		List<Integer> lookers = looks.computeIfAbsent(uid, k -> new ArrayList<Integer>());
		lookers.remove(looker);
		lookers.add(looker);
		JSONObject text = new JSONObject();
		text.put("chatType", 1);
		text.put("content", me.profile.getString("nick") + "看过了你的资料");
		JSONObject chat = new JSONObject();
		chat.put("fuid", SysUid.LOOK_ME.key);
		chat.put("tuid", uid);
		chat.put("content", text.toJSONString());
		server.chats.deliver(chat);
	}

	/** the users who opened my profile, latest first */
	private Object lookme(Map<String, String> form) {
		User me = server.users.auth(form);
		List<JSONObject> lookers = new ArrayList<JSONObject>();
		for (Integer looker : looks.getOrDefault(me.profile.getInteger("uid"), new ArrayList<Integer>())) {
			lookers.add(0, server.users.users.get(looker).profile);
		}
		return lookers;
	}

	private Object follow(Map<String, String> form) {
		User me = server.users.auth(form);
		if (me.profile.getIntValue("vip") < 1) {
			throw new Refused("开通VIP才可以设置上线提醒");
		}
		followed(me).add(target(form.get("fuid")).profile.getInteger("uid"));
		return null;
	}

	private Object unfollow(Map<String, String> form) {
		followed(server.users.auth(form)).remove(Integer.valueOf(form.get("fuid")));
		return null;
	}

	private Object delPhoto(Map<String, String> form) {
		User me = server.users.auth(form);
		album(me.profile.getIntValue("uid")).remove(form.get("photo"));
		return null;
	}

	private Object loveTree(Map<String, String> form) {
		Object sex = server.users.auth(form).profile.get("sex");
		long time = Long.parseLong(form.get("time"));
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (int i = posts.size() - 1; i >= 0 && page.size() < LOVE_TREE_PAGE; i--) {
			if (posts.get(i).getLongValue("utime") < time
					&& !String.valueOf(sex).equals(String.valueOf(posts.get(i).getJSONObject("user").get("sex")))) {
				page.add(posts.get(i));
			}
		}
		return page;
	}

	private Object addPost(Map<String, String> form) {
		User me = server.users.auth(form);
		if (form.get("content") == null || form.get("content").trim().isEmpty()) {
			throw new Refused("请输入内容");
		}
		lastUtime = Math.max(System.currentTimeMillis(), lastUtime + 1);
		JSONObject post = new JSONObject();
		post.put("user", me.profile);
		post.put("content", form.get("content"));
		post.put("photo", me.profile.getString("face"));
		post.put("utime", lastUtime);
		posts.add(post);
		return null;
	}
}
