/*
 * Sends the text of a post on a worker thread and gets the result back through handler. On success
 * it returns result code 1 and closes; on error it shows the message and stays open.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.ThreadUtil;

/** 发表征友帖子：提交成功后以结果码1返回(帖子待审核) */
public class PostEditActivity extends BaseActivity implements View.OnClickListener {
	EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_edit);
		content = (EditText) findViewById(R.id.post_content);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.post_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.post_submit:
			// The trimmed text is sent as it is, even when empty; the server's answer decides.
			final String text = content.getText().toString().trim();
			showLoadingDialog("发布中...");
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					handler.sendMessage(handler.obtainMessage(0, SnsService.getInstance().addLoveTree(text)));
				}
			});
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			AusResultDo rst = (AusResultDo) msg.obj;
			if (rst.isError()) {
				showToast(rst.getErrorMessage());
			} else {
				// Result code 1 tells the opener the post was sent. On an error the screen stays
				// open with the text, so the user can send again.
				setResult(1);
				finish();
			}
		}
	};

	@Override
	public void receiveMessage(Object msg) {
	}
}
