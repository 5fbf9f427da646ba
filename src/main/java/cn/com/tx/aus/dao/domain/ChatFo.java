/*
 * Filled by ChatDao.getChatFos, whose SQL aliases (fuid, fnick, fface, content, ctime, mid, news)
 * match these field names. There is one instance per friend, taken from that friend's highest chat
 * _id.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * One conversation in the message list: the friend, the latest message and the number of unread
 * ones (news).
 */
public class ChatFo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer fuid;

	/**
	 * Comes from the user table through a left join, so it is null when the friend has no user
	 * row. The same holds for fface.
	 */
	private String fnick;

	private String fface;

	private String content;

	private Date ctime;

	/**
	 * Number of that friend's chat rows whose read column is false, or 0 when all have been read.
	 */
	private int news;

	/**
	 * The _id of the latest chat row, which ChatDao also uses as the message id.
	 */
	private Long mid;

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public String getFnick() {
		return fnick;
	}

	public void setFnick(String fnick) {
		this.fnick = fnick;
	}

	public String getFface() {
		return fface;
	}

	public void setFface(String fface) {
		this.fface = fface;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public int getNews() {
		return news;
	}

	public void setNews(int news) {
		this.news = news;
	}

	public Long getMid() {
		return mid;
	}

	public void setMid(Long mid) {
		this.mid = mid;
	}
}
