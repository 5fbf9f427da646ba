/*
 * Groups three Long change stamps, one each for the user, want and photo records, delivered
 * together in a UserWrap; being boxed, each stays null when not set and must be checked before
 * unboxing or comparing.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** Server-side change times of the user, want and photo records. */
public class UserSyncDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long userSync;

	private Long userWantSync;

	private Long photoSync;

	public Long getUserSync() {
		return userSync;
	}

	public void setUserSync(Long userSync) {
		this.userSync = userSync;
	}

	public Long getUserWantSync() {
		return userWantSync;
	}

	public void setUserWantSync(Long userWantSync) {
		this.userWantSync = userWantSync;
	}

	public Long getPhotoSync() {
		return photoSync;
	}

	public void setPhotoSync(Long photoSync) {
		this.photoSync = photoSync;
	}
}
