/*
 * Uploads the chat picture at cp's path with the current user's uid and skey, stores the returned
 * address in cp, writes cp as JSON into the chat's content and sends the chat through ChatService.
 * If the upload fails it only logs: the chat is not sent and no handler is told.
 */
package cn.com.tx.aus.runnable;

import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.BaseService;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** 上传聊天图片(uploadPic)，把返回的地址写进内容，再发出 */
public class ChatUploadPhotoRunnable extends BaseService implements Runnable {
	private ChatDao chatDao;
	private ChatDo chat;
	private ChatPhotoDo cp;

	public ChatUploadPhotoRunnable(ChatDao chatDao, ChatDo chat, ChatPhotoDo cp) {
		this.chatDao = chatDao;
		this.chat = chat;
		this.cp = cp;
	}

	public void run() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		AusResultDo rst = executeWithFile(uploadPic, map, new File(cp.getPath()));
		if (rst.isError()) {
			Log.e("ChatUploadPhoto", "upload failed: " + rst.getErrorMessage());
			return;
		}
		// The url must be set before Object2Json, or the content that is sent would lack the
		// picture's address.
		cp.setUrl(rst.getResut().toString());
		chat.setContent(JsonUtil.Object2Json(cp));
		ChatService.getInstance().send(chatDao, chat);
	}
}
