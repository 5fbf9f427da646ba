/*
 * A singleton wrapper around the social endpoints: each method builds a map of string parameters
 * and calls BaseService.execute with an endpoint constant from BaseService. Apart from
 * getSimpleFriendInfo, which takes uid and skey as arguments, every method reads uid and skey from
 * F.user, so a logged-in user must be set before calling them. Results return as AusResultDo, and
 * nothing is cached here; caching, where it happens, is done by callers such as
 * RecommendRefreshRunnable and LoveTreeLoadRunnable.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SnsService extends BaseService {

	private static SnsService instance;

	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static SnsService getInstance() {
		if (instance == null) {
			instance = new SnsService();
		}
		return instance;
	}

	private SnsService() {
	}

	/** 好友的简要资料 */
	public AusResultDo getSimpleFriendInfo(Integer uid, String skey, Integer fuid) {
		// The only method here that does not read the session from F.user; the caller supplies uid
		// and skey.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("fuid", fuid.toString());
		return execute(simpleFriendInfo, map);
	}

	/** 推荐用户的第pg页 */
	public AusResultDo recommend(int pg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// pg is sent as decimal text. RecommendRefreshRunnable asks for 0 as the first page, and
		// RecommendLoadRunnable for later ones.
		map.put("pg", String.valueOf(pg));
		return execute(recommend, map);
	}

	/** fuid 收到心动后回复的概率(0-100) */
	public AusResultDo saysns(Integer fuid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// The answer's resut is the percent that the reply strategy compares against a draw from 0
		// to 99.
		map.put("fuid", fuid.toString());
		return execute(saysns, map);
	}

	/** 在线用户 */
	public AusResultDo onlineList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		return execute(onlineList, map);
	}

	/** fuid 的完整资料(UserWrap)，也可查自己 */
	public AusResultDo getFriendInfo(Integer fuid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// fuid may equal the caller's own uid, and PersonInfoRunnable passes whatever uid it was
		// given.
		map.put("fuid", fuid.toString());
		return execute(friendInfo, map);
	}

	/** 打开过我资料的用户，最近的在前 */
	public AusResultDo lookme() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		return execute(lookme, map);
	}

	/** switch_on 为当前状态：false 设置 fuid 的上线提醒，true 取消 */
	public AusResultDo payAttention(Integer fuid, boolean switch_on) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", fuid.toString());
		// true selects payAttentionBack, which cancels, and false selects payAttention, which
		// sets. For example, if the alert is already on, the caller passes true and the alert is
		// removed.
		return execute(switch_on ? payAttentionBack : payAttention, map);
	}

	/** 爱情树上 utime 早于 time 的一页帖子，新的在前 */
	public AusResultDo getLoveTree(long time) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// Passing the utime of the oldest post shown fetches the next older page;
		// LoveTreeLoadRunnable sends whatever time it was built with.
		map.put("time", String.valueOf(time));
		return execute(getLoveTree, map);
	}

	/** 发表征友帖子 */
	public AusResultDo addLoveTree(String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// content is sent exactly as given.
		map.put("content", content);
		return execute(addLoveTree, map);
	}

	/** 按筛选条件搜索，每页size个 */
	public AusResultDo searchV2(SearchDo search, int pg, int size) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// All filters travel as one JSON string under "search", and size sets how many results a
		// page holds.
		map.put("search", JsonUtil.Object2Json(search));
		map.put("pg", String.valueOf(pg));
		map.put("size", String.valueOf(size));
		return execute(searchV2, map);
	}

	/** 推荐VIP用户的第pg页 */
	public AusResultDo recommendV2(int pg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// Uses the same pg parameter as recommend, but a different endpoint.
		map.put("pg", String.valueOf(pg));
		return execute(recommendV2, map);
	}
}
