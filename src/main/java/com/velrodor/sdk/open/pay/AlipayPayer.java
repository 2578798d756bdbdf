/*
 * Runs an Alipay payment for an order and turns the outcome into a PayManager result broadcast.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.util2.Logger2;

/**
 * 支付宝支付
 */
public class AlipayPayer {

    /**
     * 用支付宝进行支付
     */
    static void payWithAlipay(PayManager manager, Activity activity, UPPayOrder order) {
        // Called from PayManager's background task; payV2 returns its result map directly.
        // resultStatus "9000" is reported as success, "6001" as cancelled and any other value as
        // failure. A null activity or empty payInfo fails at once, while a null result map sends
        // no broadcast at all.
        Logger2.d("PAY", "Alipay: %s", order);
        if (activity != null) {
            if (TextUtils.isEmpty(order.payInfo)) {
                manager.notifyFailed("");
                return;
            }
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(order.payInfo, true);
            Logger2.d("PAY", "Alipay Result: %s", result);
            if (result != null) {
                String resultStatus = result.get("resultStatus");
                if (TextUtils.equals(resultStatus, "9000")) {
                    manager.notifySucceeded("");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    manager.notifyCancelled("");
                } else {
                    manager.notifyFailed("");
                }
            }
        } else {
            manager.notifyFailed("");
        }
    }

}
