package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrodor.sdk.open.pay.UPPayActivity;

import app.auth.AuthService;
import app.auth.QqAuthTask;
import app.auth.WeixinAuthTask;
import app.share2.ShareManager;
import app.util2.Logger2;
import pushmodel.PayRequest;
import pushmodel.PayResponse;
import pushmodel.PushInfo;
import pushmodel.PushPair;

/**
 * 支付相关接口类
 */
public class PayLauncher {

    /**
     * 支付结果回调
     */
    public interface PayResultListener {

        void onStart(int what);

        void onComplete(int what);

        void onError(int what);
    }

    /**
     * 支付状态回调
     */
    public interface PayStatusListener {
        void onStart(int what);

        void onResult(int what, PayResponse response);

        void onError(int what);
    }

    /**
     * Any type or payment combination that is not matched falls back to the WeChat native notify
     * URL.
     */
    private static String getNotifyUrl(int payType, int payment) {
        String notifyUrl = PaySecretConfig.wechatNotifyUrl;
        if (payType == 2) { // 支付宝
            if (payment == 1) {
                notifyUrl = PaySecretConfig.alipayNotifyUrl;
            } else if (payment == 2) { // DDU版
                notifyUrl = PaySecretConfig.alipayDduNotifyUrl;
            }
        } else if (payType == 1) { // 微信
            // Only payment 2 selects the DDU URL.
            if (payment != 1 && payment == 2) { // DDU版
                notifyUrl = PaySecretConfig.wechatDduNotifyUrl;
            }
        }
        return notifyUrl;
    }

    /**
     * 支付是否可用
     *
     * @param context context
     * @param payType 1：微信；2：支付宝
     * @return true: 可用; false: 不可用
     */
    public static boolean isPayAvailable(Context context, int payType) {
        // WeChat needs the app installed and both the merchant id and the API key loaded by
        // PaySecretConfig.loadConfig.
        if (payType == 1) { // 微信
            return isWechatAvailable(context) && !TextUtils.isEmpty(PaySecretConfig.wechatMchId) && !TextUtils.isEmpty(PaySecretConfig.wechatApiKey);
        } else if (payType == 2) { // 支付宝
            // Always reported as available.
            return true;
        }
        return false;
    }

    /**
     * 判断支付渠道是否可用
     *
     * @param context context
     * @param payType 0：QQ；1：微信
     * @return true: 可用; false: 不可用
     */
    public static boolean checkPayChannel(Context context, int payType) {
        if (payType == 0) { // QQ
            return QqAuthTask.isQqInstalled(context);
        } else if (payType == 1) { // 微信
            return WeixinAuthTask.isWeixinInstalled(context);
        }
        return false;
    }

    /**
     * 渠道 0 是否可用
     *
     * @param context context
     * @return true: 可用; false: 不可用
     */
    public static boolean isAlipayAvailable(Context context) {
       return checkPayChannel(context, 0);
    }

    /**
     * 微信是否可用
     *
     * @param context context
     * @return true: 可用; false: 不可用
     */
    public static boolean isWechatAvailable(Context context) {
        return checkPayChannel(context, 1);
    }

    /**
     * 注册支付状态的事件回调
     *
     * @param context  context
     * @param payType  1：微信；2：支付宝
     * @param listener 回调接口
     */
    public static void registerPayStatusListener(Context context, int payType, PayStatusListener listener) {
        // Registration is handed to AuthService.startAuth.
        AuthService.getInstance(context).startAuth(payType, listener);
    }

    /**
     * 发起支付验证
     *
     * @param context context
     * @param payType 1：微信；2：支付宝
     * @param info    支付信息
     * @return true: 成功; false: 失败
     */
    public static boolean startPayCheck(Context context, int payType, PushInfo info) {
        // Only type 1 is handled. Any other type returns false and does nothing.
        if (payType == 1) { // 1：微信；2：支付宝
            return WeixinAuthTask.openMiniProgram(context, info);
        }
        return false;
    }

    /**
     * 支付查询
     *
     * @param context context
     * @param payType 1：微信；2：支付宝
     * @param pair    支付信息
     */
    public static boolean startPayQuery(Context context, int payType, PushPair pair) {
        if (payType == 1) { // 1：微信；2：支付宝
            return WeixinAuthTask.openCustomerService(context, pair);
        }
        return false;
    }

    /**
     * Hands off to ShareManager.share with the same type, request and listener.
     */
    public static void submitPayRequest(Context context, int payType, PayRequest request, PayResultListener listener) {
        ShareManager manager = ShareManager.getInstance(context);
        manager.share(payType, request, listener);
    }

    /**
     * 启动支付
     *
     * @param context     Context
     * @param outTradeNo  商户订单号
     * @param subject     商品名称
     * @param totalAmount 商品价格
     * @param notifyUrl   回调地址，为空时按支付类型选取
     * @param paySign     支付信息
     */
    public static void startPay(Activity context, int type, int mode, String outTradeNo, String subject, String totalAmount, String notifyUrl, String paySign) {
        try {
            // A missing order number or subject returns silently, without starting or logging
            // anything.
            if (TextUtils.isEmpty(outTradeNo) || TextUtils.isEmpty(subject)) {
                return;
            }
            if (TextUtils.isEmpty(notifyUrl)) {
                // getNotifyUrl receives mode as its payType and type as its payment.
                notifyUrl = getNotifyUrl(mode, type);
            }
            // With price testing on, every payment is sent as 0.01 whatever totalAmount says.
            // Otherwise a non-numeric totalAmount throws, and nothing starts.
            double price = Double.parseDouble(PaySecretConfig.priceTestEnabled ? "0.01" : totalAmount);
            Intent intent = new Intent(context, UPPayActivity.class);
            intent.putExtra("payment", mode);
            intent.putExtra("order_no", outTradeNo);
            intent.putExtra("order_name", subject);
            intent.putExtra("amount", price);
            intent.putExtra("notify_url", notifyUrl);
            intent.putExtra("pay_info", paySign);
            context.startActivity(intent);
            // Logged only after startActivity returns.
            Logger2.d("PAY", "Start Pay: %d|%s|%s|%s", mode, outTradeNo, subject, notifyUrl);
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller gets no signal.
            Logger2.d("PAY", "Start Pay Exception: %s", e);
        }
    }

}
