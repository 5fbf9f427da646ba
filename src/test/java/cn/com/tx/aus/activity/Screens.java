package cn.com.tx.aus.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.server.AusServer;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * The screens a test opens, destroyed after it (until then they stay in BaseActivity's static list
 * of live screens), and the support the screen tests share.
 */
public class Screens extends ExternalResource {

	/**
	 * Controllers in opening order; after() destroys each one, so every open() call registers its
	 * screen here.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** The screen created, started and resumed. */
	public <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume before it is returned.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	public <T extends Activity> T open(Class<T> screen) {
		return open(screen, null);
	}

	@Override
	protected void after() {
		// A screen whose destroy fails for another reason rethrows, and the screens after it stay
		// undestroyed.
		for (ActivityController<?> screen : opened) {
			try {
				screen.destroy();
			} catch (IllegalArgumentException e) {
				// MainActivity unregisters BaseActivity's static receivers, which may belong to an earlier
				// test's application; the screen has left the live list (BaseActivity.onDestroy) before this
				if (e.getMessage() == null || !e.getMessage().startsWith("Receiver not registered")) {
					throw e;
				}
			}
		}
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Runs the main looper until the check holds (at most about 20 s). */
	static void waitFor(Check check) throws Exception {
		// 400 rounds of 50 ms is about 20 s; the sleep lets background threads progress, and
		// idle() runs what they posted to the main thread.
		for (int i = 0; i < 400 && !check.done(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so that running out of rounds fails the test instead of returning
		// quietly.
		assertTrue(check.done());
	}

	interface Check {
		boolean done();
	}

	/** Registers the form's user at the stand-in and logs it in; the user carries its skey, F.SOCKET_* its chat socket. */
	public static UserDo newUser(AusServer server, Map<String, String> form) {
		JSONObject account = server.users.register(form);
		// The register answer's uid and password go into the form because login reads them from
		// it.
		form.put("uid", account.getString("uid"));
		form.put("password", account.getString("password"));
		UserWrap wrap = JsonUtil.Json2T(server.users.login(form).toJSONString(), UserWrap.class);
		// Each login overwrites F.SOCKET_*, so they point at the socket of the last user logged
		// in.
		F.SOCKET_IP = wrap.getIp();
		F.SOCKET_PORT = wrap.getPort();
		UserDo user = wrap.getUser();
		// The skey comes on the wrap, not on its user, so it is copied across.
		user.setSkey(wrap.getSkey());
		return user;
	}

	/** A user registered and logged in at the stand-in, living in the first city of the first province. */
	static UserDo newUser(AusServer server, String nick, int sex) {
		LocationDao locations = new LocationDao(F.APPLICATION);
		// get(0) throws if the location table has no provinces or the province no cities.
		int province = locations.getProvinces().get(0).getLid();
		Map<String, String> form = new HashMap<String, String>();
		form.put("nick", nick);
		form.put("sex", String.valueOf(sex));
		form.put("province", String.valueOf(province));
		form.put("city", String.valueOf(locations.getCities(province).get(0).getLid()));
		UserDo user = newUser(server, form);
		user.setPassword(form.get("password"));
		return user;
	}

	/** The form of a call the user makes: uid and skey. */
	static Map<String, String> form(UserDo user) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("uid", user.getUid().toString());
		form.put("skey", user.getSkey());
		return form;
	}

	/** A chat F.user receives from the friend now. */
	static ChatDo chatFrom(UserDo friend, String content) {
		ChatDo chat = new ChatDo();
		// F.user must be set before this is called.
		chat.setUid(F.user.getUid());
		chat.setFuid(friend.getUid());
		chat.setContent(content);
		chat.setCtime(System.currentTimeMillis());
		chat.setReceive(true);
		return chat;
	}

	/** Answers the picture pick the screen has just started with a new photo file. */
	static void pickPhoto(Activity screen) throws IOException {
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4 });
		// The screen must already have started an activity for result, or this has no intent to
		// answer.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}
}
