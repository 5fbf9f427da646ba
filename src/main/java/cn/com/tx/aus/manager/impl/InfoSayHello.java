/*
 * Builds random greeting texts sent to other users: a self-introduction made from a user's nick,
 * age and province and city, a request for more photos, and an online-presence line. Phrases are
 * picked with one shared Random from the fixed arrays. Location names are looked up through a
 * LocationDao that is created again on each call that needs one, using the application's base
 * context.
 */
package cn.com.tx.aus.manager.impl;

import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.NumericUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoSayHello {
    static LocationDao locationDao;
    protected static Random random = new Random();
    
    
    public static String[] tellhello1 = {"hi，","嗨!","你好!","在吗？","你好啊"};
    public static String[] tellhello3 = {"很高兴认识你","我们聊聊好吗？","想和你交个朋友","我们认识认识吧？","我对你挺有兴趣的，聊聊吧","很期待你的回复！","希望能和你交流一下","要了解我，可以看看我的资料，交流交流吧","希望得到你的消息哟~","有空回复我吧！","能聊下吗？","我们互相了解一下吧~","很高兴在这里遇见你，给我机会了解你吧！","你挺不错的，认识一下吧~"};
    public static String[] invitationPhotos = {"我对你挺感兴趣，能上传更多照片吗？","求更多照片，想和你聊天","hi，颜值不能浪费哟，再传张照片我看看吧！","还有照片么？"};
    public static String[] onLineMsg = {"同时在线也是缘分，求约！","来找我吧！","求带走！","只求一位心上人！","求有缘人！","刚上线，聊聊吧？"};
    
    public static String invitationPhotos(){
        return invitationPhotos[random.nextInt(invitationPhotos.length)];
    }

    /**
     * Parts are joined with no separator: with nick "A", a positive age of 25 and a known
     * location, the result is opening + "我叫A，" + "25岁，" + location + closing. The nick, age and
     * location parts are each skipped when absent, while the random opening and closing are always
     * included.
     */
    public static String greetSb(UserDo user) {
        List<String> values = new ArrayList<String>();
        String text = tellhello1[random.nextInt(tellhello1.length)];
        values.add(text);
        if(user.getNick()!=null){
            values.add("我叫"+user.getNick()+"，");
        }
        if(user.getBirth()!=null){
            byte age = DateUtil.birth2Age(user.getBirth());
            // A birth2Age result of zero or below adds no age part.
            if(age>0){
                values.add(Byte.toString(age)+"岁，");
            }
        }
        // Location is added only when both province and city are non-null and non-zero, with the
        // two names joined province first.
        if (NumericUtil.isNotNullOr0(user.getProvince()) && NumericUtil.isNotNullOr0(user.getCity())) {
            locationDao=new LocationDao(AusApplication.getInstance().getBaseContext());
            values.add("来自"+locationDao.getLocation(user.getProvince()).getName() + locationDao.getLocation(user.getCity()).getName()+"，");
        }
        String text3 = tellhello3[random.nextInt(tellhello3.length)];
        values.add(text3);
        if (0 != values.size()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                sb.append(values.get(i));
                if (i != values.size() - 1) {
                    sb.append("");
                }
            }
            return sb.toString();
        }
        return "";
    }
    
    /**
     * Parts are joined the same way as in greetSb: an optional location in brackets followed by
     * one random line from onLineMsg.
     */
    public static String onlineMsg(UserDo user) {
        List<String> values = new ArrayList<String>();
        if (NumericUtil.isNotNullOr0(user.getProvince()) && NumericUtil.isNotNullOr0(user.getCity())) {
            locationDao=new LocationDao(AusApplication.getInstance().getBaseContext());
            values.add("我在【"+locationDao.getLocation(user.getProvince()).getName() + locationDao.getLocation(user.getCity()).getName()+"】，");
        }
        String text3 = onLineMsg[random.nextInt(onLineMsg.length)];
        values.add(text3);
        if (0 != values.size()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                sb.append(values.get(i));
                if (i != values.size() - 1) {
                    sb.append("");
                }
            }
            return sb.toString();
        }
        return "";
    }
}
