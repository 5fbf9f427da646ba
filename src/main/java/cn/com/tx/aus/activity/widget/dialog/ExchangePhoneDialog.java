/*
 * Builds a no-title dialog from dialog_exchange_phone and fills its face, nick, message, phone
 * field and two buttons through chained setters, which also make those views visible. builder must
 * run first, because it creates the dialog and looks up the views every other method uses; show
 * comes last. A normal button closes the dialog and then runs its listener. setTuid instead turns
 * the positive button into a check of the typed number, which saves it and starts the exchange
 * request.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.ImageUtil.PhotoType;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

/**
 * 互换手机号码的对话框：builder() 之后可设对方(头像、昵称)、提示、按钮；setTuid 让用户先填自己的号码，
 * 确定后保存并向对方发出互换请求。按钮按下后对话框关闭。
 */
public class ExchangePhoneDialog {

	private BaseActivity context;
	private Dialog dialog;
	private ImageView face;
	private TextView nick;
	private TextView msg;
	private EditText phone;

	public ExchangePhoneDialog(BaseActivity context) {
		this.context = context;
	}

	/**
	 * Each call makes a new Dialog and rebinds the view fields, so after a second call this object
	 * no longer reaches a dialog that is already showing.
	 */
	public ExchangePhoneDialog builder() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_exchange_phone);
		face = (ImageView) dialog.findViewById(R.id.ex_face);
		nick = (TextView) dialog.findViewById(R.id.ex_nick);
		msg = (TextView) dialog.findViewById(R.id.ex_msg);
		phone = (EditText) dialog.findViewById(R.id.ex_phone);
		return this;
	}

	public ExchangePhoneDialog setUser(UserDo user) {
		ImageUtil.setImageFast(user.getFace(), face, PhotoType.SMALL);
		face.setVisibility(View.VISIBLE);
		nick.setText(user.getNick());
		nick.setVisibility(View.VISIBLE);
		return this;
	}

	public ExchangePhoneDialog setMsg(String text) {
		msg.setText(text);
		return this;
	}

	public ExchangePhoneDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(R.id.ex_positive, text, listener);
	}

	public ExchangePhoneDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(R.id.ex_negative, text, listener);
	}

	/**
	 * The positive button gets this validating listener in place of one from setPositiveButton.
	 * Whichever of the two runs last wins, because setOnClickListener replaces the earlier
	 * listener.
	 */
	public ExchangePhoneDialog setTuid(final Integer tuid) {
		phone.setVisibility(View.VISIBLE);
		button(R.id.ex_positive, "确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = phone.getText().toString().trim();
				// An invalid number shows a toast and leaves the dialog open for another try.
				if (!StringUtil.isMobileNO(number)) {
					context.showToast("请输入正确的手机号码");
					return;
				}
				// Order: update the in-memory F.user, then store a UserDo carrying only uid and
				// phone so updateUser touches no other stored field, then hand AskPhoneRunnable to
				// ThreadUtil.execute with a handler bound to this activity.
				dialog.dismiss();
				F.user.setPhone(number);
				UserDo update = new UserDo();
				update.setUid(F.user.getUid());
				update.setPhone(number);
				new UserDao(context).updateUser(update);
				ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(context), tuid));
			}
		});
		return this;
	}

	private ExchangePhoneDialog setButton(int id, String text, final View.OnClickListener listener) {
		button(id, text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}

	/**
	 * Looks up the button in the current dialog, so builder must have run. Every button shown gets
	 * its text and visibility here.
	 */
	private Button button(int id, String text) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		return button;
	}

	public void show() {
		dialog.show();
	}
}
