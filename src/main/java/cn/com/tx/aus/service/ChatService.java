/*
 * Sends chat messages and calls chat-related server endpoints on behalf of the signed-in user in
 * F.user. A plain message is first stored through ChatDao to get its local _id and then pushed
 * over the socket, while voice and photo messages go to upload runnables on a background thread.
 * The heart and say-hello helpers build an outgoing ChatDo whose content is a JSON-serialized
 * object and send it through send. sendHeart and sayHello also record the friend in the local user
 * table. readByUid, hasLink and buyLink post the user's uid, skey and the friend's uid to the
 * matching endpoint.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatHeartDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.SayHelloDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.ChatUploadPhotoRunnable;
import cn.com.tx.aus.runnable.ChatUploadVoiceRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class ChatService extends BaseService {

    private static ChatService instance;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    private ChatService() {
    }

    public void send(ChatDao chatDao, ChatDo chat) {
        // The row is inserted before the socket send, so the ChatDo already carries its local _id
        // when SocketManager gets it.
        long _id = chatDao.addChat(chat);
        chat.set_id(_id);

        SocketManager.getInstance().sendP2PChat(chat);
    }

    public void sendVoice(ChatDao chatDao, ChatDo chat, ChatVoiceDo cv) {
        // Returns at once; the upload runnable receives the same chatDao, chat and cv objects.
        ThreadUtil.execute(new ChatUploadVoiceRunnable(chatDao, chat, cv));
    }

    public void sendPhoto(ChatDao chatDao, ChatDo chat, ChatPhotoDo cp) {
        ThreadUtil.execute(new ChatUploadPhotoRunnable(chatDao, chat, cp));
    }

    public void sendHeart(UserDo friend) {
        ChatDao chatDao = new ChatDao(F.APPLICATION);
        UserDao userDao = new UserDao(F.APPLICATION);
        ChatHeartDo ch = new ChatHeartDo();
        ChatDo chat = new ChatDo();
        chat.setContent(JsonUtil.Object2Json(ch));
        chat.setCtime(System.currentTimeMillis());
        chat.setFuid(friend.getUid());
        chat.setReceive(false);
        chat.setState(false);
        chat.setRead(true);
        chat.setUid(F.user.getUid());

        getInstance().send(chatDao, chat);

        // Inserts the friend when getUserSo finds no local row and updates it otherwise, so the
        // local record follows the passed UserDo.
        if (userDao.getUserSo(friend.getUid()) == null) {
            userDao.addUser(friend);
        } else {
            userDao.updateUser(friend);
        }
    }

    /**
     * Does the same as sendHeart, except the ChatHeartDo carries the given content.
     */
    public void sayHello(UserDo friend, String content) {
        ChatDao chatDao = new ChatDao(F.APPLICATION);
        UserDao userDao = new UserDao(F.APPLICATION);
        ChatHeartDo ch = new ChatHeartDo();
        ch.setContent(content);
        ChatDo chat = new ChatDo();
        chat.setContent(JsonUtil.Object2Json(ch));
        chat.setCtime(System.currentTimeMillis());
        chat.setFuid(friend.getUid());
        chat.setReceive(false);
        chat.setState(false);
        chat.setRead(true);
        chat.setUid(F.user.getUid());

        getInstance().send(chatDao, chat);

        if (userDao.getUserSo(friend.getUid()) == null) {
            userDao.addUser(friend);
        } else {
            userDao.updateUser(friend);
        }
    }
    
    public void sayHello2(Integer fuid, String content) {
        // Does nothing when no user is signed in. Unlike the other senders, it wraps content in a
        // SayHelloDo and leaves the user table untouched.
        if(F.user!=null){
            ChatDao chatDao = new ChatDao(F.APPLICATION);
            SayHelloDo ch = new SayHelloDo();
            ch.setContent(content);
            ChatDo chat = new ChatDo();
            chat.setContent(JsonUtil.Object2Json(ch));
            chat.setCtime(System.currentTimeMillis());
            chat.setFuid(fuid);
            chat.setReceive(false);
            chat.setState(false);
            chat.setRead(true);
            chat.setUid(F.user.getUid());
            
            getInstance().send(chatDao, chat);
        }
        
    }

    public AusResultDo readByUid(Integer friendUid) {
        Map<String, String> map = new HashMap<String, String>();
        // F.user and friendUid are dereferenced here, so both must be non-null.
        map.put("uid", F.user.getUid().toString());
        map.put("skey", F.user.getSkey());
        map.put("fuid", friendUid.toString());

        return execute(readFriendMessage, map);
    }

    public AusResultDo hasLink(Integer friendUid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", F.user.getUid().toString());
        map.put("skey", F.user.getSkey());
        map.put("fuid", friendUid.toString());

        return execute(hasLink, map);
    }

    public AusResultDo buyLink(Integer friendUid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", F.user.getUid().toString());
        map.put("skey", F.user.getSkey());
        map.put("fuid", friendUid.toString());

        return execute(buyLink, map);
    }
}
