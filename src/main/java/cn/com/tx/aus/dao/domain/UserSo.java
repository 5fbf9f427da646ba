/*
 * Carries a user's uid, nickname and face image reference for display; every field is a boxed or
 * reference type, so a missing value reads back as null rather than zero.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** The few user fields the chat screens show. */
public class UserSo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer uid;

	private String nick;

	private String face;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
