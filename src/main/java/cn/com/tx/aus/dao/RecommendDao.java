package cn.com.tx.aus.dao;

import android.content.Context;

import java.util.List;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

/** Pages of recommended users, kept as JSON so the list shows before the network answers. */
public class RecommendDao extends BaseDao {

	public RecommendDao(Context context) {
		super(context);
	}

	/** @return the cached page, or null when there is none */
	public List<UserDo> getRecommendCache(int pg) {
		List<String> content = db.queryStrings("select content from recommendCache where pg = ?", String.valueOf(pg));
		// null only when pg has no row, so callers can tell a miss from a cached page.
		return content.isEmpty() ? null : JsonUtil.Json2List(content.get(0), UserDo.class);
	}

	public void saveRecommendCache(int pg, List<UserDo> users) {
		// Delete then insert keeps at most one row per pg.
		db.execSql("delete from recommendCache where pg = ?", pg);
		db.execSql("insert into recommendCache (pg, content) values (?, ?)", pg, JsonUtil.Object2Json(users));
	}
}
