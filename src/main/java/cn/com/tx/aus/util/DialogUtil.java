package cn.com.tx.aus.util;

import android.content.Context;

import cn.com.tx.aus.activity.widget.AlertDialog;

public class DialogUtil {

	/** A message with a single "确定" that closes it. */
	public static void newAlertDialog(Context context, String msg) {
		new AlertDialog(context).builder().setTitle("提示").setMsg(msg).setNegativeButton("确定", null).show();
	}
}
