/*
 * Runs a checkout page in a WebView and lets that page drive native payment through a JavaScript
 * bridge named "up_java". initView reads the order fields from the launching Intent, builds the
 * start URL from BASE_URL plus user and device query parameters, installs the clients and loads
 * it. Page scripts call Android_SendData with a function id; most ids are honoured only while the
 * last started page is on BASE_URL's scheme, host and port. Replies go back through invokeJS or
 * showL2PayResult as javascript: URLs. The full-screen loading popup is shown and closed from the
 * page, from alerts and after each payment attempt.
 */
package com.velrodor.advisor.pay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.AnalyticsConfig;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.pay.entity.AdvOrderResp;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.activity.L2PayHomeActivity;
import com.velrodor.l2.activity.WebDialogActivity;
import com.velrodor.l2.payutil.AliPay;
import com.velrodor.l2.payutil.Base64;
import com.velrodor.l2.payutil.Util;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.util.SsoEncrypts;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@ContentView(R.layout.adv_order_act)
public class AdvOrderActivity extends AdvBaseFragActivity implements View.OnClickListener {
    private Context mContext;
    @ViewInject(R.id.pb)
    private ProgressBar pb;
    @ViewInject(R.id.wv)
    private WebView wv;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.back)
    private ImageButton back;

    /**
     * Order details copied from the Intent extras in initView; the bridge sends them back to the
     * page, and the DDU payment path uses tradeName and cost as the charged name and amount.
     */
    private String userId;
    private String orderId;
    private String orderType;
    private String count;
    private String duration;
    private String tradeName;
    private String cost;


    private PopupWindow pWindow;
    /**
     * Overwritten at the start of every Android_SendData call, so invokeJS and showL2PayResult
     * always act on the most recent bridge call, not on the one that started a payment.
     */
    private String mFunid = "";
    private String mCallBackname = "";
    private String mSystemType = "Android";
    /**
     * Fixed value sent as the systemversion query parameter; it is not read from the device.
     */
    private String mSystemVersion = "7.100000";
    private String mVersion;
    private String finalCallback;
    private String commonurl;
    private String currentUrl = "";
    /**
     * Written by onPageStarted on the UI thread and read by bridge calls on the WebView's own
     * background thread, hence volatile; it stays null until the first page starts, so isPayPage
     * rejects every gated bridge call before then.
     */
    private volatile String loadedUrl = null;
    private static final String BASE_URL = "https://203.0.113.10:8083/pay/ddu_pay/ddu_pay.aspx";
    private static String url = BASE_URL;
    public boolean fromL2Order = false;
    private Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Must run after super.onCreate, because the injected views (wv, back, title, pb) are used
     * here directly.
     */
    private void initView() {
        mContext=this;
        userId=getIntent().getStringExtra("userId");
        orderId=getIntent().getStringExtra("orderId");
        orderType=getIntent().getStringExtra("orderType");
        count=getIntent().getStringExtra("count");
        cost=getIntent().getStringExtra("cost");
        duration=getIntent().getStringExtra("duration");
        tradeName=getIntent().getStringExtra("tradeName");
        back.setOnClickListener(this);
        boolean showtitle=getIntent().getBooleanExtra("showtitle",false);
        String params=getIntent().getStringExtra("params");
        mVersion = AppConfigRequest.getAppVersion(mContext);
        fromL2Order=getIntent().getBooleanExtra("FromL2Order",false);
        commonurl = BASE_URL;
        try{
            // Built from the base address so the query is not appended again on each launch
            url = BASE_URL + "?username="
                    + URLEncoder.encode(PersonalCenterApp.getUSER().getUid(), "utf-8") + "&version=" + mVersion + "&type="
                    + mSystemType + "&systemversion=" + mSystemVersion + "&sfbs="
                    +Util.isOtherLogin(PersonalCenterApp.getUSER().getUid())
                    + "&tlogo=ddu&tps=" + new Date().getTime();
            // params is appended as is with no separator, so an extra of "&a=1" gives
            // "...&tps=<millis>&a=1" while one without a leading '&' runs into the timestamp
            // value.
            if (params != null && !"".equals(params))
                url += params;
        }catch (UnsupportedEncodingException e1) {
        }
        Log.d("web地址", url);
        // JavaScript must be on for both the bridge and invokeJS; "up_java" is the object name
        // page scripts use to reach JavaScriptObject.
        WebSettings webSettings = wv.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new JavaScriptObject(), "up_java");
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Posts closePopWindow to the UI thread so that any loading popup is dismissed
                // whenever the page raises an alert.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closePopWindow();
                            }
                        });
                    }
                }).start();

                AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext())
                        .setTitle("对话框").setMessage(message)
                        .setPositiveButton("确定", null);
                // Consuming every key, back included, together with setCancelable(false) means the
                // dialog closes only through its positive button.
                b2.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        Log.v("onJsAlert", "keyCode==" + keyCode + "event="
                                + event);
                        return true;
                    }
                });
                b2.setCancelable(false);

                AlertDialog dialog = b2.create();

                dialog.show();

                // The result is confirmed right after show, so the page's alert() call returns at
                // once instead of waiting for the user.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value makes it visible again, so a new
                // navigation restores the bar after a finished load.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (pb.getVisibility() == View.GONE) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                AdvOrderActivity.this.title.setText(title);
                Log.e("title", title);
            }

        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null)
                    return false;
                currentUrl = url;
                Log.e("currentUrl", currentUrl);
                if (!isPayPage(url)) {
                    try {
                        StockUtils.openURL(AdvOrderActivity.this, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded for every page start, including ones that shouldOverrideUrlLoading
                // never sees, so loadedUrl is what the bridge gate checks.
                loadedUrl = url;
                super.onPageStarted(view, url, favicon);
            }

        });
        wv.loadUrl(url);


    }
    public boolean urlNotIn(ArrayList<String> urls, String url) {
        if (url!=null) {
            for (int i = 0; i < urls.size(); i++) {
                if (url.indexOf(urls.get(i)) >= 0)
                    return true;
            }
            return false;
        } else
            return false;

    }

    /**
     * Matches only on scheme, host and port, ignoring path and query. Uri.getPort() is -1 when the
     * URL names no port, so a page on the same host and scheme that omits BASE_URL's explicit port
     * fails the check; a URL with no scheme also fails, because equalsIgnoreCase(null) is false.
     */
    private boolean isPayPage(String pageUrl) {
        if (pageUrl == null)
            return false;
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(BASE_URL);
        return base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Builds a fresh list of three URL fragments on each call, suited as input to urlNotIn.
     */
    public ArrayList<String> getUrlList() {
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add("/pay/paypass.html");
        urlList.add("iwin://cmd=login");
        urlList.add("/pay/l2_pay.aspx");

        return urlList;
    }
    /**
     * The four order fields go to SsoEncrypts.encryptParams3; the userpayinfo branch expects the
     * result to hold "param" and "sign" entries.
     */
    private Map<String, String> getParams_2() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("orderId", orderId);
        params.put("orderType", orderType);
        params.put("count", count);
        Map<String, String> paramsMap = SsoEncrypts.encryptParams3(params);
        return paramsMap;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * Reads only the first element of the JSON array; a missing key makes getString throw, and the
     * catch drops the whole payment.
     */
    private void payL2Order(String paramValue) {
        try {
            JSONArray mPayInfo = new JSONArray(paramValue);
            String productName = mPayInfo.getJSONObject(0).getString(
                    "PRODUCTNAME");
            String totalprice = mPayInfo.getJSONObject(0).getString(
                    "TOTALPRICE");
            String orderid = mPayInfo.getJSONObject(0).getString("ORDERID");
            String paytype = mPayInfo.getJSONObject(0).getString("PAYTYPE");
            String backUrl = mPayInfo.getJSONObject(0).getString("url");
            // Only paytype "1" starts the AliPay task, with the page's product name, order id and
            // total price; any other value does nothing.
            if ("1".equals(paytype)) {
                AliPay aliPay = new AliPay();
                AliPay.AliPayTask aliPayTak = aliPay.new AliPayTask(this);
                aliPayTak.execute(productName, orderid, totalprice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing fails, so the loading popup never stays up after a payment
        // attempt; runOnUiThread is needed because the bridge calls this off the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closePopWindow();
            }
        });
    }

    /**
     * Unlike payL2Order, only the order id comes from the page: p_info is Base64, decoded as UTF-8
     * JSON into AdvOrderResp, while the name and amount are the Intent's tradeName and cost.
     */
    private void payDDUOrder(String paramValue) {
        try {
            JSONArray mPayInfo = new JSONArray(paramValue);
            String backUrl = mPayInfo.getJSONObject(0).getString("url");
            String temp = mPayInfo.getJSONObject(0).getString("p_info");
            String orderInfo = new String(Base64.decode(temp), "utf-8");
            Gson gson = new Gson();
            AdvOrderResp mOrderResp = gson.fromJson(orderInfo, AdvOrderResp.class);
            // A response without result data starts no payment, but the popup is still closed
            // below.
            if(mOrderResp != null && mOrderResp.getResultData() != null) {
                AliPay aliPay = new AliPay();
                AliPay.AliPayTask aliPayTak = aliPay.new AliPayTask(this);
                aliPayTak.execute(tradeName, mOrderResp.getResultData().getCmsOrderId(), cost);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closePopWindow();
            }
        });
    }
    /**
     * For userpayinfo the value is inserted raw as a JavaScript literal, otherwise it is wrapped
     * in double quotes; e.g. callback "cb", type "", value "[{...}]" gives
     * javascript:cb("",[{...}]). Neither the type nor the value is escaped.
     */
    private void invokeJS(String callbackName, String callbackVal,
                          String type) {
        String func = "";
        if ("userpayinfo".equals(mFunid)) {
            func = "javascript:" + callbackName + "(\"" + type + "\"," + callbackVal + ")";
        } else {
            func = "javascript:" + callbackName + "(\"" + type
					+ "\"," + "\"" + callbackVal
                    + "\")";
        }
        final String szJsFunc = func;

        // The bridge calls this on a background thread, and WebView methods must run on the UI
        // thread, so loadUrl is posted to the view.
        wv.post(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl(szJsFunc);
            }
        });


    }
    class JavaScriptObject {
        @JavascriptInterface
        public void Android_SendData(String paramLength, String paramValue,
                                     String funid, String mobFormid, String callbackName,
                                     String mobFuncname) {
            String TAG = "stockwebactivity";
            Log.e(TAG, "========send data receiver paramLength:" + paramLength);
            Log.e(TAG, "========send data receiver paramValue:" + paramValue);
            Log.e(TAG, "========send data receiver funid:" + funid);
            Log.e(TAG, "========send data receiver mobFormid:" + mobFormid);
            Log.e(TAG, "========send data receiver callbackName:" + callbackName);
            Log.e(TAG, "========send data receiver mobFuncname:" + mobFuncname);
            try {
                // Saved before any check, so even an ignored or failing call changes what invokeJS
                // and showL2PayResult use; a null funid throws on equals and the outer catch
                // swallows it.
                mFunid = funid;
                mCallBackname = callbackName;
                if (funid.equals("userpayinfo")) {
                    // Returns silently, so the page gets no callback when the current page is not
                    // on the pay address.
                    if (!isPayPage(loadedUrl)) {
                        return;
                    }

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uname", userId);
                    params.put("cid", userId);
                    params.put("qdh", AnalyticsConfig.getChannel(AdvOrderActivity.this));
                    params.put("zfb", "1");
                    params.put("wx","1");
                    params.put("sfbs",Util.isOtherLogin(PersonalCenterApp.getUSER().getUid()));
                    // If reading the user's fields or the BlowFish encryption throws, cipher and
                    // hqrights are left out and the reply is still sent.
                    try{
                        params.put("cipher",BlowFish.encrypt(PersonalCenterApp.getUSER().getRd().trim(),PersonalCenterApp.getUSER().getUid()));
                        params.put("hqrights",PersonalCenterApp.getUSER().getHqrights());
                    }catch (Exception e){
                    }
                    params.put("d_price",cost);
                    params.put("d_pid",orderId);
                    params.put("d_type",orderType);
                    params.put("d_pname",tradeName);
                    params.put("d_count",count);
                    params.put("devicetype","Android");
                    params.put("appid","天天牛");
                    params.put("appversion", "4.0.0");
                    params.put("platformtype", "app");
                    Map<String, String> o = getParams_2();

                    // A missing "param" or "sign" entry throws here; the outer catch then swallows
                    // it and the page receives no callback.
                    params.put("param",o.get("param").toString());
                    params.put("sign",o.get("sign").toString());
                    Gson mgson = new Gson();
                    // The JSON object is wrapped in brackets so that invokeJS, which inserts it
                    // unquoted for this function id, passes a one-element array to the callback.
                    String callfunc = "[" + mgson.toJson(params)
                            + "]";
                    invokeJS(callbackName, callfunc, "");
                } else if (funid.toUpperCase().equals("PAYORDER")) {
                    if (!isPayPage(loadedUrl)) {
                        return;
                    }
                    payL2Order(paramValue);
                } else if (funid.toUpperCase().equals("DDU_PAYORDER")) {
                    if (!isPayPage(loadedUrl)) {
                        return;
                    }
                    payDDUOrder(paramValue);
                }  else if (funid.equals("showdialog")) {
                    if (!isPayPage(loadedUrl)) {
                        return;
                    }
                    try {
                        // Opens the "url" field of the first array element in WebDialogActivity.
                        JSONArray mUpgradeStatus = new JSONArray(paramValue);
                        String showUrl = mUpgradeStatus.getJSONObject(0).getString(
                                "url");
                        Intent mIntent = new Intent(AdvOrderActivity.this,
                                WebDialogActivity.class);
                        mIntent.putExtra("mUrl", showUrl);
                        startActivity(mIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (funid.equals("dialog")) {
                    // Not gated by isPayPage: type "0" shows the loading popup and "1" closes it
                    // on the UI thread, and any other type is ignored.
                    try {

                    JSONArray mUpgradeStatus = new JSONArray(paramValue);
                    final String type = mUpgradeStatus.getJSONObject(0).getString(
                            "type");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if("0".equals(type)){
                                showPopWindow();
                            }else if("1".equals(type)){
                                closePopWindow();
                            }
                        }
                    });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (funid.equals("see_order")) {
                    Intent intent = new Intent(AdvOrderActivity.this,
                            L2PayHomeActivity.class);
                    startActivity(intent);
                    finish();
                }else if(funid.equals("retdetail")){
                    finish();
                }



            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
    /**
     * The popup is built once and kept in pWindow, and later calls show the same instance again;
     * it is focusable, full screen and ignores outside touches, so it covers the page while shown.
     */
    @Override
    public void showPopWindow() {
        if (pWindow == null) {

            View view = LayoutInflater.from(AdvOrderActivity.this).inflate(
                    R.layout.popup_window, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            pWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            pWindow.setOutsideTouchable(false);
            pWindow.setFocusable(true);
            pWindow.showAtLocation((View) findViewById(R.id.titlebar), Gravity.CENTER,
                    0, 0);
        } else
            pWindow.showAtLocation((View) findViewById(R.id.titlebar), Gravity.CENTER,
                    0, 0);
    }

    /**
     * Does nothing if the popup was never created or is already hidden, so it can be called after
     * every action without checks.
     */
    @Override
    public void closePopWindow() {
        if (pWindow != null)
            if (pWindow.isShowing())
                pWindow.dismiss();
    }

    /**
     * Calls the callback name from the latest bridge call with result inserted unquoted, so result
     * must be a valid JavaScript expression such as a JSON literal.
     */
    public void showL2PayResult(String result) {
        String successUrl = "javascript:" + mCallBackname + "("
                + result + ")";
        Log.e("successUrl", successUrl);
        wv.loadUrl(successUrl);

    }

}
