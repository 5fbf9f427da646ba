/*
 * Base for the client's HTTP services. It holds the server address and the relative endpoint
 * paths, and turns a POST into an AusResultDo. Subclasses build a map of form fields and call one
 * of four execute variants, which differ only in two ways: whether the path is appended to the
 * server address or used as a full URI, and whether a file is attached. Each variant maps a blank
 * response, or a null from JsonUtil, to an AusResultDo with the error flag set and a fixed
 * network-error message. Callers therefore always get a result object and check its error flag
 * instead of testing for null.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.io.File;
import java.util.Map;

public abstract class BaseService {
    
    /**
     * Read from the "aus.server" system property when the class loads, with the built-in default
     * used when the property is unset. Every path below is appended to it, for example login
     * becomes base + "/user/login".
     */
    private final static String SERVER_URL = System.getProperty("aus.server", "http://server.example/aus");

    protected final static String register = "/user/register";
    
    protected final static String registerbytoken ="/user/register/token";
    
    protected final static String fastRegister = "/user/fastReg";

    /**
     * login and isloginbyToken are public, while the other paths are protected. isloginbyToken and
     * loginbytoken hold the same path.
     */
    public final static String login = "/user/login";
    
    public static final String isloginbyToken = "/user/login/token";

    protected final static String loginbytoken ="/user/login/token";
    
    protected final static String amUser = "/user/amUser";

    protected final static String autoLogin = "/user/at";

    protected final static String logout = "/user/logout";

    protected final static String upidcard = "/user/idcard/post";

    protected final static String upEdu = "/user/edu/post";

    protected final static String upHouse = "/user/house/post";

    protected final static String upCar = "/user/car/post";
    
    protected final static String delPhoto = "/user/delPhoto";

    protected final static String report = "/report/suspect";

    protected final static String bindphone = "/user/phone/bind";

    protected final static String changepwd = "/user/pwd/change/only";

    protected final static String search = "/sns/search";
    
    protected final static String searchV2 = "/sns/search/v2";

    protected final static String friendInfo = "/sns/uid";
    
    protected final static String simpleFriendInfo = "/sns/s/uid";
    
    protected final static String recommend = "/sns/recommend";
    
    protected final static String recommendV2 = "/sns/search/vip/v2";

    protected final static String saysns = "/sns/r/uid";
    
    protected final static String addReport = "/report/add";

    protected final static String uploadPic = "/aus/common/uploadPic";

    protected final static String uploadBinary = "/aus/common/uploadBinary";
    
    protected final static String checkUpdate = "/aus/common/checkUpdate";

    protected final static String vipInfo = "/user/vip";
    
    protected final static String nearby="/sns/search/range";
    
    protected final static String request = "/user/phone/req";
    
    protected final static String changePhone = "/user/changePhone";
    
    protected final static String getMyChangePhones = "/user/changePhone/me";
    
    protected final static String readFriendMessage = "/chat/read";

    protected final static String retrieve = "/user/recover/phone";

    protected final static String phonelist = "/pre/getRechargeUsers";

    protected final static String phoneevent = "/pre/hasBegin";

    protected final static String buyLink = "/chat/buyLink";

    protected final static String hasLink = "/chat/link";

    protected final static String price = "/pay/sells";

    protected final static String payByCredit = "/pay/credit";

    protected final static String payByDebit = "/pay/debit";

    protected final static String payByNonBank = "/pay/nonBank";

    protected final static String newOrder = "/pay/order/new";
    
    protected final static String sellUpdate = "/pay/jumpSell";

    protected final static String lookme = "/sns/lookme";
    
    protected final static String payAttention = "/sns/online/notice";
    
    protected final static String payAttentionBack = "/sns/online/black";

    protected final static String onlineList = "/msn/online/users";

    protected final static String getLoveTree = "/sns/lovetree";

    protected final static String addLoveTree = "/sns/lovetree/add";

    protected final static String bomb = "/sns/bomb";

    protected final static String searchRandomVipV2 = "/sns/search/vip/v2/random";
    
    /**
     * Posts args as form fields to SERVER_URL + method. For example, ChatService passing
     * readFriendMessage posts to base + "/chat/read". Neither argument is checked here.
     */
    protected AusResultDo execute(final String method, final Map<String, String> args) {

        String url = SERVER_URL + method;
        
        String json = HttpUtil.post(url, args);
        AusResultDo arDo;
        // A blank body counts as a failed request and is not handed to the JSON parser.
        if (StringUtil.isBlank(json)) {
            arDo = new AusResultDo();
            arDo.setError(true);
            arDo.setErrorMessage("网络异常");
        } else {
            arDo = JsonUtil.Json2T(json, AusResultDo.class);
            // A null from Json2T gets the same error result, so every path through this method
            // returns a non-null AusResultDo.
            if(arDo==null){
                arDo = new AusResultDo();
                arDo.setError(true);
                arDo.setErrorMessage("网络异常");
            }
        }
        return arDo;
    }

    /**
     * Handles the response the same way as execute, but posts to uri exactly as given, without
     * SERVER_URL, so uri must already be a complete address.
     */
    protected AusResultDo executeUri(final String uri, final Map<String, String> args) {

        String url = uri;
        String json = HttpUtil.post(url, args);
        AusResultDo arDo;
        if (StringUtil.isBlank(json)) {
            arDo = new AusResultDo();
            arDo.setError(true);
            arDo.setErrorMessage("网络异常");
        } else {
            arDo = JsonUtil.Json2T(json, AusResultDo.class);
            if(arDo==null){
                arDo = new AusResultDo();
                arDo.setError(true);
                arDo.setErrorMessage("网络异常");
            }
        }
        return arDo;
    }
    
    /**
     * Works like execute but calls the three-argument HttpUtil.post so the file is sent along with
     * the form fields.
     */
    protected AusResultDo executeWithFile(final String method, final Map<String, String> args, final File file) {

        String url = SERVER_URL + method;
        String json = HttpUtil.post(url, args, file);
        AusResultDo arDo;
        if (StringUtil.isBlank(json)) {
            arDo = new AusResultDo();
            arDo.setError(true);
            arDo.setErrorMessage("网络异常");
        } else {
            arDo = JsonUtil.Json2T(json, AusResultDo.class);
            if(arDo==null){
                arDo = new AusResultDo();
                arDo.setError(true);
                arDo.setErrorMessage("网络异常");
            }
        }
        return arDo;
    }
    
    /**
     * Combines executeUri and executeWithFile: it posts to the full uri as given, with the form
     * fields plus the file.
     */
    protected AusResultDo executeUriWithFile(final String uri, final Map<String, String> args, final File file) {

        String url = uri;
        String json = HttpUtil.post(url, args, file);
        AusResultDo arDo;
        if (StringUtil.isBlank(json)) {
            arDo = new AusResultDo();
            arDo.setError(true);
            arDo.setErrorMessage("网络异常");
        } else {
            arDo = JsonUtil.Json2T(json, AusResultDo.class);
            if(arDo==null){
                arDo = new AusResultDo();
                arDo.setError(true);
                arDo.setErrorMessage("网络异常");
            }
        }
        return arDo;
    }
}
