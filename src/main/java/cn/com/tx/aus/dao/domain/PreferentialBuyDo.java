/*
 * A plain Serializable bean with two nullable properties, a phone number and etime, and no logic
 * of its own.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** A phone top-up purchase record. */
public class PreferentialBuyDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;

	private Long etime;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Long getEtime() {
		return etime;
	}

	public void setEtime(Long etime) {
		this.etime = etime;
	}
}
