/*
 * Copies the content's copyText field to the system clipboard and shows a confirmation tip,
 * returning code 1.
 */
package com.jalvirex.android.message.handler;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.TipsUtils;

import org.json.JSONObject;

/**
 * 复制到剪贴板
 */

public class Message60018 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage message) {
        JSONObject content = message.getContent();
        String copyText = content.optString("copyText");
        // optString gives an empty string for a missing key, so both absent and empty copyText end
        // here with code -60018 and nothing is copied.
        if (TextUtils.isEmpty(copyText)) {
            TipsUtils.tips(context, "复制的文本内容不能为空！");
            return MessageManager.getInstance(context).buildMessageReturn(-60018, "复制的文本内容不能为空！", null);
        }

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        cmb.setText(copyText);
        TipsUtils.tips(context, "内容已复制到剪贴板");

        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
