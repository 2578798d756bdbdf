/*
 * Tries to bring up a fixed external app by starting its launcher activity through an explicit
 * component. If that app is not installed, a long toast asks the user to install it. Code 1 is
 * returned in both cases.
 */
package com.jalvirex.android.message.handler;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;

/**
 * 打开微信
 */

public class Message60019 implements IMessageHandler {

    @Override
    public String handlerMessage(final Context context, AppMessage message) {
        message.getContent();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity and
            // places the external app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        }
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
