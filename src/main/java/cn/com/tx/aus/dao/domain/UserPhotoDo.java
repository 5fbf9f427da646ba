/*
 * Holds one photo record of a user, uid being the owner and ctime a Long timestamp; boxed fields
 * stay null when unset, and TxDb.values skips null fields, so a partial bean updates only the
 * columns it sets.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** A profile photo: server url and, for own uploads, the local file. */
public class UserPhotoDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer uid;

	private String photo;

	private String photoLocal;

	private Long ctime;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhotoLocal() {
		return photoLocal;
	}

	public void setPhotoLocal(String photoLocal) {
		this.photoLocal = photoLocal;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}
}
