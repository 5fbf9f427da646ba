/*
 * Runs on the given Looper; the "KR" result is dereferenced on both paths, so every message,
 * success or not, must carry it.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.NewPersonalInfoActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

/** 资料加载结果：关闭加载框，成功时交给资料页的 refreshData(UserWrap) */
public class PersonalInfoHandler extends Handler {
	private BaseActivity activity;

	/** activity: PersonalInfoActivity or NewPersonalInfoActivity */
	public PersonalInfoHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AusResultDo rst = (AusResultDo) msg.getData().getSerializable("KR");
		activity.dismissLoadingDialog();
		if (msg.what != 1) {
			activity.showToast(rst.getErrorMessage());
		} else if (rst.getResut() != null) {
			UserWrap wrap = JsonUtil.Json2T(rst.getResut().toString(), UserWrap.class);
			// Any activity that is not a PersonalInfoActivity is cast to NewPersonalInfoActivity,
			// so passing another BaseActivity throws ClassCastException here.
			if (activity instanceof PersonalInfoActivity) {
				((PersonalInfoActivity) activity).refreshData(wrap);
			} else {
				((NewPersonalInfoActivity) activity).refreshData(wrap);
			}
		}
	}
}
