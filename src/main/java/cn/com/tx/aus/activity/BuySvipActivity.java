/*
 * Shows a purchase screen where the user picks a payment type and starts a paid order in the
 * background. onCreate inflates the layout, initView looks up the views, and initData sets the
 * title and sends every click to onClick. Only the chosen PayType and the product code buy_type
 * reach the order: a press on the buy button hands both to a PayRunnable on ThreadUtil, with a
 * PayHandler bound to the calling looper. Subclasses change what is sold by overwriting title and
 * buy_type after super.onCreate returns.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.activity.widget.dialog.JiaoyouDialog;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

public class BuySvipActivity extends BaseActivity implements View.OnClickListener {
    /** Extra naming the screen that sent the user here, for the statistics. */
    public static final String TALKINGDATA_STATISTICATION = "talkingdata_statistication";
    /**
     * Package-private so the purchase subclasses can retitle the screen after initData has set
     * 购买SVIP.
     */
    TextView title;
    TextView sv_mor_buy_type;
    TextView by_fw_tv2;
    ImageView	back;
    View sv_zhifu_divider;

    private ImageView sv_zhifu_check,sv_zhifu_check2,sv_zhifu_check3;
    private RelativeLayout sv_zhifu_layout1,sv_zhifu_layout2,sv_zhifu_layout3;
    private Button sv_buy;
    /**
     * Read only when the buy button is pressed; it stays ALIPAY until one of the three payment
     * rows is chosen.
     */
    PayType payForType = PayType.ALIPAY;
    /**
     * Product code sent with the order: 300 here, while BuyVipActivity sets 100, BuyMonthActivity
     * 200 and BuyCoinActivity 400.
     */
    int buy_type = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aus_buy_svip);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_name);
        sv_mor_buy_type = (TextView) findViewById(R.id.sv_mor_buy_type);
        by_fw_tv2 = (TextView) findViewById(R.id.by_fw_tv2);
        back = (ImageView) findViewById(R.id.back);
        sv_zhifu_check = (ImageView) findViewById(R.id.sv_zhifu_check);
        sv_zhifu_check2 = (ImageView) findViewById(R.id.sv_zhifu_check2);
        sv_zhifu_check3 = (ImageView) findViewById(R.id.sv_zhifu_check3);
        sv_zhifu_layout1 = (RelativeLayout) findViewById(R.id.sv_zhifu_layout1);
        sv_zhifu_layout2 = (RelativeLayout) findViewById(R.id.sv_zhifu_layout2);
        sv_zhifu_layout3 = (RelativeLayout) findViewById(R.id.sv_zhifu_layout3);
        sv_zhifu_divider = (View) findViewById(R.id.sv_zhifu_divider);
        sv_buy = (Button) findViewById(R.id.sv_buy);
    }

    private void initData() {
        title.setText("购买SVIP");
        back.setOnClickListener(this);
        sv_zhifu_layout1.setOnClickListener(this);
        sv_zhifu_layout2.setOnClickListener(this);
        sv_zhifu_layout3.setOnClickListener(this);
        sv_mor_buy_type.setOnClickListener(this);
        sv_buy.setOnClickListener(this);
        by_fw_tv2.setOnClickListener(this);
    }

    /**
     * Socket and local broadcasts are ignored on this screen.
     */
    @Override
    public void receiveMessage(Object object) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.by_fw_tv2:
                new JiaoyouDialog(this).showTips();
                break;
            case R.id.sv_zhifu_layout1:
                refreshZhifuType(PayType.ALIPAY);
                break;
            case R.id.sv_zhifu_layout2:
                refreshZhifuType(PayType.DEBIT);
                break;
            case R.id.sv_zhifu_layout3:
                refreshZhifuType(PayType.CREDIT);
                break;
            case R.id.sv_mor_buy_type:
                // The payment rows are revealed from behind this link: one press shows all three
                // rows and their divider, and hides the link itself.
                sv_mor_buy_type.setVisibility(View.GONE);
                sv_zhifu_layout1.setVisibility(View.VISIBLE);
                sv_zhifu_layout2.setVisibility(View.VISIBLE);
                sv_zhifu_layout3.setVisibility(View.VISIBLE);
                sv_zhifu_divider.setVisibility(View.VISIBLE);
                break;
            case R.id.sv_buy:
                showLoadingDialog("请求中...");
                // onClick runs on the UI thread, so the handler is bound to the UI looper and the
                // answer reaches this activity there. buy_type and payForType are passed as values
                // at this moment, so a later change of payment type does not affect an order
                // already started.
                ThreadUtil.execute(new PayRunnable(buy_type,payForType, new PayHandler(Looper.myLooper(),this),this));
                break;
        }
    }

    /**
     * Checks exactly one of the three boxes and records the type. For DEBIT, sv_zhifu_check2 gets
     * checkbox_true and the other two get checkbox_nor.
     */
    private void refreshZhifuType(PayType payType){
        sv_zhifu_check.setImageDrawable(payType==PayType.ALIPAY?
                getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
        sv_zhifu_check2.setImageDrawable(payType==PayType.DEBIT?
                getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
        sv_zhifu_check3.setImageDrawable(payType==PayType.CREDIT?
                getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
        payForType=payType;
    }
}
