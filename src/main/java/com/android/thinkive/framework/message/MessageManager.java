package com.android.thinkive.framework.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.thinkive.framework.message.handler.MessageHandlerMarker;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.view.MyWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The H5 bridge: hands a message to the module it names, or else to the handler class of its
 * number (Message<number> in a handler package), and answers the page in the bridge's
 * {error_no, error_info, results} form, natively or through the page's callMessage function.
 */
public class MessageManager {
    private static MessageManager sInstance;

    private Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new MessageManager();
        }
        return sInstance;
    }

    public static synchronized MessageManager getInstance(Context context) {
        MessageManager manager = getInstance();
        if (context != null) {
            manager.mContext = context;
        }
        return manager;
    }

    /**
     * Returns the answer of the module or handler, or an error answer (-1) when neither takes the
     * message number.
     */
    public String sendMessage(AppMessage appMessage) {
        String target = appMessage.getTargetModule();
        if (!TextUtils.isEmpty(target)) {
            IModule module = ModuleManager.getInstance().getModule(target);
            if (module != null) {
                return module.onMessageReceive(appMessage);
            }
        }
        IMessageHandler handler = findHandler(appMessage.getMsgId());
        if (handler == null) {
            return buildMessageReturn(-1, "no handler for message " + appMessage.getMsgId(), null);
        }
        return handler.handlerMessage(mContext, appMessage);
    }

    /**
     * The framework's handlers first, then the account-opening SDK's (its 60xxx messages and the
     * numbers the framework has no handler for).
     */
    private static final String[] HANDLER_PACKAGES = {
            MessageHandlerMarker.class.getPackage().getName(),
            "com.jalvirex.android.message.handler",
            "com.jalvirex.account.v4.android.message.handler"
    };

    private IMessageHandler findHandler(int msgId) {
        for (String handlerPackage : HANDLER_PACKAGES) {
            try {
                return (IMessageHandler) Class.forName(handlerPackage + ".Message" + msgId).newInstance();
            } catch (Exception e) {
                // not in this package
            }
        }
        return null;
    }

    public String buildMessageReturn(int errorNo, String errorInfo, JSONArray results) {
        return buildMessageReturnJsonObj(errorNo, errorInfo, results).toString();
    }

    public JSONObject buildMessageReturnJsonObj(int errorNo, String errorInfo, JSONArray results) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("error_no", errorNo);
            obj.put("error_info", errorInfo == null ? "" : errorInfo);
            obj.put("results", results == null ? new JSONArray() : results);
        } catch (JSONException e) {
            // the keys are fixed and the values plain, so put cannot fail here
        }
        return obj;
    }

    /** Answers a native sender through the message's callback, if it has one. */
    public void onNativeCallback(AppMessage appMessage, JSONObject result) {
        ICallBack callBack = appMessage.getCallBack();
        if (callBack != null) {
            callBack.callback(result.toString());
        }
    }

    /** Answers the page the message came from through its callMessage function. */
    public void onJsAsynCallback(AppMessage appMessage, final JSONObject result) {
        final MyWebView webView = appMessage.getWebView();
        if (webView == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:callMessage(" + result.toString() + ")", null);
            }
        });
    }
}
