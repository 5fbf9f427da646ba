/*
 * Uploads the voice file at cv's path through uploadBinary with the current user's uid and skey,
 * stores the returned address in cv, writes cv as JSON into the chat's content and sends it
 * through ChatService. If the upload fails it only logs: the chat is not sent and no handler is
 * told.
 */
package cn.com.tx.aus.runnable;

import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.BaseService;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** 上传聊天语音(uploadBinary)，把返回的地址写进内容，再发出 */
public class ChatUploadVoiceRunnable extends BaseService implements Runnable {
	private ChatDao chatDao;
	private ChatDo chat;
	private ChatVoiceDo cv;

	public ChatUploadVoiceRunnable(ChatDao chatDao, ChatDo chat, ChatVoiceDo cv) {
		this.chatDao = chatDao;
		this.chat = chat;
		this.cv = cv;
	}

	public void run() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		AusResultDo rst = executeWithFile(uploadBinary, map, new File(cv.getPath()));
		if (rst.isError()) {
			Log.e("ChatUploadVoice", "upload failed: " + rst.getErrorMessage());
			return;
		}
		// The url must be set before Object2Json, or the content that is sent would lack the voice
		// file's address.
		cv.setUrl(rst.getResut().toString());
		chat.setContent(JsonUtil.Object2Json(cv));
		ChatService.getInstance().send(chatDao, chat);
	}
}
