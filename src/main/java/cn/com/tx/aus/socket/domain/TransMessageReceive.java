package cn.com.tx.aus.socket.domain;

import java.io.Serializable;

/** The server's receipt (transType Protocol.RECEIVE) for the sent chat mid, stored at ctime. */
public class TransMessageReceive implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte transType;

	private Long mid;

	private Long ctime;

	public byte getTransType() {
		return transType;
	}

	public void setTransType(byte transType) {
		this.transType = transType;
	}

	public Long getMid() {
		return mid;
	}

	public void setMid(Long mid) {
		this.mid = mid;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}
}
