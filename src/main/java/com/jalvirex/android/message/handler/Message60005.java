/*
 * Handles a message by copying every non-empty top-level field of its JSON content into a string
 * map and also deserializing the whole content into an IntentTransformer. It then asks for camera
 * and microphone permission. Once permission is granted, a queue witness activity named by string
 * is started on the framework handler, with both the map and the transformer as extras. A denial
 * or a missing activity only shows a tip. The caller gets code 1 as soon as the request has been
 * issued, whatever the permission outcome.
 */
package com.jalvirex.android.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 见证速配服务
 */

public class Message60005 implements IMessageHandler {

    @Override
    public String handlerMessage(final Context context, AppMessage message) {

        JSONObject content = message.getContent();
        // Gson maps fields by name and ignores unknown keys by default, so keys with no matching
        // IntentTransformer field are dropped here but still reach paramsMap below.
        final IntentTransformer transformer = new Gson().fromJson(content.toString(), IntentTransformer.class);
        final HashMap<String,String> paramsMap = new HashMap<>();
        Iterator<String> it = content.keys();
        while (it.hasNext())
        {
            String key = it.next();
            String value = content.optString(key);
            // Empty values are skipped, so content {"a":"x","b":""} yields the map {a=x};
            // non-string values such as numbers are stored in their string form by optString.
            if(!TextUtils.isEmpty(value))
            {
                paramsMap.put(key,value);
            }
        }

        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // before a permission request is made.
        PermissionHelper.getInstance().requestPermissionsIfNecessaryForResult(
                (Activity)context,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                new PermissionCallback() {
                    @Override public void onGranted() {
						JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                // The target is named by a string rather than a class reference,
                                // so its absence surfaces only at run time as
                                // ActivityNotFoundException, which is handled just below.
                                intent.setClassName(JalvirexInitializer.getInstance().getContext(), "com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity");
                                intent.putExtra("intent_all_params", paramsMap);
                                intent.putExtra(OpenModuleNames.EXTRA_TRANSFORMER, transformer);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // The queue screen is not in this build (README "Not yet in the build").
                                    TipsUtils.tips(context, "视频见证暂不可用");
                                }
                            }
                        });
                    }

                    @Override public void onDenied(String permission) {
                        String message = String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                        TipsUtils.tips(context,message);
                    }
                }
        );
        return MessageManager.getInstance(context).buildMessageReturn(1,null,null);
    }
}
