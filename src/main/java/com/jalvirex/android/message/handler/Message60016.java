/*
 * Handles a bank card recognition request by deserializing the content into an IntentTransformer
 * and reading ocrType from the raw JSON, with no field validation. When ocrType is "1", a posted
 * task starts TKBankScannerMainActivity3 with the transformer; other values launch nothing but
 * still return code 1.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.ui.TKBankScannerMainActivity3;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡识别API
 */

public class Message60016 implements IMessageHandler {

    @Override public String handlerMessage(final Context context, AppMessage message) {
        final JSONObject content = message.getContent();
        final IntentTransformer transformer = new Gson().fromJson(content.toString(), IntentTransformer.class);
		try {
            final String ocrType = content.getString("ocrType");
            JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                @Override public void run() {
                    Intent intent = new Intent();
                    if ("1".equals(ocrType)){
                        intent.setClass(context ,TKBankScannerMainActivity3.class);
                        intent.putExtra(OpenModuleNames.EXTRA_TRANSFORMER, transformer);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing ocrType returns -6001405, the same code and text the identity document
            // handler uses for this case.
            return MessageManager.getInstance(context).buildMessageReturn(-6001405,"ocrType解析错误",null);
        }
        return MessageManager.getInstance(context).buildMessageReturn(1,null,null);

    }
}
