/*
 * Starts payments and reports how they end. startPay hands the order to an AsyncTask on the shared
 * thread pool, which picks Alipay or WeiXin by paymentType. Outcomes go out as an
 * ACTION_PAY_FINISHED broadcast carrying 0 for success, -1 for failure and -2 for cancel. The
 * Alipay path reports through the notify methods itself, while a WeiXin result comes later from
 * UPPayWeiXinActivity calling the same methods on the shared instance.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.util2.Logger2;

/**
 * 支付管理类
 */
public final class PayManager {
    private final Context context;
    private static PayManager instance;
    private PayManager(Context context) {
        // Keeping the application context means the static instance does not hold on to the
        // Activity passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context);
        }
        return instance;
    }

    public void notifyCancelled(String error) {
        sendResultBroadcast(-2, error);
    }

    public void notifyFailed(String error) {
        sendResultBroadcast(-1, error);
    }

    public void notifySucceeded(String succeed) {
        sendResultBroadcast(0, succeed);
    }

    public void startPay(Activity activity, UPPayOrder order) {
        Logger2.d("PAY", "UPPayService Start Pay: %s", order);
        PayRequest request = new PayRequest(activity, order);
        PayExecutor executor = new PayExecutor();
        executor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * setPackage keeps the broadcast inside this app, so only its own receivers get the result.
     */
    private void sendResultBroadcast(int result, String errorMessage) {
        Intent intent = new Intent("UPPay.ACTION_PAY_FINISHED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("UPPay.EXTRA_RESULT", result);
        intent.putExtra("UPPay.EXTRA_ERROR_MESSAGE", errorMessage);
        context.sendBroadcast(intent);
    }

    class PayExecutor extends AsyncTask<PayRequest, Void, Boolean> {

        @Override
        protected Boolean doInBackground(PayRequest... requests) {
            if (requests != null && requests.length > 0 && requests[0].order != null) {
                PayRequest request = requests[0];
                // 2: Alipay, 1: WeiXin
                if (request.order.paymentType == 2) {
                    AlipayPayer.payWithAlipay(PayManager.this, request.activity.get(), request.order);
                    return Boolean.TRUE;
                } else if (request.order.paymentType == 1) {
                    WeiXinPay.pay(context, request.order);
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);
            if (!ok) {
                PayManager.this.sendResultBroadcast(-1, "");
            }
        }
    }



}
