/*
 * A singleton for account, profile, phone and upload endpoints. Each method fills a map of strings
 * and calls BaseService.execute, or executeWithFile for uploads. login, loginByToken, the three
 * register calls and checkUpdate need no session. requestVaild and autoLogin take uid and skey as
 * arguments. All other methods read uid and skey from F.user, so it must hold a logged-in user
 * first.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserService extends BaseService {

	private static UserService instance;

	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static UserService getInstance() {
		if (instance == null) {
			instance = new UserService();
		}
		return instance;
	}

	private UserService() {
	}

	/** 请求手机验证码 */
	public AusResultDo requestVaild(Integer uid, String skey, String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("phone", phone);
		// Goes to the endpoint constant named request; the code typed in later is sent by
		// bindPhone.
		return execute(request, map);
	}

	/** 话费活动是否已开始 */
	public AusResultDo phoneEvent() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		return execute(phoneevent, map);
	}

	/** 随机取count个该性别、该省份的VIP用户 */
	public AusResultDo searchRandomVipV2(int sex, Integer province, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sex", String.valueOf(sex));
		// String.valueOf on a null Integer yields the text "null", so a missing province is sent
		// as that word.
		map.put("province", String.valueOf(province));
		map.put("count", String.valueOf(count));
		return execute(searchRandomVipV2, map);
	}

	/** 自动登录：刷新会话，resut 同登录 */
	public AusResultDo autoLogin(Integer uid, String skey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		// Refreshes the session with the stored skey; AutoLoginRunnable uploads a face only after
		// this succeeds.
		return execute(autoLogin, map);
	}

	/** 修改资料：user 里不为空的字段，want 可为空 */
	public AusResultDo amUser(UserDo user, UserWantDo want) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// The whole user object goes as JSON, and want is added only when it is non-null, so
		// UploadFaceRunnable's null want sends no "want" key.
		map.put("user", JsonUtil.Object2Json(user));
		if (want != null) {
			map.put("want", JsonUtil.Object2Json(want));
		}
		return execute(amUser, map);
	}

	/** 上传头像图片，resut 为图片地址 */
	public AusResultDo uploadFace(File face) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// Uses the same uploadPic endpoint as uploadPhoto but without a "type" entry, and so does
		// ChatUploadPhotoRunnable.
		return executeWithFile(uploadPic, map, face);
	}

	/** 版本检测：有新版本时 resut 为 {url, content}，否则为空 */
	public AusResultDo checkUpdate(int versionCode) {
		Map<String, String> map = new HashMap<String, String>();
		// Only the version is sent, with no uid or skey, so the check can run before login.
		map.put("version", String.valueOf(versionCode));
		return execute(checkUpdate, map);
	}

	/** 用自己的手机号请求与tuid互换手机号码 */
	public AusResultDo changePhone(Integer tuid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("tuid", tuid.toString());
		// The number offered is the one stored on F.user, not an argument.
		map.put("phone", F.user.getPhone());
		return execute(changePhone, map);
	}

	/** 我发出和收到的互换手机号码请求：对方的资料，对方请求我时带着对方给的号码 */
	public AusResultDo getMyChangePhones() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		return execute(getMyChangePhones, map);
	}

	/** 上传一张相册照片，resut 为图片地址 */
	public AusResultDo uploadPhoto(File photo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// "type" = "photo" is the only parameter that tells an album upload apart from a face
		// upload on the same endpoint.
		map.put("type", "photo");
		return executeWithFile(uploadPic, map, photo);
	}

	/** 删除自己相册中的一张照片 */
	public AusResultDo delPhoto(String photo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// photo is the address string, as DeletePhotoRunnable passes from getPhoto().
		map.put("photo", photo);
		return execute(delPhoto, map);
	}

	/** 话费活动的充值用户列表 */
	public AusResultDo phoneList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		return execute(phonelist, map);
	}

	/** 账号密码登录 */
	public AusResultDo login(String uid, String password) {
		Map<String, String> map = new HashMap<String, String>();
		// uid is taken as text here, since it may be typed by the user; RegisterRunnable converts
		// the new account's number with toString.
		map.put("uid", uid);
		map.put("password", password);
		return execute(login, map);
	}

	/** QQ/微信登录: 该身份未注册时 resut 为空 */
	public AusResultDo loginByToken(String qqOpenId, String wxOpenId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("qqOpenId", qqOpenId);
		// Both keys are always put, and HashMap accepts null values, so only one id needs to be
		// present.
		map.put("wxOpenId", wxOpenId);
		return execute(loginbytoken, map);
	}

	/** 一键注册 */
	public AusResultDo register(Byte sex) {
		Map<String, String> map = new HashMap<String, String>();
		// sex must be non-null, because toString is called on it.
		map.put("sex", sex.toString());
		return execute(register, map);
	}

	/** 快速注册 */
	public AusResultDo fastRegister(String nick, Byte sex) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nick", nick);
		map.put("sex", sex.toString());
		// Both nick and sex are sent, and sex must be non-null for its toString call.
		return execute(fastRegister, map);
	}

	/** 第三方注册 */
	public AusResultDo registerByToken(String qqOpenId, String wxOpenId, String nick, Byte sex) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("qqOpenId", qqOpenId);
		map.put("wxOpenId", wxOpenId);
		map.put("nick", nick);
		// The nick and sex are sent along with the identity; sex must be non-null.
		map.put("sex", sex.toString());
		return execute(registerbytoken, map);
	}

	/** 自己的VIP等级与金币：resut 为 {vip, coin} */
	public AusResultDo vipInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// The resut, holding {vip, coin}, is what VipInfoHandler parses as a UserDo.
		return execute(vipInfo, map);
	}

	/** 用收到的验证码绑定手机号 */
	public AusResultDo bindPhone(String phone, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("phone", phone);
		// code is the SMS code the server sent after requestVaild for this phone.
		map.put("code", code);
		return execute(bindphone, map);
	}
}
