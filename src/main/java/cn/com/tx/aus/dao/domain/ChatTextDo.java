/*
 * getChatType returns a fixed code with no field behind it, so the code can be read but never set.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** Chat content: text (chatType 1). */
public class ChatTextDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getChatType() {
		return 1;
	}
}
