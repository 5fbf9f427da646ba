package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** Chat content: a photo (chatType 2); path is the local file, url where it was uploaded. */
public class ChatPhotoDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;

	private String url;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * No field or setter: the code comes from the class, so the two cannot disagree.
	 */
	public int getChatType() {
		return 2;
	}
}
