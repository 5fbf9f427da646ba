// Stand-in for QQ / WeChat sign-in: hands back the identity the run or test gives it
// (setIdentity, or the system properties signin.QQ.openid / signin.QQ.name, signin.WX.*),
// and refuses (null) when none is given.
package signin;

import java.util.HashMap;
import java.util.Map;

public class ThirdSignIn {

	public static final String QQ = "QQ";
	public static final String WX = "WX";

	private static final Map<String, String[]> identities = new HashMap<String, String[]>();

	public static void setIdentity(String type, String openId, String name) {
		identities.put(type, new String[] { openId, name });
	}

	/** Signs in with QQ or WX: {openId, name}, or null when refused. */
	public static String[] signIn(String type) {
		String[] identity = identities.get(type);
		if (identity == null) {
			identity = new String[] { System.getProperty("signin." + type + ".openid"),
					System.getProperty("signin." + type + ".name") };
		}
		if (identity[0] == null || identity[0].isEmpty()) {
			return null;
		}
		return identity;
	}
}
