package com.jalvirex.account.v4.android.message.handler;

import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.framework.support.message.TkSendH5MsgHelper;

import org.json.JSONObject;

/**
 * Base of the opening SDK's v4 message handlers: a handler answers in handlerMessageSync; a
 * result that comes later (after a screen or a request) goes back with returnMessageResultAsync
 * as its own message number, to the page the message came from (or to the opening page).
 */
public abstract class BaseMessageHandler implements IMessageHandler {
    protected Context context;
    protected AppMessage appMessage;

    public abstract String handlerMessageSync(Context context, AppMessage msg);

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
}
