/*
 * LocationDao queries select only lid and name into this class. The fid column that ties a city to
 * its province is not carried here.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** A province or city. */
public class TxLocationDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int lid;

	private String name;

	public int getLid() {
		return lid;
	}

	public void setLid(int lid) {
		this.lid = lid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
