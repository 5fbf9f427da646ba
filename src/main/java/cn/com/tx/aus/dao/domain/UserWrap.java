/*
 * Bundles a UserDo with its sync stamps, partner criteria, photo list and online notice, plus
 * login-only fields. AutoLoginHandler reads skey, ip and port from it to store the new session key
 * and set the chat socket address, while PersonalInfoHandler hands the whole wrap to a profile
 * screen's refreshData.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A user with the records that come with it; at login also the session key and the chat socket
 * address.
 */
public class UserWrap implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserDo user;

	private String skey;

	private UserSyncDo userSync;

	private UserWantDo userWant;

	/**
	 * Null rather than empty when setPhotos was never called, so check before iterating.
	 */
	private List<UserPhotoDo> photos;

	private OnlineNoticeDo onlineNotice;

	private String ip;

	private Integer port;

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public UserSyncDo getUserSync() {
		return userSync;
	}

	public void setUserSync(UserSyncDo userSync) {
		this.userSync = userSync;
	}

	public UserWantDo getUserWant() {
		return userWant;
	}

	public void setUserWant(UserWantDo userWant) {
		this.userWant = userWant;
	}

	public List<UserPhotoDo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<UserPhotoDo> photos) {
		this.photos = photos;
	}

	public OnlineNoticeDo getOnlineNotice() {
		return onlineNotice;
	}

	public void setOnlineNotice(OnlineNoticeDo onlineNotice) {
		this.onlineNotice = onlineNotice;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}
}
