/*
 * Lets the user pay for an order passed in as the serialized "orderentity" extra. The two payment
 * checkboxes act as a pair where one stays checked. The protocol checkbox enables or disables the
 * pay button. prePay then chooses a trade name by order type and starts either the AliPay task or
 * the WXPay task with the order's CMS id, payment amount and a notify URL.
 */
package com.velrodor.advisor.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.pay.entity.MyOrderEntity;
import com.velrodor.l2.activity.WebDialogActivity;
import com.velrodor.l2.payutil.AliPay;
import com.velrodor.l2.payutil.WXPay;
import com.velrodor.l2.util.L2Http;
import com.velrodor.trade.util.CommonUtil;

@ContentView(R.layout.adv_order_pay_act)
public class AdvPayActivity extends AdvBaseFragActivity implements View.OnClickListener {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.ck_zhifubao)
    private CheckBox ck_zhifubao;
    @ViewInject(R.id.ck_weixin)
    private CheckBox ck_weixin;
    @ViewInject(R.id.tv_xy)
    private TextView tv_xy;
    @ViewInject(R.id.tv_fx)
    private TextView tv_fx;
    @ViewInject(R.id.ck_protocol)
    private CheckBox ck_pro;
    @ViewInject(R.id.btn_pay)
    private Button btn_pay;
    /**
     * Ties the pay button's enabled state to the protocol checkbox, so unchecking the agreement
     * blocks payment.
     */
    private CompoundButton.OnCheckedChangeListener occl = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            btn_pay.setEnabled(b);
        }
    };
    private MyOrderEntity orderEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The listener is attached before setChecked(true) so that the initial check fires it and
     * enables the button; swapping these two lines would leave the button's state unset by this
     * code.
     */
    private void initView() {
        title.setText("支付");
        ck_zhifubao.setOnClickListener(this);
        ck_weixin.setOnClickListener(this);
        ck_zhifubao.setChecked(true);
        tv_xy.setOnClickListener(this);
        tv_fx.setOnClickListener(this);
        ck_pro.setOnCheckedChangeListener(occl);
        ck_pro.setChecked(true);
        btn_pay.setOnClickListener(this);
        // A missing order only shows a toast and the screen stays open; a later pay tap then
        // throws inside prePay and is caught there.
        orderEntity = (MyOrderEntity) getIntent().getSerializableExtra("orderentity");
        if(orderEntity==null){
            showToast("订单信息不能为空");
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, the checkboxes included, is ignored while CommonUtil.isFastDoubleClick()
        // reports a repeat tap.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ck_zhifubao:
                    // A click has already toggled the box before onClick runs, so tapping the
                    // checked one would clear it; re-checking it and clearing the other keeps
                    // exactly one method chosen.
                    if (!ck_zhifubao.isChecked()) {
                        ck_zhifubao.setChecked(true);
                    }
                    ck_weixin.setChecked(false);
                    break;
                case R.id.ck_weixin:
                    if (!ck_weixin.isChecked()) {
                        ck_weixin.setChecked(true);
                    }
                    ck_zhifubao.setChecked(false);
                    break;
                case R.id.tv_fx:
                    // Both text links open fixed L2Http pages in WebDialogActivity.
                    startActivity(new Intent(this, WebDialogActivity.class).putExtra(
                            "mUrl", L2Http.L2_Order_FXURL));
                    break;
                case R.id.tv_xy:
                    startActivity(new Intent(this, WebDialogActivity.class).putExtra(
                            "mUrl", L2Http.L2_Order_XYURL));
                    break;

                case R.id.btn_pay:
                    prePay();
                    break;
            }
        }
    }

    private void prePay() {
        try {
            // The neither-checked branch is kept as a guard, and it only shows a toast.
            if (!ck_zhifubao.isChecked() && !ck_weixin.isChecked()) {
                showToast("请选择支付方式");
            } else if (ck_zhifubao.isChecked()) {
                AliPay aliPay = new AliPay();
                AliPay.AliPayTask aliPayTak = aliPay.new AliPayTask(this);
                String tradeName = null;
                // Order type "1" takes its name from the note order, "4" from the portfolio order
                // and "5" from the group; any other type or a null sub-object leaves tradeName
                // empty, and no payment starts.
                if ("1".equals(orderEntity.getOrderType()) && orderEntity.getUserNoteOrderOutVo() != null) {
                    tradeName = orderEntity.getUserNoteOrderOutVo().getTitle();
                } else if ("4".equals(orderEntity.getOrderType()) && orderEntity.getUserPortfolioOrderOutVo() != null) {
                    tradeName = orderEntity.getUserPortfolioOrderOutVo().getTitle();
                } else if ("5".equals(orderEntity.getOrderType()) && orderEntity.getNiuGroupVo() != null) {
                    tradeName = orderEntity.getNiuGroupVo().getName();
                }
                if(!TextUtils.isEmpty(tradeName)){
                    // AliPay takes name, order id, amount, then notify URL.
                    aliPayTak.execute(tradeName, orderEntity.getCmsOrderId(), orderEntity.getPayment(),
                            "http://app.payhost.example/sasweb/level2/alipay_service/ddualipaynotify");
                }
            } else {
                // WXPay.isWXAppInstalled reports the result as a string, and "0" means the WeChat
                // app is not installed.
                if("0".equals(WXPay.isWXAppInstalled(this))){
                    showToast("请先安装微信");
                }else{
                    ((UpApplication) getApplication()).advPayActivity = this;
                    WXPay pay =  new WXPay();
                    WXPay.WXPayTask wxPayTak = pay.new WXPayTask(this);
                    String tradeName = null;
                    if ("1".equals(orderEntity.getOrderType()) && orderEntity.getUserNoteOrderOutVo() != null) {
                        tradeName = orderEntity.getUserNoteOrderOutVo().getTitle();
                    } else if ("4".equals(orderEntity.getOrderType()) && orderEntity.getUserPortfolioOrderOutVo() != null) {
                        tradeName = orderEntity.getUserPortfolioOrderOutVo().getTitle();
                    } else if ("5".equals(orderEntity.getOrderType()) && orderEntity.getNiuGroupVo() != null) {
                        tradeName = orderEntity.getNiuGroupVo().getName();
                    }
                    if(!TextUtils.isEmpty(tradeName)){
                        // WXPay takes order id, amount, then name, a different order from the
                        // AliPay call above.
                        wxPayTak.execute(orderEntity.getCmsOrderId(), orderEntity.getPayment(), tradeName,
                                "http://app.payhost.example/sasweb/level2/wxpay_service/dduNativeNotify");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
