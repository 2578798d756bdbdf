/*
 * Runs a hybrid page in a system WebView subclass and connects it both ways. Page and navigation
 * events go out to one EngineListener. The page calls native plugins by name through a JavaScript
 * object, and those calls are queued onto the main thread before they are dispatched. Plugins live
 * in a name-keyed map filled by addPlugin, and lifecycle calls reach those that are HybridPlugins,
 * in registration order. A plugin's activity or permission request gets a fresh engine request
 * code and is remembered in pendingRequests, and the answer is routed back by that code. Every
 * listener call is skipped while no listener is set, so events before setListener are lost.
 */
package engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrodor.sdk.hybrid.HybridPlugin;
import com.velrodor.sdk.hybrid.WebPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hybrid engine on the system WebView. Pages call plugins through the JavaScript object
 * {@value #BRIDGE_NAME}: {@code exec(plugin, action, callbackId, argsJson)}; each call is run on
 * the main thread by the plugin of that name. Activities and permission requests of plugins go
 * through the engine's listener and come back to the plugin that made them.
 */
public class WebViewEngine implements HybridEngine {
    public static final String BRIDGE_NAME = "UPHybridBridge";
    private static final String TAG = "WebViewEngine";
    /** Request codes of plugins are moved above this base so they don't meet the page's own. */
    private static final int PLUGIN_REQUEST_BASE = 0x4000;

    private final Context context;
    private final BridgeWebView webView;
    private final boolean ignoreSSLError;
    /**
     * Extra request headers sent with every loadUrl, kept in insertion order; setHeader with a
     * null value removes the name instead of storing it.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Plugins by name; adding a second plugin under the same name replaces the first for dispatch,
     * though both were attached.
     */
    private final Map<String, WebPlugin> plugins = new LinkedHashMap<>();
    /**
     * Maps an engine request code to the plugin, the callback id and the plugin's own request
     * code. An entry is removed when its result arrives, so each answer is delivered at most once.
     */
    private final Map<Integer, PendingRequest> pendingRequests = new HashMap<>();
    /** Bridge calls arrive on a thread of the web view and are run on the main thread. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Next engine request code, raised by one per request: the first request gets 0x4000 (16384),
     * the second 16385.
     */
    private int nextRequestCode = PLUGIN_REQUEST_BASE;
    /**
     * Receiver of page events; while null, shouldOverrideUrl and the JavaScript dialogs return
     * false, which leaves them to the web view's default handling.
     */
    private EngineListener listener;
    private GestureCallback gestureCallback;

    /**
     * Everything needed to hand a result back: the plugin, the callback id the page waits on, and
     * the request code the plugin itself chose.
     */
    private static class PendingRequest {
        final HybridPlugin plugin;
        final String callbackId;
        final int requestCode;

        PendingRequest(HybridPlugin plugin, String callbackId, int requestCode) {
            this.plugin = plugin;
            this.callbackId = callbackId;
            this.requestCode = requestCode;
        }
    }

    private class BridgeWebView extends WebView {
        BridgeWebView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (gestureCallback != null) {
                ViewParent parent = getParent();
                if (parent != null) {
                    // True asks the parent chain not to intercept this gesture, and false lets a
                    // surrounding view such as a pager take it. The touch still reaches the web
                    // view in both cases.
                    parent.requestDisallowInterceptTouchEvent(gestureCallback.dispatchTouchEvent(ev));
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * The object the page sees as {@value #BRIDGE_NAME}.
     */
    private class Bridge {
        /**
         * The web view calls this on a background thread; posting moves dispatch and the plugin's
         * work to the main thread, in the order the page made the calls.
         */
        @JavascriptInterface
        public void exec(final String plugin, final String action, final String callbackId, final String args) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(plugin, action, callbackId, args);
                }
            });
        }
    }

    /**
     * Configures the web view once. JavaScript must be on for the bridge, and the bridge, both
     * clients and the download listener are installed here, before any page can load.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewEngine(Context context, boolean ignoreSSLError, boolean debug) {
        this.context = context;
        this.ignoreSSLError = ignoreSSLError;
        webView = new BridgeWebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // This is a static switch, so it affects every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(debug);
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());
        // The web view does not download anything itself. The listener receives the URL, user
        // agent and MIME type, while the content disposition and length are dropped.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (listener != null) {
                    listener.onDownloadUrl(url, userAgent, mimetype);
                }
            }
        });
    }

    /**
     * Runs one bridge call; unknown plugins and actions are answered with an error.
     */
    void dispatch(String pluginName, String action, String callbackId, String args) {
        WebPlugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            // An unregistered name still gets an answer. A throwaway WebPlugin carrying the
            // requested name is attached to this engine only so that callError can reach the
            // page's callback.
            new WebPlugin(pluginName) {
                {
                    attach(WebViewEngine.this, context);
                }
            }.callError(callbackId, "no plugin " + pluginName);
            return;
        }
        try {
            // Null or empty args become an empty object, while any other text must parse as a JSON
            // object. Otherwise the JSONException below answers "bad arguments". For example,
            // exec("p", "a", "cb1", "") calls execute with {}.
            JSONObject params = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
            // A false return from execute means the plugin has no such action.
            if (!plugin.execute(callbackId, action, params)) {
                plugin.callError(callbackId, "unknown action " + action);
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad bridge call " + pluginName + "." + action, e);
            plugin.callError(callbackId, "bad arguments");
        }
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // True only when a listener exists and claims the URL; otherwise the web view loads
            // the URL itself.
            return listener != null && listener.shouldOverrideUrl(request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.onPageLoadStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageLoadFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only errors of the main document are reported, so a failed image, script or subframe
            // does not mark the whole page as failed.
            if (listener != null && request.isForMainFrame()) {
                listener.onPageLoadError(error.getErrorCode());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With ignoreSSLError the load continues despite the certificate error; otherwise the
            // request is cancelled.
            if (ignoreSSLError) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (listener != null) {
                listener.onHistoryChange();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onPageLoadProgressChanged(newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
            if (listener != null) {
                // The wrapper lets the listener end the full-screen view through the platform
                // callback. With no listener the request is ignored.
                listener.onShowCustomView(view, new HybridEngine.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }
        }

        @Override
        public void onHideCustomView() {
            if (listener != null) {
                listener.onHideCustomView();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            // A false return lets the web view show its own dialog. When the listener returns
            // true, it must confirm or cancel the result, or the page's script stays blocked.
            return listener != null && listener.onJsAlert(url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
            return listener != null && listener.onJsConfirm(url, message, wrap(result));
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
            // Same contract as alerts; confirm(value) hands the typed text back as the prompt's
            // return value.
            return listener != null && listener.onJsPrompt(url, message, defaultValue, new HybridEngine.JsPromptResult() {
                @Override
                public void confirm(String value) {
                    result.confirm(value);
                }

                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }

        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // With no listener, false leaves the chooser to the web view's default behaviour.
            if (listener == null) {
                return false;
            }
            String[] types = params.getAcceptTypes();
            String acceptType = types != null && types.length > 0 ? types[0] : "";
            listener.onUploadFile(new HybridEngine.FileUploadCallback() {
                @Override
                public void onFileSelected(Uri uri) {
                    // One chosen file becomes a one-element array, and null reports a cancel. The
                    // web view expects one onReceiveValue call per chooser, so the listener must
                    // answer even when nothing was picked.
                    filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                }
            }, acceptType, params.isCaptureEnabled());
            // True tells the web view that the chooser is handled here and that its answer will
            // come later through filePathCallback.
            return true;
        }
    }

    /**
     * Adapts the platform JsResult to the engine's own interface, so listeners do not depend on
     * android.webkit types.
     */
    private static HybridEngine.JsResult wrap(final android.webkit.JsResult result) {
        return new HybridEngine.JsResult() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        };
    }

    @Override
    public void setListener(EngineListener listener) {
        this.listener = listener;
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void setHeader(String name, String value) {
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    @Override
    public void removeHeader(String name) {
        headers.remove(name);
    }

    @Override
    public void setUserAgent(String userAgent) {
        WebSettings settings = webView.getSettings();
        String base = settings.getUserAgentString();
        // Appends to the current user agent with a space, so each call appends again: base "X",
        // then "A", then "B" gives "X A B".
        settings.setUserAgentString(TextUtils.isEmpty(base) ? userAgent : base + " " + userAgent);
    }

    @Override
    public void addPlugin(WebPlugin plugin) {
        // The plugin is attached before it is registered, so it is bound to this engine and
        // context before any bridge call can find it.
        plugin.attach(this, context);
        plugins.put(plugin.getName(), plugin);
    }

    /**
     * The plugin registered under a name, or null.
     */
    public WebPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /**
     * May be called from any thread (plugins answer from background work); the script runs on
     * the main thread, as the web view requires.
     */
    @Override
    public void evaluateJavascript(String script, final JsCallback callback) {
        // A leading "javascript:" is cut because evaluateJavascript takes bare script;
        // "javascript:f()" runs "f()".
        final String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        // Off the main thread, the already stripped script is re-posted. The second pass finds no
        // prefix and runs directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, callback);
                }
            });
            return;
        }
        webView.evaluateJavascript(js, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onResult(value);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // A copy of the headers is passed, so later setHeader calls do not touch a load already
        // handed to the web view.
        webView.loadUrl(url, new HashMap<>(headers));
    }

    @Override
    public void reload() {
        // Reloading by URL goes through loadUrl, so the headers set now are sent. The web view's
        // own reload is used only when there is no URL yet.
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            webView.reload();
        } else {
            loadUrl(url);
        }
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        // False when there is no history to go back to, so a caller can close the page instead.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        webView.getSettings().setAllowFileAccess(allow);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        webView.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void setGestureCallback(GestureCallback callback) {
        gestureCallback = callback;
    }

    /**
     * Builds a new list on each call, in registration order, so a callback that adds a plugin does
     * not disturb the loop over the map.
     */
    private List<HybridPlugin> lifecyclePlugins() {
        List<HybridPlugin> list = new ArrayList<>();
        for (WebPlugin plugin : plugins.values()) {
            if (plugin instanceof HybridPlugin) {
                list.add((HybridPlugin) plugin);
            }
        }
        return list;
    }

    @Override
    public void onResume() {
        // The web view resumes before the plugins, and in onPause it pauses before them as well.
        webView.onResume();
        for (HybridPlugin plugin : lifecyclePlugins()) {
            plugin.onResume();
        }
    }

    @Override
    public void onPause() {
        webView.onPause();
        for (HybridPlugin plugin : lifecyclePlugins()) {
            plugin.onPause();
        }
    }

    @Override
    public void onStart() {
        for (HybridPlugin plugin : lifecyclePlugins()) {
            plugin.onStart();
        }
    }

    @Override
    public void onStop() {
        for (HybridPlugin plugin : lifecyclePlugins()) {
            plugin.onStop();
        }
    }

    @Override
    public void destroy() {
        // Plugins get onDestroy before the maps are cleared and the web view is destroyed. Results
        // arriving afterwards find no pending entry and are dropped.
        for (HybridPlugin plugin : lifecyclePlugins()) {
            plugin.onDestroy();
        }
        plugins.clear();
        pendingRequests.clear();
        webView.destroy();
    }

    /**
     * Starts an activity for a plugin under a request code of the engine's own range.
     */
    public void startActivityForResult(HybridPlugin plugin, String callbackId, Intent intent, int requestCode) {
        // With no listener nothing is started and the plugin gets no answer.
        if (listener == null) {
            return;
        }
        // The plugin's own code is stored in the pending entry and handed back in
        // onActivityResult, so plugins can reuse small codes without clashing with each other or
        // with the page.
        int code = nextRequestCode++;
        pendingRequests.put(code, new PendingRequest(plugin, callbackId, requestCode));
        listener.startActivityForResult(intent, code);
    }

    /**
     * Asks for permissions for a plugin under a request code of the engine's own range.
     */
    public void requestPermissions(HybridPlugin plugin, String callbackId, String[] permissions, int requestCode) {
        if (listener == null) {
            return;
        }
        // No engine code is taken and no pending entry is stored in this case.
        if (permissions.length == 0) {
            // Nothing to ask the user (the album needs no permission): granted at once.
            permissionResult(plugin, callbackId, requestCode, true);
            return;
        }
        int code = nextRequestCode++;
        pendingRequests.put(code, new PendingRequest(plugin, callbackId, requestCode));
        listener.requestPermissions(permissions, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes not in the map belong to the page itself or were already answered, and they are
        // ignored.
        PendingRequest request = pendingRequests.remove(requestCode);
        if (request != null) {
            try {
                // The plugin sees its own request code, not the engine's. A JSONException it
                // throws reaches the page as an error carrying the exception's message.
                request.plugin.onActivityResult(request.callbackId, request.requestCode, resultCode, data);
            } catch (JSONException e) {
                request.plugin.callError(request.callbackId, e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PendingRequest request = pendingRequests.remove(requestCode);
        if (request == null) {
            return;
        }
        // Granted only if at least one result arrived and every result is PERMISSION_GRANTED. An
        // empty array counts as denied, and [GRANTED, DENIED] gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        permissionResult(request.plugin, request.callbackId, request.requestCode, granted);
    }

    /**
     * Used both for the immediate grant and for the user's answer, so both report the same way and
     * a JSONException becomes an error on the callback.
     */
    private static void permissionResult(HybridPlugin plugin, String callbackId, int requestCode, boolean granted) {
        try {
            plugin.onPermissionResult(callbackId, requestCode, granted);
        } catch (JSONException e) {
            plugin.callError(callbackId, e.getMessage());
        }
    }
}
