/*
 * Lets the user pay for an L2 order, received as the serialized "orderno" extra, through one of
 * two payment channels. The two channel checkboxes act as a radio pair that defaults to Alipay,
 * and the pay button is enabled only while the protocol box is checked. Tapping pay records
 * analytics events and starts the matching asynchronous pay task with the order's product name, id
 * and total price; the WeChat path first checks that the app is installed. The agreement and risk
 * text links open their pages in WebDialogActivity.
 */
package com.velrodor.l2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.l2.module.L2OrderList;
import com.velrodor.l2.payutil.AliPay;
import com.velrodor.l2.payutil.WXPay;
import com.velrodor.l2.util.L2Http;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class L2PayActivity extends BaseFragmentActivity {
	@ViewInject(id = R.id.tv_xy)
	private TextView tv_xy;
	@ViewInject(id = R.id.ck_protocol)
	private CheckBox ck_protocol;
	@ViewInject(id = R.id.tv_fx)
	private TextView tv_fx;
	@ViewInject(id = R.id.ck_zhifubao)
	private CheckBox ck_zhifubao;
	@ViewInject(id = R.id.ck_weixin)
	private CheckBox ck_weixin;

	@ViewInject(id = R.id.btn_pay)
	private Button btn_pay;

	/**
	 * Null when the intent carries no "orderno" extra; either pay path would then throw on reading
	 * its fields.
	 */
	private L2OrderList.L2Order order;
	/**
	 * Message code that mHandler acts on; msg.obj must then hold a Boolean.
	 */
	private static final int SDK_CHECK_FLAG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_l2_order_pay);

		FinalActivity.initInjectedView(this);
		// 友盟统计事件
		UMengUtil.onEvent(UpApplication.getRootContext(), "2104");
		order = (L2OrderList.L2Order) getIntent().getSerializableExtra("orderno");
		initView();

	}

	private void initView() {
		this.setTitle(R.string.pay_my_order);

		tv_xy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks that CommonUtil.isFastDoubleClick reports are dropped, so repeated taps
				// open only one dialog.
				if (!CommonUtil.isFastDoubleClick()) {
					Intent intent = new Intent(self(), WebDialogActivity.class);
					intent.putExtra("mUrl", L2Http.L2_Order_XYURL);
					startActivity(intent);
				}
			}
		});

		tv_fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtil.isFastDoubleClick()) {
					Intent intent = new Intent(self(), WebDialogActivity.class);
					intent.putExtra("mUrl", L2Http.L2_Order_FXURL);
					startActivity(intent);
				}
			}
		});

		// Stays disabled until the protocol checkbox listener enables it.
		btn_pay.setEnabled(false);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtil.isFastDoubleClick()) {

					// With neither channel chosen, only a toast is shown and no event is recorded.
					if (!ck_zhifubao.isChecked() && !ck_weixin.isChecked()) {
						showToast("请选择支付方式");
					} else {
						EventUtil.onEvent("18030000");
						// Alipay is checked first, so it would win if both boxes were ever checked
						// together.
						if (ck_zhifubao.isChecked()) {
							// 友盟统计事件
							UMengUtil.onEvent(UpApplication.getRootContext(), "210401");
							EventUtil.onEvent("18030100");
							// 支付宝支付
							AliPay aliPay = new AliPay();
							AliPay.AliPayTask task = aliPay.new AliPayTask(L2PayActivity.this);
							// Argument order here is product name, order id, total price, notify
							// URL, which differs from the WeChat task.
							task.execute(order.PRODUCTNAME, String.valueOf(order.ORDERID), String.valueOf(order.TOTALPRICE), "http://app.vendor.example/sasweb/level2/alipay_service/alipaynotify");
						} else if (ck_weixin.isChecked()) {
							// 友盟统计事件
							UMengUtil.onEvent(UpApplication.getRootContext(), "210402");
							EventUtil.onEvent("18030200");
							// 微信支付
							if ("0".equals(WXPay.isWXAppInstalled(L2PayActivity.this))) {
								showToast("请先安装微信");
							} else {
								// 设置l2PayActivity
								((UpApplication) getApplication()).l2PayActivity = L2PayActivity.this;
								WXPay pay = new WXPay();
								WXPay.WXPayTask task = pay.new WXPayTask(L2PayActivity.this);
								// WeChat task arguments are order id, total price, product name,
								// notify URL.
								task.execute(String.valueOf(order.ORDERID), String.valueOf(order.TOTALPRICE), L2PayActivity.this.order.PRODUCTNAME, "http://app.vendor.example/sasweb/level2/wxpay_service/NativeNotify");
							}
						}
					}

				}
			}
		});
		ck_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The button's enabled state follows the protocol box exactly.
				if (isChecked) {
					L2PayActivity.this.btn_pay.setEnabled(true);
				} else {
					L2PayActivity.this.btn_pay.setEnabled(false);
				}
			}
		});
		// Runs after the listener is attached, so this call fires it and enables the pay button.
		ck_protocol.setChecked(true);

		ck_zhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click has already toggled the box, so tapping a checked box unchecks it and
				// this re-checks it; the other box is always cleared.
				if (!ck_zhifubao.isChecked()) {
					ck_zhifubao.setChecked(true);
				}
				ck_weixin.setChecked(false);
			}
		});

		ck_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ck_weixin.isChecked()) {
					ck_weixin.setChecked(true);
				}
				ck_zhifubao.setChecked(false);
			}
		});

		// setChecked does not fire the click listener, so this default selection does not clear
		// the WeChat box.
		ck_zhifubao.setChecked(true);
	}

	/**
	 * 处理支付宝安装检查结果
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_CHECK_FLAG:
					// Unboxing means a null or non-Boolean obj throws here.
					boolean hasInstalled = (Boolean) msg.obj;
					if (hasInstalled) {
						AliPay aliPay = new AliPay();
						AliPay.AliPayTask task = aliPay.new AliPayTask(L2PayActivity.this);
						// This path passes only product name, order id and total price, without a
						// notify URL.
						task.execute(order.PRODUCTNAME, String.valueOf(order.ORDERID), String.valueOf(order.TOTALPRICE));
					} else {
						showToast("请先安装支付宝");
					}
					break;
			}
		}
	};
}
