package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * Chat content: a voice message (chatType 3); path is the local file, url where it was uploaded,
 * length its seconds.
 */
public class ChatVoiceDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;

	private String url;

	/**
	 * Whole seconds only, as an int.
	 */
	private int length;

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

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getChatType() {
		return 3;
	}
}
