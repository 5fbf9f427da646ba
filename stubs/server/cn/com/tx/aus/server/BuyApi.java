// Stand-in server, purchase area: orders by card, prepaid phone card or new order, the order page,
// VIP info, phone binding by code and reports. No payment is ever taken: every order stays unpaid
// and no purchase changes a user's VIP level (only a test's UserApi.setVip does).
package cn.com.tx.aus.server;

import cn.com.tx.aus.server.AusServer.Refused;
import cn.com.tx.aus.server.UserApi.User;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyApi {

	/** every order taken, each {id, uid, sellId, way, paid: false} */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();

	/** every report: {uid, content} */
	public final List<JSONObject> reports = new ArrayList<JSONObject>();

	private final AusServer server;

	// made while AusServer's fields are set up: server.users is read at call time
	BuyApi(AusServer server) {
		this.server = server;
		server.endpoints.put("/pay/credit", form -> orderPage(order(form, "credit")));
		server.endpoints.put("/pay/debit", form -> orderPage(order(form, "debit")));
		server.endpoints.put("/pay/nonBank", this::nonBank);
		server.endpoints.put("/pay/order/new", form -> order(form, "new").get("id"));
		server.endpoints.put("/pay/page", form -> "订单未支付");
		server.endpoints.put("/user/vip", this::vip);
		server.endpoints.put("/user/phone/bind", this::bindPhone);
		server.endpoints.put("/report/add", this::report);
	}

	private JSONObject order(Map<String, String> form, String way) {
		User me = server.users.auth(form);
		JSONObject order = new JSONObject();
		order.put("id", orders.size() + 1);
		order.put("uid", me.profile.get("uid"));
		order.put("sellId", Integer.valueOf(form.get("sellId")));
		order.put("way", way);
		order.put("paid", false);
		orders.add(order);
		return order;
	}

	private String orderPage(JSONObject order) {
		return server.url() + "/pay/page?orderId=" + order.get("id");
	}

	/** a prepaid phone card: taken as given, for checking later; answers the order id */
	private Object nonBank(Map<String, String> form) {
		server.users.auth(form);
		if (form.get("card").isEmpty() || form.get("pwd").isEmpty()) {
			throw new Refused("请填写充值卡卡号和密码");
		}
		JSONObject order = order(form, "nonBank");
		order.put("frp", form.get("frp"));
		order.put("amt", form.get("amt"));
		return order.get("id");
	}

	private Object vip(Map<String, String> form) {
		User me = server.users.auth(form);
		JSONObject vip = new JSONObject();
		vip.put("vip", me.profile.get("vip"));
		vip.put("coin", me.profile.getIntValue("coin"));
		return vip;
	}

	/** the code sent by /user/phone/req binds the phone to the user */
	private Object bindPhone(Map<String, String> form) {
		User me = server.users.auth(form);
		String phone = form.get("phone");
		if (!form.get("code").equals(server.users.codes.get(phone))) {
			throw new Refused("验证码错误");
		}
		server.users.codes.remove(phone);
		me.profile.put("phone", phone);
		me.profile.put("vPhone", true);
		return null;
	}

	/** the code /user/phone/req sent to the phone, as the user would read it from the text */
	public String code(String phone) {
		synchronized (server) {
			return server.users.codes.get(phone);
		}
	}

	private Object report(Map<String, String> form) {
		User me = server.users.auth(form);
		JSONObject report = new JSONObject();
		report.put("uid", me.profile.get("uid"));
		report.put("content", form.get("content"));
		reports.add(report);
		return null;
	}
}
