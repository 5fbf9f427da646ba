package cn.com.tx.aus.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.util.JsonUtil;

/** The last loaded love-tree posts, one JSON row each, so the list shows before the network answers. */
public class LoveTreeDao extends BaseDao {

	public LoveTreeDao(Context context) {
		super(context);
		// Made here if absent, so the table exists before any query.
		db.execSql("create table if not exists loveTreeCache (_id integer primary key autoincrement, utime INTEGER, content TEXT)");
	}

	/** The cached posts older than time, newest first. */
	public List<LoveTreeDo> getLoveTreeCache(long time) {
		List<LoveTreeDo> list = new ArrayList<LoveTreeDo>();
		// Pass the oldest utime shown to get the next older posts.
		for (String content : db.queryStrings("select content from loveTreeCache where utime < ? order by utime desc",
				String.valueOf(time))) {
			list.add(JsonUtil.Json2T(content, LoveTreeDo.class));
		}
		return list;
	}

	/** The newest page replaces the cache. */
	public void saveLoveTreeCache(List<LoveTreeDo> list) {
		// Deleting first leaves only this page; an empty list empties the cache.
		db.execSql("delete from loveTreeCache");
		for (LoveTreeDo post : list) {
			db.execSql("insert into loveTreeCache (utime, content) values (?, ?)", post.getUtime(),
					JsonUtil.Object2Json(post));
		}
	}
}
