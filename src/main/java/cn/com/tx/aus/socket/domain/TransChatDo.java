package cn.com.tx.aus.socket.domain;

import java.io.Serializable;

/** A chat on the socket (transType Protocol.CHAT), from fuid to tuid; mid is the sender's local chat _id. */
public class TransChatDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte transType;

	private long mid;

	private Integer fuid;

	private Integer tuid;

	private String content;

	private Long ctime;

	private boolean read;

	public byte getTransType() {
		return transType;
	}

	public void setTransType(byte transType) {
		this.transType = transType;
	}

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public Integer getTuid() {
		return tuid;
	}

	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
