/*
 * Pays for a product with a prepaid phone card. The card type comes from a spinner, and the
 * amount, number and password come from text fields. PayService.payByNonBank runs on a worker
 * thread. PayHandler gets FAIL or NONBANK_OK and calls RechargeFinish on success.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

/** 充值卡支付: pays the "sellId" product with a prepaid phone card; PayHandler calls RechargeFinish(). */
public class RechargeableActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Card-type codes by spinner position; the order must match the labels set in onCreate, 移动, 联通
	 * and 电信.
	 */
	private static final String[] FRP = { "SZX", "UNICOM", "TELECOM" };
	private int sellId;
	private Spinner frp;
	private EditText card, pwd, amt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargeable);
		// 0 when the opener gives no sellId.
		sellId = getIntent().getIntExtra("sellId", 0);
		((TextView) findViewById(R.id.title_name)).setText("充值卡支付");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.recharge).setOnClickListener(this);
		frp = (Spinner) findViewById(R.id.frp);
		frp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] { "移动充值卡", "联通充值卡", "电信充值卡" }));
		card = (EditText) findViewById(R.id.card);
		pwd = (EditText) findViewById(R.id.pwd);
		amt = (EditText) findViewById(R.id.amt);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Only back and recharge have this listener, so any other click is the recharge button.
		showLoadingDialog("请求中...");
		final PayHandler handler = new PayHandler(Looper.myLooper(), this);
		// All inputs are read on the UI thread before the worker starts.
		final String a = amt.getText().toString().trim(), c = card.getText().toString().trim(),
				p = pwd.getText().toString().trim(), f = FRP[frp.getSelectedItemPosition()];
		ThreadUtil.execute(new Runnable() {
			public void run() {
				// couponId is an optional extra and is null when the opener does not set it.
				boolean error = PayService.getInstance().payByNonBank(sellId, a, c, p, f, getIntent().getStringExtra("couponId")).isError();
				// Only isError is looked at; any answer without an error counts as submitted.
				handler.sendEmptyMessage(error ? PayHandler.FAIL : PayHandler.NONBANK_OK);
			}
		});
	}

	/** The card went to the server; the product opens once the card is confirmed. */
	public void RechargeFinish() {
		showToast("充值卡已提交，确认到账后为您开通");
		finish();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
