package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** Search filters; locate is the province, city 0 means the whole country (the search screen's country mode). */
public class SearchDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A Byte, the same type as UserDo.sex.
	 */
	private Byte sex;

	private Integer locate;

	/**
	 * A lid under locate, or 0 to search the whole country.
	 */
	private Integer city;

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public Integer getLocate() {
		return locate;
	}

	public void setLocate(Integer locate) {
		this.locate = locate;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}
}
