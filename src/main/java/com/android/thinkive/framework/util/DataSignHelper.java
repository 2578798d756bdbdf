package com.android.thinkive.framework.util;

import android.text.TextUtils;

import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.util.security.SM3Util;
import com.android.thinkive.framework.util.security.SM4Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Signing and encryption of request params with the keys a RequestBean carries (signKey,
 * springBootSecret): SM3-HMAC signatures and SM4 (ECB, padded, Base64 text) bodies.
 */
public class DataSignHelper {

    /** Decrypts an SM4 (ECB, padded) Base64 answer with key; "" when key or data is empty. */
    public static String SM4DecryptString(String key, String data) {
        return SM4Util.stringWithSM4DecryptString(key, data, SM4Util.SM4Mode.ECB_Padding);
    }

    /**
     * The params of the bean (URL-encoded when the bean encodes its url) with their signature
     * added as "sign": the SM3-HMAC, under the bean's signKey, of the params sorted by name and
     * joined as "k1=v1&k2=v2".
     */
    public static HashMap<String, String> generateSignDataMap(RequestBean requestBean) {
        HashMap<String, String> params = requestBean.getParam();
        if (params == null) {
            params = new HashMap<>();
        }
        HashMap<String, String> signed = requestBean.isEncodeURL()
                ? NetRequestUtil.urlEncodeParams(params) : new HashMap<>(params);
        List<String> keys = new ArrayList<>(signed.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(key).append('=').append(signed.get(key));
        }
        signed.put("sign", SM3Util.sm3HMacHash(requestBean.getSignKey(), text.toString()));
        return signed;
    }

    /**
     * Params for a Spring Boot server: when the bean asks for encryption and carries a
     * springBootSecret, its params become one field "data", the SM4 encryption of their JSON text.
     */
    public static void springBootSecret(RequestBean requestBean) {
        String secret = requestBean.getSpringBootSecret();
        if (!requestBean.isShouldEncrypt() || TextUtils.isEmpty(secret)) {
            return;
        }
        HashMap<String, String> params = requestBean.getParam();
        String json = new JSONObject(params == null ? new HashMap<String, String>() : params).toString();
        HashMap<String, String> encrypted = new HashMap<>();
        encrypted.put("data", SM4Util.stringWithSM4EncryptString(secret, json, SM4Util.SM4Mode.ECB_Padding));
        requestBean.setParam(encrypted);
    }
}
