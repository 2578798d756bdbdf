package com.android.thinkive.framework.message;

import com.android.thinkive.framework.view.MyWebView;

import org.json.JSONObject;

/**
 * A message of the H5 bridge: its number (which handler takes it), the module it is meant for,
 * its JSON content and the web view it came from.
 */
public class AppMessage {
    private String targetModule;
    private int msgId;
    private JSONObject content;
    private MyWebView webView;
    private ICallBack callBack;

    public AppMessage(String targetModule, int msgId, JSONObject content) {
        this.targetModule = targetModule;
        this.msgId = msgId;
        this.content = content;
    }

    public AppMessage(int msgId, JSONObject content) {
        this(null, msgId, content);
    }

    public String getTargetModule() {
        return targetModule;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public JSONObject getContent() {
        return content;
    }

    public MyWebView getWebView() {
        return webView;
    }

    public void setWebView(MyWebView webView) {
        this.webView = webView;
    }

    public ICallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The page asks for its answer through a JS callback when its content says so.
     */
    public String getIsJsCallBack() {
        return content != null ? content.optString("isJsCallBack") : "";
    }
}
