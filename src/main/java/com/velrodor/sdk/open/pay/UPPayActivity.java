/*
 * Reads an order from the intent extras, starts the payment through PayManager and closes itself.
 * The result receiver is registered before the payment starts, so even a fast result closes the
 * activity. A WeiXin or unknown payment finishes at once, while an Alipay payment, whose payer
 * fails without a live activity, keeps it for up to 3.5 seconds or until the result arrives.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.util2.Logger2;

public class UPPayActivity extends Activity {

    /**
     * Any payment result, success or not, just closes the activity.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("UPPay.ACTION_PAY_FINISHED");
        registerReceiver(resultReceiver, filter);
        Intent intent = getIntent();
        Logger2.d("PAY", "UPPayActivity onCreate");
        if (intent != null) {
            // Missing extras fall back to 0, null or 0.0; a paymentType of 0 matches no handler,
            // so PayManager broadcasts a failure.
            int paymentType = intent.getIntExtra("payment", 0);
            String orderNo = intent.getStringExtra("order_no");
            String orderName = intent.getStringExtra("order_name");
            double amount = intent.getDoubleExtra("amount", 0.0);
            String notifyUrl = intent.getStringExtra("notify_url");
            String payInfo = intent.getStringExtra("pay_info");

            UPPayOrder order = new UPPayOrder.UPPayOrderBuilder().paymentType(paymentType)
                    .orderNo(orderNo).orderName(orderName)
                    .amount(amount).notifyUrl(notifyUrl).payInfo(payInfo)
                    .build();
            PayManager manager = PayManager.getInstance(this);
            manager.startPay(this, order);
            // Alipay payments stay open briefly so the result broadcast can close the activity
            if (paymentType != 2) {
                finish();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3500L);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; removing callbacks drops a pending delayed
        // finish so it cannot run after destroy.
        unregisterReceiver(resultReceiver);
        handler.removeCallbacksAndMessages(null);
        Logger2.d("PAY", "UPPayActivity onDestroy");
    }
}
