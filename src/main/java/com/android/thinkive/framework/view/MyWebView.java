package com.android.thinkive.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework's web view that the H5 pages of the bridge run in.
 */
public class MyWebView extends WebView {

    /** A persistent web view outlives its screen (WebViewManager keeps it instead of destroying it). */
    private boolean mIsPersistence;

    /** Set by the hosting screen when the page has finished loading. */
    private boolean mLoadComplete;

    /** The status bar colour and style the page asked for, applied again when its screen resumes. */
    private String mStatusColor;
    private String mStatusStyle;

    public MyWebView(Context context) {
        super(context);
        addJavascriptInterface(new PageBridge(), "messageManager");
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new PageBridge(), "messageManager");
    }

    /**
     * The page's side of the bridge: messageManager.sendMessage(json) hands the page's message
     * ({"funcNo": number, ...content}) to MessageManager with this web view, and returns its answer.
     */
    private class PageBridge {
        @JavascriptInterface
        public String sendMessage(String json) {
            try {
                JSONObject content = new JSONObject(json);
                AppMessage message = new AppMessage(content.optInt("funcNo"), content);
                message.setWebView(MyWebView.this);
                return MessageManager.getInstance(getContext()).sendMessage(message);
            } catch (JSONException e) {
                return MessageManager.getInstance(getContext()).buildMessageReturn(-1, e.getMessage(), null);
            }
        }
    }

    public void setIsPersistence(boolean isPersistence) {
        mIsPersistence = isPersistence;
    }

    public boolean isPersistence() {
        return mIsPersistence;
    }

    public boolean isLoadComplete() {
        return mLoadComplete;
    }

    public void setLoadComplete(boolean loadComplete) {
        mLoadComplete = loadComplete;
    }

    public String getStatusColor() {
        return mStatusColor;
    }

    public String getStatusStyle() {
        return mStatusStyle;
    }

    /** Puts a chrome client in front of the current one, which still gets every call. */
    public void setWrapperChromeClient(WrapperTkWebChromeClient client) {
        setWebChromeClient(client);
    }
}
