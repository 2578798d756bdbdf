/*
 * Turns the FLAG_SECURE window flag on or off for the calling Activity: an isInterceptScreenshot
 * value of "1" sets it, and any other value, including a missing key, clears it. It replies with
 * code 1 either way.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;

import org.json.JSONObject;

//开启或关闭防截屏/录屏，使用FLAG_SECURE，不需要动态权限申请
public class Message60094 extends BaseMessageHandler {

    @Override
    public String handlerMessageSync(Context context, AppMessage msg) {

        JSONObject json = msg.getContent();
        String enable = json.optString("isInterceptScreenshot");

        // optString turns a numeric 1 into "1", so that also enables the flag, while "true" clears
        // it; the cast requires an Activity context.
        if ("1".equals(enable)) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        return MessageManager.getInstance(context).buildMessageReturn(
                1, null, null);
    }
}
