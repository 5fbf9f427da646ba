package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** Whether the viewer follows a user's online notices (state 1). */
public class OnlineNoticeDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 1 means followed; any other value, or null, does not.
	 */
	private Integer state;

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
