/*
 * Marks a friend's chat messages as read on the server and in the local chat store, then hides the
 * main screen's new-message indicator once nothing is left unread. One eagerly created instance
 * holds the ChatDao that both methods use.
 */
package cn.com.tx.aus.manager;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.service.ChatService;

public class MessageManager {
    private static MessageManager INSTANCE =new MessageManager();
    private ChatDao chatDao;
    
    public static MessageManager getInstance(){
        return INSTANCE;
    }
    
    private MessageManager() {
        chatDao=new ChatDao(F.APPLICATION);
    }

    /**
     * 已读消息
     */
    public void readMessage(Integer fuid){
        ChatService.getInstance().readByUid(fuid);
        chatDao.readLocalChat(fuid);
        // The count is taken after the local update, so the messages just marked are no longer
        // counted.
        int unreads = chatDao.getUnreadMessages();
        if(unreads==0){
            BaseActivity.getActivity(MainActivity.class).hiddenMessageNew();
        }
    }
    
    public void readMessageById(Long _id,Integer fuid){
        ChatService.getInstance().readByUid(fuid);
        // Only the local row with this _id is marked read, but the server call still marks by
        // friend uid.
        chatDao.readLocalChatById(_id);
        int unreads = chatDao.getUnreadMessages();
        if(unreads==0){
            BaseActivity.getActivity(MainActivity.class).hiddenMessageNew();
        }
    }
    
}
