/*
 * Posts payment and order requests for the signed-in user in F.user to the pay endpoints declared
 * in BaseService. Every request carries uid and skey taken from F.user. The order and payment
 * calls also send the sell id, a fixed pack label and F.CHANNEL_ID. Results come back through
 * execute as an AusResultDo, with network and parse failures reported through its error flag
 * rather than thrown.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PayService extends BaseService {

    private static PayService instance;

    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    private PayService() {
    }

    public AusResultDo payByCredit(int sellId, String couponId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", F.user.getUid().toString());
        map.put("skey", F.user.getSkey());
        map.put("sellId", String.valueOf(sellId));
        map.put("pack", "男欢女爱");
        map.put("channel", F.CHANNEL_ID);
        // couponId is added only when StringUtil.isNotBlank accepts it; otherwise the request
        // carries no couponId field at all.
        if (StringUtil.isNotBlank(couponId)) {
            map.put("couponId", couponId);
        }
        return execute(payByCredit, map);
    }

    public AusResultDo payByDebit(int sellId, String couponId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", F.user.getUid().toString());
        map.put("skey", F.user.getSkey());
        map.put("sellId", String.valueOf(sellId));
        map.put("pack", "男欢女爱");
        map.put("channel", F.CHANNEL_ID);
        if (StringUtil.isNotBlank(couponId)) {
            map.put("couponId", couponId);
        }
        return execute(payByDebit, map);
    }

    /**
     * Passes amt, card, pwd and frp through unchanged, alongside the fields it shares with
     * payByCredit.
     */
    public AusResultDo payByNonBank(int sellId, String amt, String card, String pwd, String frp, String couponId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", F.user.getUid().toString());
        map.put("skey", F.user.getSkey());
        map.put("sellId", String.valueOf(sellId));
        map.put("amt", amt);
        map.put("card", card);
        map.put("pwd", pwd);
        map.put("frp", frp);
        map.put("pack", "男欢女爱");
        map.put("channel", F.CHANNEL_ID);
        if (StringUtil.isNotBlank(couponId)) {
            map.put("couponId", couponId);
        }
        return execute(payByNonBank, map);
    }

    /**
     * Sends the same identity, sell, channel and pack fields as the pay methods but has no coupon
     * field.
     */
    public AusResultDo newOrder(int sellId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", F.user.getUid().toString());
        map.put("skey", F.user.getSkey());
        map.put("sellId", String.valueOf(sellId));
        map.put("channel", F.CHANNEL_ID);
        map.put("pack", "男欢女爱");
        return execute(newOrder, map);
    }
    
    /**
     * The request takes uid and skey from F.user and sends ctime as a decimal string, for example
     * 1500 becomes "1500".
     */
    public AusResultDo price(int uid, String skey, long ctime) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(F.user.getUid()));
        map.put("skey", F.user.getSkey());
        map.put("ctime", String.valueOf(ctime));

        return execute(price, map);
    }
    
    /**
     * The request takes uid and skey from F.user and adds jumpId as a decimal string.
     */
    public AusResultDo sellUpdate(int uid, String skey, int jumpId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(F.user.getUid()));
        map.put("skey", F.user.getSkey());
        map.put("jumpId", String.valueOf(jumpId));

        return execute(sellUpdate, map);
    }
}
