/*
 * LoveTreeDao caches each post as one JSON row and also writes utime to its own column. That
 * column is how cached posts are filtered by time and ordered newest first.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** A love-tree post. */
public class LoveTreeDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserDo user;

	private String content;

	private String photo;

	/**
	 * Must be set for caching: it is the only sort and filter key the cache has.
	 */
	private Long utime;

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Long getUtime() {
		return utime;
	}

	public void setUtime(Long utime) {
		this.utime = utime;
	}
}
