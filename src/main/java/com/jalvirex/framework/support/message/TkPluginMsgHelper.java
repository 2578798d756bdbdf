package com.jalvirex.framework.support.message;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;

import org.json.JSONObject;

/**
 * Calls a framework message (plugin) from native code: the message goes to the module set with
 * initTargetModule, or, for an empty name, to the handler of its number.
 */
public class TkPluginMsgHelper {
    private String mTargetModule;

    public static TkPluginMsgHelper getInstance() {
        return new TkPluginMsgHelper();
    }

    public TkPluginMsgHelper initTargetModule(String targetModule) {
        mTargetModule = targetModule;
        return this;
    }

    public void call(int msgId, JSONObject content) {
        MessageManager.getInstance().sendMessage(new AppMessage(mTargetModule, msgId, content));
    }
}
