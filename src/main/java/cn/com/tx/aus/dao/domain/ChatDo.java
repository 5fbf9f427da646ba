package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * A chat row: uid is the owner, fuid the other side, receive true for incoming, state true once
 * the server has it. content is plain text or the JSON of a Chat*Do / SayHelloDo.
 */
public class ChatDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The row id; addChat returns it and updateChatState finds the row by it as mid.
	 */
	private Long _id;

	private Integer uid;

	private Integer fuid;

	private String content;

	private boolean receive;

	/**
	 * Replaced by the server's time when updateChatState records the receipt.
	 */
	private Long ctime;

	/**
	 * The queries compare read with the string "false"; readLocalChat and readLocalChatById set
	 * it.
	 */
	private boolean read;

	private boolean state;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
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

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
