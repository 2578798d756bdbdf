/*
 * Handles an identity document recognition request. The content is deserialized into an
 * IntentTransformer, four fields are checked, and ocrType is read straight from the raw JSON. Only
 * ocrType "1" starts TKIDScannerMainActivity3 with the transformer; any other value posts a task
 * that launches nothing, while the call still returns code 1.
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
import com.jalvirex.android.ui.TKIDScannerMainActivity3;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件识别
 */

public class Message60014 implements IMessageHandler {

    @Override public String handlerMessage(final Context context, AppMessage message) {
        final JSONObject content = message.getContent();
        final IntentTransformer transformer = new Gson().fromJson(content.toString(), IntentTransformer.class);
        //校验参数
        if (TextUtils.isEmpty(transformer.getRequestParam())) {
            // Failures here return codes -6001401 to -6001404 in check order without showing a
            // tip, unlike the other validating handlers.
            return MessageManager.getInstance(context).buildMessageReturn(-6001401,"requestParam不能为空",null);
        }
        if (TextUtils.isEmpty(transformer.getImgType())) {
            return MessageManager.getInstance(context).buildMessageReturn(-6001402,"imgType不能为空",null);
        }
        if (TextUtils.isEmpty(transformer.getUrl())) {
            return MessageManager.getInstance(context).buildMessageReturn(-6001403,"url不能为空",null);
        }
        if (TextUtils.isEmpty(transformer.getModuleName())) {
            return MessageManager.getInstance(context).buildMessageReturn(-6001404,"moduleName不能为空",null);
        }
		try {
            // getString throws JSONException when ocrType is absent, which becomes code -6001405
            // below; the value is read into a final local before posting so the runnable can use
            // it.
            final String ocrType = content.getString("ocrType");
            JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                @Override public void run() {
                    Intent intent = new Intent();
                    if ("1".equals(ocrType)){
                        intent.setClass(context ,TKIDScannerMainActivity3.class);
						intent.putExtra(OpenModuleNames.EXTRA_TRANSFORMER, transformer);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            return MessageManager.getInstance(context).buildMessageReturn(-6001405,"ocrType解析错误",null);
        }
        return MessageManager.getInstance(context).buildMessageReturn(1,null,null);

    }
}
