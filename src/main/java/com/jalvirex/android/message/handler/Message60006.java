/*
 * Handles a one-way video recording request. The message's JSON content is deserialized into an
 * IntentTransformer, and seven required fields are checked in a fixed order. Only when all seven
 * are non-empty are camera and microphone permissions requested. On grant, OneWayVideoActivity is
 * started on the framework handler with the transformer as its only extra; on denial, a tip names
 * the refused permission. The first missing field shows a tip and returns its own negative code,
 * so callers can tell which field failed.
 */
package com.jalvirex.android.message.handler;

import android.Manifest;
import android.app.Activity;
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
import com.jalvirex.fxc.open.base.grand.PermissionCallback;
import com.jalvirex.fxc.open.base.grand.PermissionHelper;
import com.jalvirex.mobile.account.activitys.OneWayVideoActivity;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 单方录像功能
 */

public class Message60006 implements IMessageHandler {

    @Override
    public String handlerMessage(final Context context, AppMessage message) {

        JSONObject content = message.getContent();
        final IntentTransformer transformer = new Gson().fromJson(content.toString(), IntentTransformer.class);
        //校验参数
        if (TextUtils.isEmpty(transformer.getUserName())) {
            // This is the first of seven checks, and they stop at the first failure: content
            // lacking both userName and url yields only -6000601, with codes -6000601 to -6000607
            // following the order of the checks.
            TipsUtils.tips(context, "userName不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000601, "userName不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getShortestTime())) {
            TipsUtils.tips(context, "shortestTime不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000602, "shortestTime不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getUserId())) {
            TipsUtils.tips(context, "userId不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000603, "userId不能为空", null);
        }
        // Only emptiness is tested for the time limits; shortestTime and longestTime travel to the
        // activity as the strings held in the transformer.
        if (TextUtils.isEmpty(transformer.getLongestTime())) {
            TipsUtils.tips(context, "longestTime不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000604, "longestTime不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getUrl())) {
            TipsUtils.tips(context, "url不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000605, "url不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getModuleName())) {
            TipsUtils.tips(context, "moduleName不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000606, "moduleName不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getRequestParamVideo())) {
            TipsUtils.tips(context, "requestParamVideo不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000607, "requestParamVideo不能为空", null);
        }

        // As in the witness handler, context must be an Activity for this cast to succeed.
        PermissionHelper.getInstance().requestPermissionsIfNecessaryForResult(
                (Activity) context,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The target is a class reference in this module, and the
                                // transformer is the only thing carrying the validated fields to
                                // it.
                                Intent intent = new Intent(context, OneWayVideoActivity.class);
                                intent.putExtra(OpenModuleNames.EXTRA_TRANSFORMER, transformer);
                                context.startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onDenied(String permission) {
                        String message = String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                        TipsUtils.tips(context, message);
                    }
                }
        );
        // Reached as soon as the permission request has been issued, so code 1 means the request
        // started, not that recording began.
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
