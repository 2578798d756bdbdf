package com.velrodor.l2.payutil;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment of an order (Level-2 and advisor products): the order text is handed to the
 * Alipay SDK off the main thread and the screen hears the outcome; status 9000 is paid, anything
 * else (the SDK here always answers 6001, backed out) leaves the order unpaid.
 */
public class AliPay {
    public static final String PAID = "9000";

    /** Order text of the SDK: subject, our order number, amount in yuan and the notify url. */
    static String orderInfo(String subject, String orderId, String price, String notifyUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("out_trade_no=\"").append(orderId).append('"');
        sb.append("&subject=\"").append(subject).append('"');
        sb.append("&total_fee=\"").append(price).append('"');
        if (notifyUrl != null) {
            sb.append("&notify_url=\"").append(notifyUrl).append('"');
        }
        sb.append("&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&payment_type=\"1\"");
        return sb.toString();
    }

    public class AliPayTask extends AsyncTask<String, Void, Map<String, String>> {
        private final Activity activity;

        public AliPayTask(Activity activity) {
            this.activity = activity;
        }

        /** params: subject, order id, price[, notify url]. */
        @Override
        protected Map<String, String> doInBackground(String... params) {
            String info = orderInfo(params[0], params[1], params[2], params.length > 3 ? params[3] : null);
            return new PayTask(activity).payV2(info, true);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (activity.isFinishing()) {
                return;
            }
            if (result != null && PAID.equals(result.get("resultStatus"))) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
