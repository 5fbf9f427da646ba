package cn.com.tx.aus.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.tx.aus.F;

/** The app's settings and small records, kept in SharedPreferences of F.APPLICATION. */
public class PropertiesUtil {

	/** Every stored key; the per-uid records put the uid after the key. */
	public static class SpKey {
		public static final String NewPriceTime = "NewPriceTime";
		public static final String phone = "phone";
		public static final String vibrator = "vibrator";
		public static final String CheckIDcard = "CheckIDcard";
		public static final String PerfectDataDialog = "PerfectDataDialog";
		public static final String CheckUpdate = "CheckUpdate";
		public static final String isGrabPhone = "isGrabPhone";
		public static final String isInvitationPhoto = "isInvitationPhoto";
		public static final String isAskQQWechat = "isAskQQWechat";
		public static final String isSayHello = "isSayHello";
		public static final String recommendCacheTime = "recommendCacheTime";
		public static final String searchOption = "searchOption";
		public static final String askPhone = "askPhone";
		public static final String register = "register";
		public static final String helloReplyed = "helloReplyed";
		public static final String heart = "heart";
	}

	private static final PropertiesUtil instance = new PropertiesUtil();

	public static PropertiesUtil getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return F.APPLICATION.getSharedPreferences("aus", Context.MODE_PRIVATE);
	}

	public long getLong(String key, long def) {
		return sp().getLong(key, def);
	}

	public void setLong(String key, long value) {
		sp().edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return sp().getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String def) {
		return sp().getString(key, def);
	}

	public void setString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	/** Whether the phone-exchange prompt is on (on unless switched off). */
	public boolean isAskPhone() {
		return getBoolean(SpKey.askPhone, true);
	}

	/** The register flag MainActivity checks before sending a new account its account message. */
	public boolean isRegister() {
		return getBoolean(SpKey.register, true);
	}

	/** Whether the automatic reply to this sender's hello was already sent. */
	public boolean isHelloReplyed(Integer uid) {
		return getBoolean(SpKey.helloReplyed + uid, false);
	}

	public void addHelloReplyed(Integer uid) {
		setBoolean(SpKey.helloReplyed + uid, true);
	}

	/** Whether a heart was already sent to this user. */
	public boolean isHearted(Integer uid) {
		return getBoolean(SpKey.heart + uid, false);
	}

	public void addHeart(Integer uid) {
		setBoolean(SpKey.heart + uid, true);
	}
}
