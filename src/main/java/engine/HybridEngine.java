package engine;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.velrodor.sdk.hybrid.WebPlugin;

/**
 * The web engine behind a hybrid page: a web view with request headers, a user agent, the
 * page's JavaScript bridge to native plugins ({@link #addPlugin}), and the page events it reports
 * to its {@link EngineListener}.
 */
public interface HybridEngine {

    /** Page events and requests of the engine, answered by the page's fragment. */
    interface EngineListener {
        void onPageLoadStarted();

        void onPageLoadFinished();

        void onPageLoadProgressChanged(int progress);

        void onPageLoadError(int errorCode);

        void onHistoryChange();

        /** Returns true when the URL was handled natively and the page must not load it. */
        boolean shouldOverrideUrl(String url);

        void onDownloadUrl(String url, String userAgent, String mimetype);

        void onShowCustomView(View view, CustomViewCallback callback);

        void onHideCustomView();

        boolean onJsAlert(String url, String message, JsResult result);

        boolean onJsConfirm(String url, String message, JsResult result);

        boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result);

        void onUploadFile(FileUploadCallback callback, String acceptType, boolean capture);

        /** Starts an activity for a plugin; the result comes back through {@link #onActivityResult}. */
        void startActivityForResult(Intent intent, int requestCode);

        /** Asks for permissions for a plugin; the answer comes back through {@link #onRequestPermissionsResult}. */
        void requestPermissions(String[] permissions, int requestCode);
    }

    /** Ends the full-screen view of a video. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /** Answers a file chooser of the page; null means nothing was chosen. */
    interface FileUploadCallback {
        void onFileSelected(Uri uri);
    }

    /** Answers a JavaScript alert or confirm. */
    interface JsResult {
        void confirm();

        void cancel();
    }

    /** Answers a JavaScript prompt. */
    interface JsPromptResult extends JsResult {
        void confirm(String result);
    }

    /** Receives the value of an evaluated script. */
    interface JsCallback {
        void onResult(String value);
    }

    /**
     * Sees every touch of the web view first; returning true keeps the gesture in the web view,
     * false lets the views around it (e.g. a pager) take it over.
     */
    interface GestureCallback {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    /** A {@link GestureCallback} that decides by where the touch starts and how it moves. */
    interface TouchInterceptor extends GestureCallback {
    }

    void setListener(EngineListener listener);

    /** The web view to put into the page's layout. */
    View getWebView();

    /** The same web view. */
    View getView();

    void setHeader(String name, String value);

    void removeHeader(String name);

    void setUserAgent(String userAgent);

    void addPlugin(WebPlugin plugin);

    void addJavascriptInterface(Object object, String name);

    void evaluateJavascript(String script, JsCallback callback);

    void loadUrl(String url);

    void reload();

    String getUrl();

    String getTitle();

    boolean canGoBack();

    boolean goBack();

    void goForward();

    void clearHistory();

    void setAllowFileAccess(boolean allow);

    void setNestedScrollingEnabled(boolean enabled);

    void setGestureCallback(GestureCallback callback);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void destroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
