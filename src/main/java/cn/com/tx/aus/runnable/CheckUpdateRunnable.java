/*
 * Asks the server, on a worker thread, whether a version newer than versionCode exists. Any answer
 * without error stamps the current time under SpKey.CheckUpdate, even when there is no update; an
 * error leaves the previous stamp. A non-null resut is parsed as JSON holding content and url, and
 * a download prompt is posted through handler.
 */
package cn.com.tx.aus.runnable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import com.alibaba.fastjson.JSONObject;

/**
 * 版本检测：记下检测时间(SpKey.CheckUpdate)；有新版本时(resut 带 url、content)通过handler在界面线程提示下载。
 */
public class CheckUpdateRunnable implements Runnable {
	private int versionCode;
	private Handler handler;
	private Activity activity;

	public CheckUpdateRunnable(int versionCode, Handler handler, Activity activity) {
		this.versionCode = versionCode;
		this.handler = handler;
		this.activity = activity;
	}

	public void run() {
		AusResultDo rst = UserService.getInstance().checkUpdate(versionCode);
		if (rst.isError()) {
			return;
		}
		// The stamp is written before the null check, so "checked, nothing new" is also recorded.
		PropertiesUtil.getInstance().setLong(SpKey.CheckUpdate, System.currentTimeMillis());
		if (rst.getResut() == null) {
			return;
		}
		final JSONObject update = JsonUtil.json2JsonObject(rst.getResut().toString());
		// Dialogs must be built on the thread that owns the activity's views, so handler is
		// expected to run on the main looper. update is final so the inner classes can read it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog(activity).builder().setTitle("发现新版本")
						.setMsg(update.getString("content"))
						.setPositiveButton("立即更新", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens url with ACTION_VIEW, letting the system pick the app that
								// fetches the new version.
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getString("url"))));
							}
						}).setNegativeButton("以后再说", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
	}
}
