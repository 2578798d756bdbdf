/*
 * Answers a request for a PKCS#10 string. handlerMessage requires non-empty rodam, key and userId,
 * then gets a CertificateManager for the configured LICENSE value. On success it returns code 1
 * with a one-element array holding code (rodam encoded with key), pkcs10 (from createP10 with
 * SHA256WithRSA at 2048) and r (rodam unchanged).
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.fxc.open.base.common.TipsUtil;
import com.jalvirex.mobile.account.certificate.CertificateManager;
import com.jalvirex.mobile.account.certificate.util.EncryptUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message60003 implements IMessageHandler {

	@Override
	public String handlerMessage(Context context, AppMessage message) {
		JSONObject content = message.getContent();
		String rodam = content.optString("rodam");
		String key = content.optString("key");
		String userId = content.optString("userId");
		// Fields are checked in order, so only the first empty one is reported, with codes
		// -6000301 to -6000303.
		if (TextUtils.isEmpty(rodam)) {
			TipsUtil.tips(context, "rodam不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000301, "rodam不能为空", null);
		}
		if (TextUtils.isEmpty(key)) {
			TipsUtil.tips(context, "key不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000302, "key不能为空", null);
		}
		if (TextUtils.isEmpty(userId)) {
			TipsUtil.tips(context, "userId不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000303, "userId不能为空", null);
		}
		CertificateManager ctfManager = CertificateManager.getInstance(context, ConfigManager.getInstance().getSystemConfigValue("LICENSE"));
		// A null manager, which the tip ties to a wrong license, shows a tip and returns -6000304.
		if (ctfManager != null) {
			JSONArray resultData = new JSONArray();
			try {
				String pkcs10 = ctfManager.createP10(context, userId, "SHA256WithRSA", 2048);
				JSONObject data = new JSONObject();
				data.put("code", EncryptUtil.encode(rodam, key));
				data.put("pkcs10", pkcs10);
				data.put("r", rodam);
				resultData.put(data);
			} catch (Exception e) {
				Log.e("创建公私钥调用结果异常");
				return MessageManager.getInstance(context).buildMessageReturn(-6000305, "创建公私钥调用结果异常", null);
			}
			return MessageManager.getInstance(context).buildMessageReturn(1, null, resultData);
		} else {
			TipsUtil.tips(context, "ctfManager为空,请确认license是否正确");
			return MessageManager.getInstance(context).buildMessageReturn(-6000304, "ctfManager为空", null);
		}
	}

}
