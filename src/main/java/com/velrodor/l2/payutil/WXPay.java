package com.velrodor.l2.payutil;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodor.sdk.open.UPOpenConfig;

/**
 * WeChat payment of an order: the pay request goes to the WeChat app, whose answer comes back to
 * wxapi.WXPayEntryActivity. paySuccessPage is the page that screen shows after an H5 order is paid.
 * When WeChat does not take the request the order stays unpaid.
 */
public class WXPay {
    public static String paySuccessPage;

    /** "1" when WeChat is installed, else "0". */
    public static String isWXAppInstalled(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, UPOpenConfig.WX_APP_ID);
        return api.isWXAppInstalled() ? "1" : "0";
    }

    public class WXPayTask extends AsyncTask<String, Void, Boolean> {
        private final Activity activity;

        public WXPayTask(Activity activity) {
            this.activity = activity;
        }

        /** params: order id, price, product name, notify url. */
        @Override
        protected Boolean doInBackground(String... params) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, UPOpenConfig.WX_APP_ID);
            api.registerApp(UPOpenConfig.WX_APP_ID);
            PayReq req = new PayReq();
            req.appId = UPOpenConfig.WX_APP_ID;
            req.prepayId = params[0];
            req.packageValue = "Sign=WXPay";
            req.nonceStr = String.valueOf(System.nanoTime());
            req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            return api.sendReq(req);
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            if (!Boolean.TRUE.equals(sent) && !activity.isFinishing()) {
                Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
