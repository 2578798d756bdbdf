/*
 * Adds the app's features to a hybrid web fragment: plugins, two JavaScript bridges, user
 * sessions, payment flows, PDF and route URLs, alerts and an error view. A static receiver on the
 * application context, counted across instances, turns global login and payment broadcasts into
 * local ones. Each instance's own local receiver then refreshes its hybrid user or reports a
 * payment result to the page. Bridge calls arrive by function id. Payment requests remember the id
 * and callback name, which the later pay-finished broadcast needs to call the page back. Page
 * callbacks are posted through mHandler, which onUPHybridFragmentCreated creates.
 */
package com.velrodor.common.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ColorRes;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.StringRes;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.sdk.hybrid.HybridUser;
import com.velrodor.sdk.hybrid.UPHybridFragment;

import app.account.UserApi;
import app.account2.AccountInfo;
import app.account2.RightsInfo;
import crypto.CipherUtils;
import app.env.TafSession;
import app.pay.PayLauncher;
import app.hybrid.plugin.MediaPlugin;
import app.hybrid.plugin.NavigationPlugin;
import app.hybrid.plugin.PayPlugin;
import app.hybrid.plugin.SharePlugin;
import pushmodel.PushInfo;
import app.util.RouteLauncher;
import webengine.WebEngine;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对{@link UPHybridFragment}的封装，加入了app的业务功能实现
 */
public class UPWebViewFragment extends UPHybridFragment {

    /**
     * These local actions are sent only by sBroadcastReceiver and consumed by each instance's
     * mLocalBroadcastReceiver.
     */
    public static final String ACTION_LOGIN_STATE_CHANGE = "UPWebViewFragment.ACTION_LOGIN_STATE_CHANGE";
    public static final String ACTION_PAY_FINISHED = "UPWebViewFragment.ACTION_PAY_FINISHED";

    private static final String TAG = "UPWebViewFragment";

    public static final String URL_KEY = "url";

    protected static final int ERROR_VIEW_TYPE_DEFAULT = 0;
    protected static final int ERROR_VIEW_TYPE_SIMPLE = 1;

    /**
     * One receiver is shared by every instance and registered on the application context while any
     * instance is alive. It copies the pay result (default -1) and the error message into the
     * local broadcast so listeners see the same extras.
     */
    private static BroadcastReceiver sBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "USER_LOGIN_STATE_CHANGE_ACTION")) {
                Intent sendIntent = new Intent(UPWebViewFragment.ACTION_LOGIN_STATE_CHANGE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
            } else if (TextUtils.equals(action, "UPPay.ACTION_PAY_FINISHED")) {
                Intent sendIntent = new Intent(UPWebViewFragment.ACTION_PAY_FINISHED);
                sendIntent.putExtra("UPPay.EXTRA_RESULT", intent.getIntExtra("UPPay.EXTRA_RESULT", -1));
                sendIntent.putExtra("UPPay.EXTRA_ERROR_MESSAGE", intent.getStringExtra("UPPay.EXTRA_ERROR_MESSAGE"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
            }
        }
    };
    /**
     * Reference count of instances between onCreate and onDestroy. The first register call
     * attaches the static receiver and the unregister call that brings it back to zero detaches
     * it.
     */
    private static int sReceiverCount = 0;

    /**
     * Process-wide flag, so the user agent version and channel are set only by the first instance
     * that reaches onCreate.
     */
    private static boolean sSetUserAgent = false;

    private BroadcastReceiver mLocalBroadcastReceiver;
    private UPEmptyView mErrorView;

    private NavigationPlugin mNavigationPlugin;
    private UPWebViewEventHandler mEventHandler;

    private Handler mHandler;

    /**
     * Set by the payment bridge calls and read when the pay-finished broadcast arrives. Only the
     * most recent payment request is remembered.
     */
    private String mFunId;
    private String mCallbackName;

    private int mErrorType = ERROR_VIEW_TYPE_DEFAULT;

    private PageLoadFinishedCallback mLoadFinishedCallback;

    @Override
    public boolean canLeavePage() {
        // Leaving is refused when the navigation plugin takes the back press; super is consulted
        // only when it does not.
        return !(mNavigationPlugin != null && mNavigationPlugin.consumeBackPress()) && super.canLeavePage();
    }

    @Override
    protected View getErrorView() {
        // A new error view is built on each call, and its retry click reloads the current page.
        mErrorView = new UPEmptyView(getContext());
        mErrorView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        return mErrorView;
    }

    @Override
    public boolean onBackPressed() {
        // The navigation plugin gets the first chance to handle back; only if it declines does the
        // hybrid fragment's default handling run.
        if (mNavigationPlugin != null && mNavigationPlugin.consumeBackPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!sSetUserAgent) {
            String clientId = TafSession.getSdkInfo(getContext());
            setUserAgentVersionAndChannel(getContext(), "3.0", clientId);
            sSetUserAgent = true;
        }

        Bundle bundle = getArguments();
        // Defaults apply only when the caller did not pass the key. Progress type becomes 2, the
        // theme is 1 in night mode and 2 otherwise, and SSL errors are not ignored.
        if (bundle == null || bundle.containsKey("PROGRESS_TYPE") == false) {
            mProgressType = 2;
        }
        if (bundle == null || bundle.containsKey("THEME_TYPE") == false) {
            mThemeType = AppConfig.isNightMode(getContext()) ? 1 : 2;
        }
        if (bundle == null || bundle.containsKey("IGNORE_SSL_ERROR") == false) {
            mIgnoreSSLError = false;
        }

        // Paired with unregisterBroadcastReceiver in onDestroy so that sReceiverCount stays
        // balanced.
        registerBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }

    @Override
    public void onDestroyView() {
        // The observer is detached before super.onDestroyView, so it gets no further lifecycle
        // events for this view.
        if (mEventHandler != null) {
            getLifecycle().removeObserver(mEventHandler);
            mEventHandler = null;
        }
        super.onDestroyView();
        // Drops posted JavaScript runnables (reload, user info, pay result) so they do not run
        // against a destroyed view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Nulling the field lets registerLocalBroadcastReceiver register again if the view is
        // recreated.
        if (mLocalBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalBroadcastReceiver);
            mLocalBroadcastReceiver = null;
        }
    }

    @Override
    public void onDownloadUrl(String url, String userAgent, String mimetype) {
        // Only a non-empty URL with a PDF MIME type, matched case-insensitively, goes to the PDF
        // viewer. Everything else uses the default download handling.
        if (TextUtils.isEmpty(url) == false && TextUtils.isEmpty(mimetype) == false
                && mimetype.equalsIgnoreCase("application/pdf")) {
            RouteLauncher.openPdf(getContext(), url);
        } else {
            super.onDownloadUrl(url, userAgent, mimetype);
        }
    }

    /**
     * 重写处理alert
     */
    @Override
    public boolean onJsAlert(String url, String message, final WebEngine.JsResult result) {
        // Replaces the engine's alert with an app dialog. The button confirms the result, while
        // back or an outside touch cancels it. Returning true tells the engine the alert is
        // handled.
        Resources resources = getResources();
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setTitle(resources.getString(StringRes.alert_title));
        messageDialog.setMessage(message);
        messageDialog.setNegativeButton(resources.getString(StringRes.alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.confirm();
            }
        });
        messageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.show();
        return true;
    }

    @Override
    public void onPageLoadFinished() {
        super.onPageLoadFinished();
        // The callback fires only for a non-empty URL, with the engine's current title.
        if (mLoadFinishedCallback != null) {
            String url = getEngine().getUrl();
            if (TextUtils.isEmpty(url) == false) {
                mLoadFinishedCallback.onPageLoadFinished(url, getEngine().getTitle());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNavigationPlugin != null) {
            mNavigationPlugin.onResume();
        }
        // Asks the page to refresh on every resume; this relies on mHandler having been created in
        // onUPHybridFragmentCreated.
        reloadPage();
    }

    @Override
    public void onUPHybridFragmentCreated() {
        setAllowFileAccess(false);

        Context context = getContext();
        WebView webView = (WebView) getEngine().getView();
        // Bridge methods marked @JavascriptInterface run off the main thread, so their results are
        // posted to the main looper before touching the engine.
        mHandler = new Handler(Looper.getMainLooper());

        addPlugin(new MediaPlugin());
        // Kept in a field because back handling and onResume both use the navigation plugin.
        mNavigationPlugin = new NavigationPlugin();
        addPlugin(mNavigationPlugin);
        addPlugin(new PayPlugin());
        addPlugin(new SharePlugin());

        // Registered as a lifecycle observer and removed again in onDestroyView.
        mEventHandler = new UPWebViewEventHandler(context, webView, getChildFragmentManager());
        getLifecycle().addObserver(mEventHandler);

        // The user is null when nobody is logged in; the local receiver refreshes it when the
        // login state changes.
        setUser(buildUPHybridUser());
        registerLocalBroadcastReceiver();

        // Pages reach these objects as window.up_java and window.android.
        addJavascriptInterface(new UpJavascriptBridge(), "up_java");
        addJavascriptInterface(new WechatVideoBridge(), "android");

        setTitleColor(getResources().getColor(ColorRes.title_text_color));
        setBackgroundColor(getResources().getColor(ColorRes.background_color));

        // 自动加载URL
        Bundle arguments = getArguments();
        // The URL from the arguments loads last, after plugins, bridges and the user are in place.
        if (arguments != null) {
            String loadUrl = arguments.getString(URL_KEY);
            if (TextUtils.isEmpty(loadUrl) == false) {
                loadUrl(loadUrl);
            }
        }
    }

    @Override
    public void onUPHybridFragmentOpenUrl(String url) {
        UrlRouter.openUrl(getContext(), url);
    }

    public void registerBroadcastReceiver() {
        // Only the first instance registers. On API 33 and above the receiver is marked not
        // exported, so only broadcasts from this app reach it.
        if (sReceiverCount == 0) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            filter.addAction("UPPay.ACTION_PAY_FINISHED");

            Context appCtx = getContext().getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appCtx.registerReceiver(sBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appCtx.registerReceiver(sBroadcastReceiver, filter);
            }
        }
        sReceiverCount++;
    }

    public void registerLocalBroadcastReceiver() {
        // Guards against double registration: the receiver exists until onDestroyView clears it.
        if (mLocalBroadcastReceiver != null) {
            return;
        }
        mLocalBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.equals(action, ACTION_LOGIN_STATE_CHANGE)) {
                    setUser(buildUPHybridUser());
                } else if (TextUtils.equals(action, ACTION_PAY_FINISHED)
                        && ("DDU_PAYORDER".equalsIgnoreCase(mFunId) || "PAYORDER".equalsIgnoreCase(mFunId))) {
                    int result = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
                    String errorMessage = intent.getStringExtra("UPPay.EXTRA_ERROR_MESSAGE");
                    // The toast text is picked from the result. For example, 0 gives the success
                    // text, -2 the cancelled text, and -1 with message "x" shows "x". Without a
                    // message the generic failure text is used. The page callback then gets "0"
                    // only for success and "1" for everything else, including a cancel.
                    String error = context.getResources().getString(StringRes.pay_failed);
                    // 0: success, -2: cancelled
                    if (result == 0) {
                        error = context.getResources().getString(StringRes.pay_success);
                    } else if (result == -2) {
                        error = context.getResources().getString(StringRes.pay_cancelled);
                    } else if (TextUtils.isEmpty(errorMessage) == false) {
                        error = errorMessage;
                    }
                    ToastUtils.makeText(context, error, Toast.LENGTH_SHORT).show();
                    if (result == 0) {
                        showPayResult("0");
                    } else {
                        showPayResult("1");
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN_STATE_CHANGE);
        filter.addAction(ACTION_PAY_FINISHED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalBroadcastReceiver, filter);
    }

    /**
     * 设置出错视图的样式
     *
     * @param errorType 错误视图样式
     */
    public void setErrorViewType(int errorType) {
        // Only stores the style; getErrorView as shown does not read it.
        mErrorType = errorType;
    }

    public void setLoadFinishedCallback(PageLoadFinishedCallback loadFinishedCallback) {
        mLoadFinishedCallback = loadFinishedCallback;
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Route URLs are opened by the router and kept out of the web view; other URLs fall
        // through to default handling.
        if (UrlRouter.isRouteUrl(url)) {
            UrlRouter.openUrl(getContext(), url);
            return true;
        }
        return super.shouldOverrideUrl(url);
    }

    public void unregisterBroadcastReceiver() {
        // Each call must match an earlier registerBroadcastReceiver. When the count reaches zero,
        // the shared receiver is detached from the application context.
        sReceiverCount--;
        if (sReceiverCount == 0) {
            Context appCtx = getContext().getApplicationContext();
            appCtx.unregisterReceiver(sBroadcastReceiver);
        }
    }

    /**
     * Returns null when there are no rights or the session key is empty. Both sign arrays must
     * hold at least two entries, and element 1 is passed before element 0 for each. The nickname
     * and creation time stay empty when there is no account info.
     */
    private HybridUser buildUPHybridUser() {
        RightsInfo rights = UserApi.getCurrentUser(getContext());
        AccountInfo accountInfo = UserApi.getUserSettings(getContext());
        HybridUser user = null;
        if (rights != null && TextUtils.isEmpty(rights.sessionKey) == false) {
            String sessionKey = rights.sessionKey;
            String accountId = rights.userId;
            String[] sessionSign = rights.signSessionKey();
            String sessionSign0 = sessionSign[0];
            String sessionSign1 = sessionSign[1];
            String[] userSign = rights.signUserId();
            String userSign0 = userSign[0];
            String userSign1 = userSign[1];
            String nick = "";
            String createTime = "";
            if (accountInfo != null) {
                nick = accountInfo.nickName;
                createTime = accountInfo.createTime;
            }
            user = new HybridUser(accountId, sessionKey, nick, createTime, sessionSign1, sessionSign0, userSign1, userSign0);
        }
        return user;
    }

    /**
     * Builds the payment-related user fields as JSON. Without rights, uname and cid are empty and
     * cipher, hqrights and rd are omitted. The wx flag is "1" only when PayLauncher reports
     * channel 1 as available. A JSONException is printed and the partly filled object is still
     * sent.
     */
    private void getUserInfo(String funid, String callbackName) {
        Context context = getContext();
        RightsInfo rights = UserApi.getCurrentUser(context);
        JSONObject json = new JSONObject();
        try {
            json.put("uname", (rights == null ? "" : rights.sessionKey));
            json.put("cid", (rights == null ? "" : rights.userId));
            json.put("qdh", "");
            json.put("zfb", "1");
            json.put("wx", PayLauncher.isPayAvailable(context, 1) ? "1" : "0");
            json.put("sfbs", "");
            if (rights != null) {
                String token = rights.token == null ? "" : rights.token;
                json.put("cipher", CipherUtils.encrypt(token.trim(), rights.sessionKey));
                json.put("hqrights", rights.deviceId);
                json.put("rd", rights.token == null ? "" : rights.token.trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For funid "userpayinfo" and callback "cb" this produces
        // javascript:cb("userpayinfo",[{...}]).
        final String paramValue = "[" + json.toString() + "]";
        final String executeFun = "javascript:" + callbackName + "(\"" + funid + "\"," + paramValue + ")";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 用户信息只交给app自己的https页面
                if (isAppPage(getEngine().getUrl())) {
                    executeJavascript(executeFun);
                }
            }
        });
    }

    private static boolean isAppPage(String url) {
        // A null URL is parsed as empty, giving no scheme and a false result. The scheme must be
        // exactly https. Both suffixes start with a dot, so only subdomains match, not the bare
        // domain.
        Uri uri = Uri.parse(url == null ? "" : url);
        String host = uri.getHost();
        return "https".equals(uri.getScheme()) && host != null
                && (host.endsWith(".stockapp.example") || host.endsWith(".stockapp-dev.example"));
    }

    /**
     * Expects a JSON array whose first object carries p_info: Base64 text of a JSON object whose
     * resultData field is itself a JSON string. Missing fields default to empty. An empty p_info
     * or resultData ends the call without paying. JSON errors are printed and no payment starts.
     */
    private void payDDUOrder(String paramValue) {
        try {
            JSONArray jsonArray = new JSONArray(paramValue);
            int length = jsonArray.length();
            if (length == 0) {
                return;
            }

            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.has("url")) {
                jsonObject.getString("url");
            }
            String p_info = "";
            if (jsonObject.has("p_info")) {
                p_info = jsonObject.getString("p_info");
                try {
                    p_info = new String(Base64.decode(p_info, Base64.DEFAULT), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    p_info = "";
                }
            }
            String paytype = "";
            if (jsonObject.has("PAYTYPE")) {
                paytype = jsonObject.getString("PAYTYPE");
            }

            if (TextUtils.isEmpty(p_info)) {
                return;
            }

            JSONObject jsonObject1 = new JSONObject(p_info);
            String resultData = "";
            if (jsonObject1.has("resultData")) {
                resultData = jsonObject1.getString("resultData");
            }
            if (TextUtils.isEmpty(resultData)) {
                return;
            }
            JSONObject dataJson = new JSONObject(resultData);
            String orderName = "";
            if (dataJson.has("orderName")) {
                orderName = dataJson.getString("orderName");
            }
            String cmsOrderId = "";
            if (dataJson.has("cmsOrderId")) {
                cmsOrderId = dataJson.getString("cmsOrderId");
            }
            String payment = "";
            if (dataJson.has("payment")) {
                payment = dataJson.getString("payment");
            }
            String callbackUrl = "";
            if (dataJson.has("callbackUrl")) {
                callbackUrl = dataJson.getString("callbackUrl");
            }

            // PAYTYPE "1" -> channel 2, "5" -> channel 1, otherwise 0
            int channel = 0;
            if (TextUtils.equals(paytype, "1")) {
                channel = 2;
            } else if (TextUtils.equals(paytype, "5")) {
                channel = 1;
            }
            // The second argument is 2 here and 1 in payL2Order, which tells PayLauncher the two
            // order kinds apart.
            PayLauncher.startPay(getActivity(), 2, channel, cmsOrderId, orderName,
                    payment, callbackUrl, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads product, price, order id, pay type and callback URL from upper-case keys of the first
     * array element, defaulting each to empty. Pay type maps to the same channel numbers as in
     * payDDUOrder.
     */
    private void payL2Order(String paramValue) {
        try {
            JSONArray jsonArray = new JSONArray(paramValue);
            int length = jsonArray.length();
            if (length == 0) {
                return;
            }

            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject == null) {
                return;
            }
            String productName = "";
            if (jsonObject.has("PRODUCTNAME")) {
                productName = jsonObject.getString("PRODUCTNAME");
            }
            String totalprice = "";
            if (jsonObject.has("TOTALPRICE")) {
                totalprice = jsonObject.getString("TOTALPRICE");
            }
            String orderid = "";
            if (jsonObject.has("ORDERID")) {
                orderid = jsonObject.getString("ORDERID");
            }
            String paytype = "";
            if (jsonObject.has("PAYTYPE")) {
                paytype = jsonObject.getString("PAYTYPE");
            }
            if (jsonObject.has("url")) {
                jsonObject.getString("url");
            }
            String callbackUrl = "";
            if (jsonObject.has("CALLBACKURL")) {
                callbackUrl = jsonObject.getString("CALLBACKURL");
            }

            int channel = 0;
            if (TextUtils.equals(paytype, "1")) {
                channel = 2;
            } else if (TextUtils.equals(paytype, "5")) {
                channel = 1;
            }
            PayLauncher.startPay(getActivity(), 1, channel, orderid, productName,
                    totalprice, callbackUrl, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The script calls the page's reloadpage only if it is defined, and swallows any error it
     * throws inside the page.
     */
    private void reloadPage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                executeJavascript("javascript:try { if(typeof(reloadpage) != 'undefined') reloadpage(); } catch(err) {}");
            }
        });

    }

    /**
     * Both type and pid must be present in the first element. Otherwise a JSONException is printed
     * and the activity stays open. For example, [{"type":"7","pid":"12"}] opens the tips intro
     * with tipid=12 and then finishes the activity. Any other type just finishes it.
     */
    private void retDetail(String paramValue) {
        try {
            JSONArray jsonArray = new JSONArray(paramValue);
            String type = jsonArray.getJSONObject(0).getString("type");
            String pid = jsonArray.getJSONObject(0).getString("pid");
            if ("7".equals(type) || "9".equals(type)) {
                if (TextUtils.isEmpty(pid) == false) {
                    UrlRouter.openUrl(getContext(), ServerUrls.thirdApiBase + "/tips/intro?tipid=" + pid);
                }
            }
            getActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showPayResult(String paramValue) {
        // Passes the value unquoted, so the page's callback receives the number 0 or 1.
        final String executeFun = "javascript:" + mCallbackName + "(" + paramValue + ")";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                executeJavascript(executeFun);
            }
        });
    }

    /**
     * Receives bridge calls from pages and dispatches on funid. userpayinfo, see_order and
     * retdetail must match exactly, while the two payment ids are matched after upper-casing.
     * Unknown ids are ignored. The payment branches store the id and callback name before starting
     * payment so the later broadcast can be matched.
     */
    class UpJavascriptBridge {

        @JavascriptInterface
        public void Android_SendData(String paramLength, String paramValue, String funid, String mobFormid, String callbackName, String mobFuncname) {
            Log.e(TAG, "========send data receiver paramLength:" + paramLength);
            Log.e(TAG, "========send data receiver paramValue:" + paramValue);
            Log.e(TAG, "========send data receiver funid:" + funid);
            Log.e(TAG, "========send data receiver mobFormid:" + mobFormid);
            Log.e(TAG, "========send data receiver callbackName:" + callbackName);
            Log.e(TAG, "========send data receiver mobFuncname:" + mobFuncname);
            if (funid.equals("userpayinfo")) {
                getUserInfo(funid, callbackName);
            } else if (funid.toUpperCase().equals("DDU_PAYORDER")) {
                mFunId = funid;
                mCallbackName = callbackName;
                payDDUOrder(paramValue);
            } else if (funid.toUpperCase().equals("PAYORDER")) {
                mFunId = funid;
                mCallbackName = callbackName;
                payL2Order(paramValue);
            } else if (funid.equals("see_order")) {
                RouteLauncher.openUserOrder(getContext(), 1, 0);
            } else if (funid.equals("retdetail")) {
                retDetail(paramValue);
            }
        }
    }

    class WechatVideoBridge {

        /**
         * Builds a PushInfo with a fixed title, a content path carrying q, and a count of 0, then
         * hands it to PayLauncher.startPayCheck with mode 1.
         */
        @JavascriptInterface
        public void openWechatOfOBMVideo(String q) {
            PushInfo pushInfo = new PushInfo();
            pushInfo.title = "gh_ca40da597a65";
            pushInfo.content = "pages/open/open?q=" + q + "&source=app";
            pushInfo.count = 0;

            PayLauncher.startPayCheck(getContext(), 1, pushInfo);
        }
    }

    /**
     * 页面加载完成回调接口
     */
    public interface PageLoadFinishedCallback {

        /**
         * 完成回调
         *
         * @param url   页面URL
         * @param title 页面Title
         */
        void onPageLoadFinished(String url, String title);
    }
}
