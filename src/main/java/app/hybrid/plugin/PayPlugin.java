/*
 * Connects payment requests from a hybrid web page to PayLauncher and sends the payment result
 * back to the page's JavaScript callback. payOrder stores the callback id and starts payment, and
 * the outcome arrives later as a global broadcast. One static forwarder re-sends that broadcast as
 * a local one. Each started plugin's own receiver then turns it into a ret code, shows a toast and
 * invokes the stored callback. The static counter registers the forwarder on the first onStart and
 * unregisters it when the last plugin stops, so onStart and onStop must come in pairs.
 */
package app.hybrid.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.pay.PayLauncher;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.StringRes;
import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPlugin extends HybridPlugin {
    /**
     * Id of the pending payOrder call. A second payOrder before the result arrives overwrites it,
     * and it is cleared once a result has been delivered.
     */
    private String callbackId;
    // Number of started plugins sharing the global forwarder below
    private static int PAY_FINISHED_RECEIVER_COUNT = 0;
    // Re-sends the pay SDK's global result broadcast as a local broadcast
    private static BroadcastReceiver PAY_FINISHED_FORWARDER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The copy constructor keeps the extras, so the result code and error message reach
            // the local receiver unchanged; only the action is replaced.
            Intent i = new Intent(intent);
            i.setAction("com.velrodor.common.webview.plugin.ACTION_PAY_FINISHED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        }
    };

    public PayPlugin() {
        super("Pay");
    }

    /**
     * Returns true for the two handled actions and false for any other. payOrder answers later
     * through the result receiver, while isPayAvailable calls back at once.
     */
    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Pay", "callbackId : " + callbackId + " action: " + action);
        Log.d("Pay", "args : " + args.toString());

        if (TextUtils.equals(action, "payOrder")) {
            this.callbackId = callbackId;
            // The has checks turn missing keys into empty strings instead of the JSONException
            // that getString throws for an absent key.
            String productName = args.has("productName") ? args.getString("productName") : "";
            String totalPrice = args.has("totalPrice") ? args.getString("totalPrice") : "";
            String orderId = args.has("orderId") ? args.getString("orderId") : "";
            String payType = args.has("payType") ? args.getString("payType") : "";
            String orderType = args.has("orderType") ? args.getString("orderType") : "";
            String callbackUrl = args.has("callbackUrl") ? args.getString("callbackUrl") : "";
            String payUrl = args.has("payInfo") ? args.getString("payInfo") : "";

            // payType "1" maps to mode 2 and "5" maps to mode 1; anything else, including an empty
            // string, leaves mode 0. The isPayAvailable branch repeats the same mapping.
            int mode = 0;
            if (TextUtils.equals(payType, "1")) {
                mode = 2;
            } else if (TextUtils.equals(payType, "5")) {
                mode = 1;
            }

            // orderType "1" gives type 1, and every other value, including a missing one, gives
            // type 2.
            int type = 1;
            if (TextUtils.equals(orderType, "1")) {
                type = 1;
            } else {
                type = 2;
            }

            // The cast requires the plugin's context to be an Activity; otherwise it throws
            // ClassCastException before payment starts.
            PayLauncher.startPay((Activity) context, type, mode, orderId, productName, totalPrice, callbackUrl, payUrl);
        } else if (TextUtils.equals(action, "isPayAvailable")) {
            String payType = args.optString("payType");
            int mode = 0;
            if (TextUtils.equals(payType, "1")) {
                mode = 2;
            } else if (TextUtils.equals(payType, "5")) {
                mode = 1;
            }
            JSONObject json = new JSONObject();
            // ret is 0 when PayLauncher reports the mode available and -1 otherwise; for example,
            // an unmapped payType such as "3" checks mode 0.
            json.put("ret", PayLauncher.isPayAvailable(context, mode) ? 0 : -1);
            invokeCallback(callbackId, json);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pre-decrement means only the plugin that takes the count from 1 to 0 unregisters the
        // shared forwarder, because other started plugins still rely on it.
        if (--PAY_FINISHED_RECEIVER_COUNT == 0) {
            context.getApplicationContext().unregisterReceiver(PAY_FINISHED_FORWARDER);
        }
        // Each instance drops its own local receiver whatever the count, so a stopped plugin no
        // longer delivers results to its callback.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(PAY_FINISHED_RESULT_RECEIVER);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The forwarder is registered once, on the application context, so it outlives a single
        // Activity and is shared by all plugin instances.
        if (PAY_FINISHED_RECEIVER_COUNT == 0) {
            IntentFilter filter = new IntentFilter("UPPay.ACTION_PAY_FINISHED");
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps do not reach it; that constant exists only from API 33 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getApplicationContext().registerReceiver(PAY_FINISHED_FORWARDER, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(PAY_FINISHED_FORWARDER, filter);
            }
        }
        // The count is raised after the check, so the first start sees 0 and registers.
        ++PAY_FINISHED_RECEIVER_COUNT;
        IntentFilter filter = new IntentFilter("com.velrodor.common.webview.plugin.ACTION_PAY_FINISHED");
        LocalBroadcastManager.getInstance(context).registerReceiver(PAY_FINISHED_RESULT_RECEIVER, filter);
    }

    /**
     * This is an instance field, so each plugin has its own receiver, which reads and clears that
     * plugin's callbackId.
     */
    private final BroadcastReceiver PAY_FINISHED_RESULT_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored when no payOrder is pending, for example a second result
            // broadcast arriving after the first one cleared callbackId.
            if (TextUtils.equals("com.velrodor.common.webview.plugin.ACTION_PAY_FINISHED", intent.getAction()) && !TextUtils.isEmpty(callbackId)) {
                // A missing result extra defaults to -1 and is handled as a failure.
                int resultCode = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
                String errorMsg = intent.getStringExtra("UPPay.EXTRA_ERROR_MESSAGE");

                // Starting from failure means any code other than 0, -1 or -2 (say 3) sends ret -1
                // with the generic failure toast.
                int ret = -1;
                String toastMsg = context.getResources().getString(StringRes.payFailed);
                if (resultCode == 0) {
                    ret = 0;
                    toastMsg = context.getResources().getString(StringRes.paySuccess);
                } else if (resultCode == -1) {
                    ret = -1;
                    // An empty or missing error message falls back to the generic failure text.
                    toastMsg = !TextUtils.isEmpty(errorMsg) ? errorMsg : context.getResources().getString(StringRes.payFailed);
                } else if (resultCode == -2) {
                    ret = -2;
                    toastMsg = context.getResources().getString(StringRes.payCancelled);
                }

                ToastUtils.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
                try {
                    JSONObject json = new JSONObject();
                    json.put("ret", ret);
                    invokeCallback(callbackId, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared so the callback is invoked at most once for each payOrder.
                callbackId = null;
            }
        }
    };
}
