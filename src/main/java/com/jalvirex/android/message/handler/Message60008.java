/*
 * Handles a face verification request by deserializing the message content into an
 * IntentTransformer, checking six required fields in order, and starting FaceVerifyActivity with
 * that transformer as an extra. Unlike the video handlers, it requests no runtime permission
 * before launching. Each missing field shows a tip and returns its own code from -6000801 to
 * -6000806. When all fields are present, the launch is posted to the framework handler and code 1
 * is returned without waiting for it.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.common.TipsUtils;
import com.jalvirex.mobile.account.activitys.FaceVerifyActivity;

import org.json.JSONObject;

/**
 * 人脸认证
 */

public class Message60008 implements IMessageHandler {

    @Override
    public String handlerMessage(final Context context, AppMessage message) {

        JSONObject content = message.getContent();
        final IntentTransformer transformer = new Gson().fromJson(content.toString(), IntentTransformer.class);
        //校验参数
        if (TextUtils.isEmpty(transformer.getRequestParam())) {
            // The first failing check wins: content missing both requestParamFace and url returns
            // -6000802 only.
            TipsUtils.tips(context, "requestParam不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000801, "requestParam不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getRequestParamFace())) {
            TipsUtils.tips(context, "requestParamFace不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000802, "requestParamFace不能为空", null);
        }

        if (TextUtils.isEmpty(transformer.getRequestParamVideo())) {
            TipsUtils.tips(context, "requestParamVideo不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000803, "requestParamVideo不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getRequestParamSingle())) {
            TipsUtils.tips(context, "requestParamSingle不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000804, "requestParamSingle不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getUrl())) {
            TipsUtils.tips(context, "url不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000805, "url不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getModuleName())) {
            TipsUtils.tips(context, "moduleName不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000806, "moduleName不能为空", null);
        }

        // Posting queues the start on the framework handler, so it runs after this method has
        // already returned its result.
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, FaceVerifyActivity.class);
                                intent.putExtra(OpenModuleNames.EXTRA_TRANSFORMER, transformer);
                                context.startActivity(intent);
                            }
                        });

        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
