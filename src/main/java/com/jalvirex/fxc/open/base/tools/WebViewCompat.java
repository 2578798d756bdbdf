/*
 * Hides the choice between the system WebView and the Tencent X5 WebView behind static calls,
 * picking the kernel by which WebView class MyWebView extends. JavaScript evaluation, client
 * installation and the debugging toggle cast the given view to the matching type, and do nothing
 * or return null when neither kernel matches. For cookies, syncCookie reads them from the active
 * kernel's CookieManager, or from a jsessionid in the URL. It parses them into an ordered map and
 * merges them into the cookie string that NetWorkService holds for the same URL.
 */
package com.jalvirex.fxc.open.base.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.http.CookieUtils;
import com.android.thinkive.framework.view.MyWebView;
import com.tencent.smtt.sdk.WebView;
import com.jalvirex.fxc.open.base.ErrorPageWebViewClient;
import com.jalvirex.fxc.open.base.OpenWebChromeClientX5;
import com.jalvirex.fxc.open.base.OpenWebViewClient;
import com.jalvirex.fxc.open.base.OpenWebViewClientX5;

import java.util.LinkedHashMap;

public class WebViewCompat {

    private static final String TAG = "WebViewCompat2";

    public static void evaluateJavascript(View webView, String token) {
        // The view must be an instance of the detected kernel's WebView or the cast throws; the
        // script's result is discarded because the callback is null.
        if (isTencentX5WebView()) {
            ((WebView) webView).evaluateJavascript(token, null);
        } else {
            if (isSystemWebView()) {
                ((android.webkit.WebView)webView).evaluateJavascript(token, null);
            }
        }
    }
    /**
     * 把cookie string 转入Map中
     * @param cookieStr
     */
    public static LinkedHashMap<String,String> formatCookieStrToMap(LinkedHashMap<String,String> returnMap,String cookieStr) {
        // Example: "a=1; b=x=y; c" gives a=1, b=x=y and c=null. Keys are trimmed but values are
        // not, and everything after the first "=" is kept. "d=" also maps to null because split
        // drops trailing empty strings. A map passed in is filled and returned.
        String cookiesVals[] = cookieStr.split(";");
        if(returnMap == null) {
            returnMap = new LinkedHashMap<String,String>();
        }
        for (int i = 0; i < cookiesVals.length; i++) {
            String cookieVal = cookiesVals[i];
            String cookieArray[] = cookieVal.split("=");
            if (cookieArray.length >= 2) {
                returnMap.put(cookieArray[0].trim(), cookieVal.substring(cookieVal.indexOf("=")+1));
            } else {
                returnMap.put(cookieArray[0].trim(), null);
            }
        }
        return returnMap;
    }

    public static String getWebViewCookie(String url, Context context) {
        String cookieStr = null;
        if(isSystemWebView()){
            // The system kernel is checked first here; null is returned when neither kernel is
            // detected or no cookie exists for the URL.
            CookieSyncManager.createInstance(context).sync();
            cookieStr = CookieManager.getInstance().getCookie(url);
            Log.e(TAG,"sync cookie from system CookieManager");
        } else {
            if (isTencentX5WebView()) {
                com.tencent.smtt.sdk.CookieSyncManager.createInstance(context).sync();
                cookieStr = com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(url);
            Log.e(TAG,"sync cookie from tencent CookieManager");
            }
        }
        return cookieStr;
    }

    /**
     * 是否系统内核
     * @return
     */
    public static boolean isSystemWebView(){
        // True only when MyWebView is a subclass of android.webkit.WebView.
        return android.webkit.WebView.class.isAssignableFrom(MyWebView.class);
    }

    /**
     * 是否腾讯X5内核
     * @return
     */
    public static boolean isTencentX5WebView(){
        boolean hasTencentX5WebView;
        try{
            String url = WebView.SCHEME_TEL;
            // Any Exception thrown during this check makes the method report false.
            hasTencentX5WebView = WebView.class.isAssignableFrom(MyWebView.class);
        }catch (Exception e){
            return false;
        }
        return hasTencentX5WebView;
    }

    public static ErrorPageWebViewClient setWebChromeClient(View view, Activity activity) {
        if (isTencentX5WebView()) {
            // Only the X5 kernel gets a chrome client; with the system kernel the method logs and
            // returns null.
            OpenWebChromeClientX5 openWebChromeClientX5 = new OpenWebChromeClientX5(activity, (MyWebView) view);
            ((WebView) view).setWebChromeClient(openWebChromeClientX5);
            return openWebChromeClientX5;
        } else {
            if (isSystemWebView()) {
                // 方法未开发
                Log.e(TAG, "setWebChromeClient by sysWebView");
            }
        }
        return null;
    }

    public static void setWebContentsDebuggingEnabled(boolean ebabled) {
        if (isSystemWebView()) {
            // Debugging is a process-wide static setting of the chosen kernel, not a per-view one.
            android.webkit.WebView.setWebContentsDebuggingEnabled(ebabled);
        }else if(isTencentX5WebView()){
            WebView.setWebContentsDebuggingEnabled(ebabled);
        }
    }

    public static ErrorPageWebViewClient setWebViewClient(View view, Activity activity, boolean isFullscreen) {
        if (isTencentX5WebView()) {
            OpenWebViewClientX5 openWebClientX5 = new OpenWebViewClientX5(activity, isFullscreen);
            ((WebView) view).setWebViewClient(openWebClientX5);
            return openWebClientX5;
        } else {
            if (isSystemWebView()) {
                // Returns the installed client so callers can keep it, or null when neither kernel
                // is detected.
                OpenWebViewClient openWebViewClient = new OpenWebViewClient(activity, isFullscreen);
                ((android.webkit.WebView) view).setWebViewClient(openWebViewClient);
                return openWebViewClient;
            }
        }
        return null;
    }

    public static void syncCookie(Context context, String serverUrl) {
        if (serverUrl == null) {
            return;
        }
        LinkedHashMap<String,String> webViewCookieMap = null;
        if(serverUrl.contains("jsessionid=")){
            try {
                int index = serverUrl.indexOf("jsessionid=");
                // Takes the text after "jsessionid=" (11 characters) up to the first "?" or the
                // end. Example: "/page;jsessionid=ABC?x=1" yields ABC. A "?" placed before the
                // marker makes substring throw, which is caught and leaves nothing to sync.
                String jsessionId = serverUrl.substring(index + 11, serverUrl.indexOf("?") > -1 ? serverUrl.indexOf("?") : serverUrl.length());
                webViewCookieMap = new LinkedHashMap<>();
                webViewCookieMap.put("JSESSIONID", jsessionId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Without a session id in the URL, cookies come from the WebView kernel's own store.
            String cookieStr = WebViewCompat.getWebViewCookie(serverUrl, context);
            Log.e(TAG, "serverUrl == " + serverUrl);

            if (!TextUtils.isEmpty(cookieStr)) {
                webViewCookieMap = WebViewCompat.formatCookieStrToMap(null, cookieStr);
            }
        }
        if (null != webViewCookieMap) {
            String oldCookieStr = NetWorkService.getInstance().getCookie(serverUrl);
            String newCookieStr = null;
            if (!TextUtils.isEmpty(oldCookieStr)){
                LinkedHashMap<String,String> oldCookieMap = CookieUtils.formatCookieStrToMap(null, oldCookieStr);
                // Existing NetWorkService cookies are kept, WebView values replace any with the
                // same name, and old keys keep their order with new names appended.
                oldCookieMap.putAll(webViewCookieMap);

                newCookieStr = CookieUtils.formatCookieMapToStr(oldCookieMap);
            }else{
                newCookieStr = CookieUtils.formatCookieMapToStr(webViewCookieMap);
            }
            // The merged string replaces whatever NetWorkService held for serverUrl; nothing is
            // written when no WebView cookies were found.
            NetWorkService.getInstance().setCookie(serverUrl, newCookieStr);
        }
    }

}
