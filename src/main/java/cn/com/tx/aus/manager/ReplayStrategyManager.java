/*
 * A single shared instance decides whether to auto-reply after a heart is received, returning
 * either an empty list or a list with one canned reply.
 */
package cn.com.tx.aus.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** 收到心动后的自动回复：按对方的回复概率(percent, 0-100)决定是否回复一句 */
public class ReplayStrategyManager {
	private static ReplayStrategyManager INSTANCE = new ReplayStrategyManager();

	private static final String[] REPLIES = { "你好呀，很高兴认识你~", "谢谢你的心动，可以多聊聊吗？",
			"看了你的资料，感觉我们挺合得来的", "嗨，你平时喜欢做些什么呢？" };

	private Random random = new Random();

	public static ReplayStrategyManager getInstance() {
		return INSTANCE;
	}

	private ReplayStrategyManager() {
	}

	/**
	 * nextInt(100) draws from 0 to 99, so a percent of 0 never replies and a percent of 100 always
	 * does. The line is chosen by (fuid + uid) % 4, so the same pair always gets the same reply;
	 * for example, fuid 7 and uid 10 give 17 % 4 = 1, the second reply.
	 */
	public List<String> getStrategies(int fuid, Integer uid, int percent) {
		List<String> replies = new ArrayList<String>();
		if (random.nextInt(100) < percent) {
			replies.add(REPLIES[(fuid + uid) % REPLIES.length]);
		}
		return replies;
	}
}
