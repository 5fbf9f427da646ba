package cn.com.tx.aus.dao;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.dao.domain.TxLocationDo;

/** Provinces (fid 0) and their cities (fid = the province's lid), filled from assets/location.txt. */
public class LocationDao extends BaseDao {

	public LocationDao(Context context) {
		super(context);
		// A class-wide lock, so two DAOs built at once cannot both see an empty table and load it
		// twice.
		synchronized (LocationDao.class) {
			// count(*) comes back as a string.
			if ("0".equals(db.queryStrings("select count(*) from TxLocation").get(0))) {
				load(context);
			}
		}
	}

	// one line per province: "lid name", then "lid name" for each of its cities
	private void load(Context context) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("location.txt"), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					// Lines starting with # are skipped.
					if (line.startsWith("#")) {
						continue;
					}
					// the province and its cities in one statement
					String[] s = line.split(" ");
					StringBuilder sql = new StringBuilder("insert into TxLocation (lid, name, fid) values (?, ?, 0)");
					List<String> args = new ArrayList<String>();
					args.add(s[0]);
					args.add(s[1]);
					// Words come in lid-name pairs, so each line needs an even word count.
					for (int i = 2; i < s.length; i += 2) {
						sql.append(", (?, ?, ?)");
						args.add(s[i]);
						args.add(s[i + 1]);
						args.add(s[0]);
					}
					db.execSql(sql.toString(), args.toArray());
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public List<TxLocationDo> getProvinces() {
		return db.query(TxLocationDo.class, "select lid, name from TxLocation where fid = 0 order by lid");
	}

	public List<TxLocationDo> getCities(int provinceId) {
		return db.query(TxLocationDo.class, "select lid, name from TxLocation where fid = ? order by lid",
				String.valueOf(provinceId));
	}

	/** A province or city by its lid, or null. */
	public TxLocationDo getLocation(Integer lid) {
		return db.queryFirst(TxLocationDo.class, "select lid, name from TxLocation where lid = ?", String.valueOf(lid));
	}
}
