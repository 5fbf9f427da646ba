/*
 * Stores one user's partner criteria keyed by uid: a province code, age and height as min/max
 * pairs, and education and income as lower bounds only. All fields are boxed Integers, so an unset
 * criterion is null; TxDb.query leaves SQL NULL columns null and TxDb.values omits null fields, so
 * a saved partial bean changes only the criteria it sets.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** What a user looks for in a partner. */
public class UserWantDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer uid;

	private Integer province;

	/**
	 * Nothing here keeps minAge at or below maxAge; any ordering must come from the caller.
	 */
	private Integer minAge;

	private Integer maxAge;

	private Integer minHeight;

	private Integer maxHeight;

	private Integer minEdu;

	private Integer minIncome;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public Integer getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(Integer minHeight) {
		this.minHeight = minHeight;
	}

	public Integer getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(Integer maxHeight) {
		this.maxHeight = maxHeight;
	}

	public Integer getMinEdu() {
		return minEdu;
	}

	public void setMinEdu(Integer minEdu) {
		this.minEdu = minEdu;
	}

	public Integer getMinIncome() {
		return minIncome;
	}

	public void setMinIncome(Integer minIncome) {
		this.minIncome = minIncome;
	}
}
