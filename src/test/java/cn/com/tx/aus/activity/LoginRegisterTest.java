/*
 * Drives the launcher, login and registration screens end to end against the shared AusServer,
 * using the Screens rule to open activities and type into them. Each test starts logged out.
 * Account login, third-party sign-in, fast registration and one-click registration must each end
 * on MainActivity, and a stored user skips login entirely. Server work runs in the background, so
 * nextStarted and dialog poll the main looper until the expected screen or message dialog appears.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.text;
import static cn.com.tx.aus.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.server.AusServer;

import com.alibaba.fastjson.JSONObject;

import signin.ThirdSignIn;

/** The launcher, login and registration screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

	private AusServer server;

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		// The server is shared across tests, so accounts made by earlier tests still exist; each
		// test makes its own.
		server = AusServer.shared();
		// Clearing the session makes assertions on F.user, such as the assertNull after a refused
		// login, prove what this test's screens did.
		F.user = null;
	}

	@Test
	public void accountLoginOpensMainAndStoresTheAlbumAndTheWish() throws Exception {
		JSONObject account = newAccount();
		Map<String, String> form = new HashMap<String, String>();
		form.put("uid", account.getString("uid"));
		form.put("password", account.getString("password"));
		// /user/amUser needs a live skey, so the account logs in on the server first to get one.
		form.put("skey", server.users.login(form).getString("skey"));
		form.put("user", "{}");
		// These ages are the values read back from the local userWant table at the end of the
		// test.
		form.put("want", "{\"minAge\":22,\"maxAge\":30}");
		server.endpoints.get("/user/amUser").answer(form);
		server.profiles.addPhoto(account.getIntValue("uid"), "http://127.0.0.1:1/album1.jpg");
		CYRegisterActivity login = screens.open(CYRegisterActivity.class);
		login(login, account.getString("uid"), account.getString("password"));

		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals(account.getInteger("uid"), F.user.getUid());
		assertNotNull(F.user.getSkey());
		String uid = account.getString("uid");
		// An anonymous BaseDao subclass whose field initializers query the app's local database
		// through the inherited db when the object is built; the photo read throws if no row was
		// stored.
		var stored = new BaseDao(F.APPLICATION) {
			String photo = db.queryStrings("select photo from userPhoto where uid = ?", uid).get(0);
			UserWantDo want = db.queryFirst(UserWantDo.class, "select * from userWant where uid = ?", uid);
		};
		assertEquals("http://127.0.0.1:1/album1.jpg", stored.photo);
		assertEquals(Integer.valueOf(22), stored.want.getMinAge());
		assertEquals(Integer.valueOf(30), stored.want.getMaxAge());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		JSONObject account = newAccount();
		CYRegisterActivity login = screens.open(CYRegisterActivity.class);
		login(login, account.getString("uid"), "wrong");

		assertNotNull(dialog("账号或密码错误"));
		assertNull(F.user);
	}

	@Test
	public void emptyFieldsAreRefusedOnTheScreen() {
		CYRegisterActivity login = screens.open(CYRegisterActivity.class);
		login(login, "", "");
		// Empty fields are caught before any server call, so only a toast appears and no dialog
		// exists.
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unknownThirdPartyIdentityRegistersThenLogsIn() throws Exception {
		// nanoTime makes the identity new on every run, so the shared server cannot already know
		// it and the first click must lead to registration.
		ThirdSignIn.setIdentity(ThirdSignIn.QQ, "qq" + System.nanoTime(), "小青");
		CYRegisterActivity login = screens.open(CYRegisterActivity.class);
		login.findViewById(R.id.qq_login).performClick();
		Intent toRegister = nextStarted(login);
		assertEquals(ThridRegisterActivity.class.getName(), toRegister.getComponent().getClassName());

		ThridRegisterActivity register = screens.open(ThridRegisterActivity.class, toRegister);
		assertEquals("小青", text(register, R.id.nick));
		register.findViewById(R.id.submit).performClick();
		// The success dialog's left button is what moves on to MainActivity.
		dialog("第三方注册成功").findViewById(R.id.btn_left).performClick();
		Intent main = nextStarted(register);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("reg", false));
		assertEquals("小青", F.user.getNick());

		// the same identity now logs straight in
		Integer uid = F.user.getUid();
		// With the session cleared, the uid match below shows the second click logged in as the
		// account the first click created.
		F.user = null;
		CYRegisterActivity again = screens.open(CYRegisterActivity.class);
		again.findViewById(R.id.qq_login).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertEquals(uid, F.user.getUid());
	}

	@Test
	public void fastRegistrationOnBothScreensOpensMain() throws Exception {
		// The login screen is opened first so that the assertion below can see fast registration
		// finish it.
		CYRegisterActivity login = screens.open(CYRegisterActivity.class);
		NewRegisterActivity fast = screens.open(NewRegisterActivity.class);
		// the face chosen on the form goes to the main screen as a local file
		fast.findViewById(R.id.face).performClick();
		Uri picture = Uri.parse("content://media/external/images/media/1");
		// The picked image resolves to three bytes, which is the length the local face file must
		// have once copied.
		shadowOf(fast.getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		// Answers the picker that the face click started for a result, handing back the registered
		// content URI.
		shadowOf(fast).receiveResult(shadowOf(fast).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(picture));
		Intent main = fastRegister(fast, "阿杰");
		assertEquals(3, new File(main.getStringExtra("LOCALFACE")).length());
		assertTrue(login.isFinishing());

		// The same flow on CLRegisterActivity, with its own nick.
		fastRegister(screens.open(CLRegisterActivity.class), "阿梅");
	}

	@Test
	public void oneClickRegistrationGoesThroughRegisterActivity() throws Exception {
		CLRegisterActivity cl = screens.open(CLRegisterActivity.class);
		cl.findViewById(R.id.one_click).performClick();
		dialog("一键注册成功").findViewById(R.id.btn_left).performClick();
		Intent next = nextStarted(cl);
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// The one-click account travels to RegisterActivity in the AC extra; its uid must become
		// the logged-in uid.
		AccountDo account = (AccountDo) next.getSerializableExtra("AC");

		RegisterActivity register = screens.open(RegisterActivity.class, next);
		register.findViewById(R.id.submit).performClick();
		Intent main = nextStarted(register);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(account.getUid(), F.user.getUid());
		assertNotNull(F.user.getSkey());
	}

	@Test
	public void restartWithStoredUserSkipsLogin() {
		UserDo me = new UserDo();
		me.setUid(123456);
		me.setSkey("k");
		me.setIsMe(true);
		// A user flagged isMe with an skey is what the application treats as a stored login.
		new UserDao(RuntimeEnvironment.getApplication()).addUser(me);
		// Rerunning the application's onCreate reloads that stored user, as a restart would.
		RuntimeEnvironment.getApplication().onCreate();

		CYRegisterActivity login = screens.open(CYRegisterActivity.class);
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	/**
	 * Types the nick, submits, confirms the success dialog, and returns the MainActivity intent so
	 * callers can check its extras.
	 */
	private Intent fastRegister(Activity screen, String nick) throws Exception {
		type(screen, R.id.nick, nick);
		screen.findViewById(R.id.submit).performClick();
		dialog("快速注册成功").findViewById(R.id.btn_left).performClick();
		Intent main = nextStarted(screen);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("reg", false));
		assertEquals(nick, F.user.getNick());
		return main;
	}

	/**
	 * Registers a new account directly on the server; the returned JSON carries the uid and
	 * password used to log in.
	 */
	private JSONObject newAccount() {
		Map<String, String> form = new HashMap<String, String>();
		form.put("nick", "老王");
		form.put("sex", "1");
		return server.users.register(form);
	}

	private static void login(CYRegisterActivity login, String uid, String password) {
		type(login, R.id.account, uid);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
	}

	/** The next screen the activity starts, once the background call has been answered. */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about 5 s plus idling time; idling runs the callbacks that
		// background work posted to the main thread.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no screen started");
	}

	/** The shown message dialog whose text contains msg. */
	private static Dialog dialog(String msg) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only the latest dialog is checked, so a matching dialog hidden under a newer one is
			// not found.
			TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_msg);
			// The dialog must be showing as well, so a dismissed message dialog does not count.
			if (text != null && dialog.isShowing() && text.getText().toString().contains(msg)) {
				return dialog;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog: " + msg);
	}
}
