/*
 * Asks the server to delete the photo by its stored address, then sends the result with the same
 * UserPhotoDo in msg.obj, so DeletePhotoHandler can match the answer to the photo.
 */
package cn.com.tx.aus.runnable;

import android.os.Message;

import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.handler.DeletePhotoHandler;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/** 删除自己的一张照片：what 1 成功 / -1 失败，obj 为照片，"KR" 为结果 */
public class DeletePhotoRunnable implements Runnable {
	private UserPhotoDo photo;
	private DeletePhotoHandler handler;

	public DeletePhotoRunnable(UserPhotoDo photo, DeletePhotoHandler handler) {
		this.photo = photo;
		this.handler = handler;
	}

	public void run() {
		AusResultDo rst = UserService.getInstance().delPhoto(photo.getPhoto());
		Message msg = rst.toMessage();
		// obj carries the object that was passed in, not a copy of its address.
		msg.obj = photo;
		handler.sendMessage(msg);
	}
}
