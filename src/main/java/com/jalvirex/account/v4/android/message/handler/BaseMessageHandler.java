package com.jalvirex.account.v4.android.message.handler;

import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.CallbackActivity;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.tools.ActivityHelper;
import com.jalvirex.framework.support.message.TkSendH5MsgHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the opening SDK's v4 message handlers: a handler answers in handlerMessageSync; a
 * result that comes later (after a screen or a request) goes back with returnMessageResultAsync
 * as its own message number, to the page the message came from (or to the opening page).
 */
public abstract class BaseMessageHandler implements IMessageHandler {
    protected Context context;
    protected AppMessage appMessage;

    abstract String handlerMessageSync(Context context, AppMessage msg);

    /** Whether the handler's answer is final when it returns (no later result message). */
    protected boolean isSyncCallBack() {
        return false;
    }

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {
        this.context = context;
        this.appMessage = appMessage;
        return handlerMessageSync(context, appMessage);
    }

    protected void returnMessageResultAsync(JSONObject result, int msgNo) {
        if (appMessage != null && appMessage.getWebView() != null) {
            TkSendH5MsgHelper.getInstance().sendTo(appMessage.getWebView(), msgNo, result);
        } else {
            MessageManager.getInstance(context).sendMessage(new AppMessage(OpenModuleNames.TARGET_MODULE, msgNo, result));
        }
    }

    /**
     * Starts a native screen for its result; what the screen hands back (CallbackActivity's result
     * JSON) goes to the page as message msgNo. A screen closed without a result sends nothing.
     */
    protected void startActivityForCallback(Context context, Intent intent, final int msgNo) {
        ActivityHelper.startActivityForResult(context, intent, msgNo, new ActivityHelper.ActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                String result = data == null ? null : data.getStringExtra(CallbackActivity.EXTRA_RESULT);
                if (result == null) {
                    return;
                }
                try {
                    returnMessageResultAsync(new JSONObject(result), msgNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
