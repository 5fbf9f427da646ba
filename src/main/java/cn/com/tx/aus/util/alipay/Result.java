package cn.com.tx.aus.util.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads Alipay's answer "resultStatus={..};memo={..};result={..}".
 */
public class Result {
	private static final Pattern MEMO = Pattern.compile("memo=\\{([^}]*)\\}");

	private String memo;

	public Result(String rawResult) {
		Matcher m = MEMO.matcher(rawResult);
		if (m.find()) {
			memo = m.group(1);
		}
	}

	/** The outcome text to show the user: the memo Alipay wrote. */
	public String getResult() {
		return memo;
	}
}
