/*
 * A plain Serializable bean with no logic. Every field is boxed, so a value that was never
 * supplied reads as null rather than 0.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** A newly registered account and its chat socket address. */
public class AccountDo implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private Integer uid;

	private String password;

	private String ip;

	private Integer port;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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
