package cn.com.tx.aus.dao;

import android.content.Context;

import java.util.List;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;

public class ChatDao extends BaseDao {

	public ChatDao(Context context) {
		super(context);
	}

	/** @return the row id, which is also the message id (mid) sent to the server */
	public long addChat(ChatDo chat) {
		return db.insert("chat", chat);
	}

	/** The server's receipt for the chat mid: its state and time. */
	public void updateChatState(Long mid, ChatDo chat) {
		// String.valueOf writes the state as "true" or "false", the same form the read queries
		// compare with.
		db.execSql("update chat set state = ?, ctime = ? where _id = ?", String.valueOf(chat.isState()),
				chat.getCtime(), mid);
	}

	public int getUnreadMessages() {
		// count(*) always yields one row, so get(0) exists; an empty table gives 0.
		return Integer.parseInt(db.queryStrings("select count(*) from chat where read = ?", "false").get(0));
	}

	public void readLocalChat(Integer fuid) {
		db.execSql("update chat set read = ? where fuid = ?", "true", fuid);
	}

	/** Marks the chat _id and the earlier ones of its conversation read. */
	public void readLocalChatById(Long _id) {
		// Earlier means a smaller _id within the same fuid.
		db.execSql("update chat set read = ? where fuid = (select fuid from chat where _id = ?) and _id <= ?",
				"true", _id, _id);
	}

	/** One row per friend, newest first: the last message, the friend's nick and face, the unread count. */
	public List<ChatFo> getChatFos() {
		// max(_id) per fuid picks each friend's latest chat; the left join keeps friends without a
		// user row, with null nick and face.
		return db.query(ChatFo.class, "select c.fuid fuid, u.nick fnick, u.face fface, c.content content,"
				+ " c.ctime ctime, c._id mid, (select count(*) from chat r where r.fuid = c.fuid and r.read = ?) news"
				+ " from chat c left join user u on u.uid = c.fuid"
				+ " where c._id in (select max(_id) from chat group by fuid) order by c._id desc", "false");
	}

	/** The chats with one friend, oldest first. */
	public List<ChatDo> getChats(int friendUid) {
		return db.query(ChatDo.class, "select * from chat where fuid = ? order by _id", String.valueOf(friendUid));
	}
}
