package app.qualanix.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.solrinix.qualanix.EssenceKhActivity;
import cn.com.solrinix.qualanix.h5request.KhDataBean;

import jsbridge.JsBridge;
import jsbridge.JsCallback;

import logging.Log2;

import java.net.URLDecoder;

public class KhWebView extends WebView {
    private StartActivityListener startActivityListener;
    /**
     * Holds the last payload parsed from a getUserMedia URL; each such URL replaces it.
     */
    private KhDataBean khData;
    /**
     * The constructor's context, used for toasts and for starting activities, including the tel:
     * intent.
     */
    private Context context;
    /**
     * This listener is optional: a closePage URL with no listener set is still consumed, just with
     * no effect.
     */
    private CloseListener closeListener;
    private ViewListener viewListener;
    public KhWebView(Context context) {
        super(context);
        initWebView(context);
    }

    private void configureSettings() {
        getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network and ignores any cached copy.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);

        String ua = getSettings().getUserAgentString();
        // Appends a fixed suffix to the platform's default agent string, keeping the default text
        // in front.
        getSettings().setUserAgentString(ua + ";anxinsdk/2.0.0");

        // Stops the WebView from offering to store passwords typed into forms.
        getSettings().setSavePassword(false);
    }

    private void setupChromeClient() {
        setWebChromeClient(new WebChromeClient() {

            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks each console message as handled, so the WebView does not
                // log page console output.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is confirmed at once and true is returned, so no dialog appears and
                // the page's alert() returns immediately.
                result.confirm();
                return true;
            }
        });
    }

    private void initWebView(Context context) {
        this.context = context;

        configureSettings();
        removeJsInterfaces();

        setupChromeClient();

        setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener is told before the default handling runs; a null viewListener
                // throws here.
                viewListener.showPageFinish();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                viewListener.showStartPage();
                super.onPageStarted(view, url, favicon);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                viewListener.showErrorView(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Logs the failing response's HTTP status code before forwarding it.
                Log2.debug("TAG", "hdcid===000--"+errorResponse.getStatusCode());
                viewListener.showHttpErrorView(view, request, errorResponse);
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onTooManyRedirects(WebView view, Message dontResend, Message resend) {
                super.onTooManyRedirects(view, dontResend, resend);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log2.debug("ogj","url=="+url);
                // Custom anxins URLs are checked first. Returning true from any branch stops the
                // WebView from loading that URL itself.
                if (handleUrlScheme(url))
                    return true;

                if (url.startsWith("tel:")) {
                    // The tel: URL goes out as an ACTION_VIEW intent, so the system picks the
                    // activity that handles it.
                    KhWebView.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }

                // Any other URL reaches super, which returns false, so the WebView loads it in
                // place.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                viewListener.showNewErrorView(view, request, error);
                // On API 23 and up, the default of this overload calls the older onReceivedError
                // for main-frame requests. A main-frame failure therefore reaches both
                // showNewErrorView and showErrorView.
                super.onReceivedError(view, request, error);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default of this overload passes the request's URL to the String version
                // above, so the scheme and tel: handling also applies on API 24 and up.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        JsBridge.setJsCallback(new JsCallback() {
            @Override
            public void loadUrl(String url) {
                // Runs the given string as JavaScript in this view and discards the result.
                evaluateJavascript(url, null);
            }
        });
    }

    private boolean handleUrlScheme(String url) {
        // indexOf == 0 is a starts-with test, so the prefix must open the URL.
        int urlSchemeDataArg = url.indexOf("anxins://getUserMedia");
        if (urlSchemeDataArg == 0) {
            String data;
            try {

                // The prefix is 21 characters long, so substring(22) also drops the one separator
                // after it. For example, the prefix followed by ?a%3D1 gives a%3D1, which decodes
                // to a=1. The one-argument decode uses the platform default charset, and the URL
                // needs at least 22 characters.
                data = URLDecoder.decode(url.substring(22));
                khData = new KhDataBean(data, context);
                Log2.info("data",data);
                startKhActivity(khData);
            } catch (KhDataBean.KhDataArgumentException e) {
                // A rejected payload shows only a short toast with the exception's message, and
                // the URL is still reported as handled.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        } else {
            int pageClose = url.indexOf("anxins://closePage");
            if (pageClose == 0) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                return true;
            }
        }
        return false;
    }

    private void removeJsInterfaces() {
        // Older platform WebViews may register these names on their own; removing them keeps page
        // scripts from calling those objects.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    private void loadKhUrl(String url) {
        // The current content is cleared before the empty check, so an empty url here leaves a
        // blank view.
        clearView();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // a page named without a scheme (the older opening's Mobile_Open_Account/zllr.html) is one of the app's assets
        this.loadUrl(url.contains(":") ? url : "file:///android_asset/" + url);
    }

    private void startKhActivity(KhDataBean khData) {
        Bundle bundle = new Bundle();
        // In both branches the parsed KhDataBean travels as a Parcelable under the key "data".
        bundle.putParcelable("data", khData);
        // When isInHost() is true, the bundle goes to startActivityListener, which must have been set.
        // Otherwise EssenceKhActivity is started from the stored context.
        if (khData.isInHost()){
            startActivityListener.startActivity(bundle);
        }else {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(context, EssenceKhActivity.class);
            context.startActivity(intent);
        }
    }

    public void setKhUrl(String khUrl) {
        // Empty urls are dropped before loadKhUrl, so the page currently shown is not cleared.
        if (!TextUtils.isEmpty(khUrl)) {
            loadKhUrl(khUrl);
        }
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * 页面加载状态与错误回调
     */
    public interface ViewListener {
        void showErrorView(WebView webView, int errorCode, String description, String failingUrl);
        void showHttpErrorView(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse);
        void showNewErrorView(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError);
        void showPageFinish();
        void showStartPage();
    }
    public interface StartActivityListener{
        void startActivity(Bundle bundle);
    }
    /**
     * This listener is needed only when a payload's isInHost() is true.
     */
    public void setStartActivityInter(StartActivityListener startActivityListener) {
        this.startActivityListener=startActivityListener;
    }
    /**
     * Receives page start, finish and error callbacks; it must be set before any page loads.
     */
    public void setOtherViewLister(ViewListener viewListener){
        this.viewListener=viewListener;
    }
}
