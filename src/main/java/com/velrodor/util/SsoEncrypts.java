/*
 * The static helpers use DEFAULT_KEY for both DES and HMAC; a key given to setKey reaches only
 * encryptStr on that same instance. encryptParams, encryptParams2 and encryptParams3 differ only
 * in the map type they take.
 */
package com.velrodor.util;

import com.google.gson.Gson;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;

import java.util.HashMap;
import java.util.Map;

/**
 * 单点登录接口的参数加密：参数转 JSON 后 DES 加密为 param，再以 HmacMD5 签名为 sign；应答用同一密钥解密
 */
public class SsoEncrypts {

	/** 默认密钥（部署时配置） */
	private static final String DEFAULT_KEY = "CHANGEME";

	private String key = DEFAULT_KEY;

	public void setKey(String key) {
		this.key = key;
	}

	public String encryptStr(String str) {
		return new DES(key).encryptStr(str);
	}

	public static String encryptHMAC(byte[] data, String key) {
		return HMacMD5.encryptHMAC(data, key);
	}

	private static Map<String, String> sign(String json) {
		// A fresh instance, so the DES key here is always DEFAULT_KEY.
		SsoEncrypts se = new SsoEncrypts();
		// Line breaks are removed before param is stored and signed, so the stored text and the
		// signed text match byte for byte.
		String param = se.encryptStr(json).replaceAll("\r|\n", "");
		Map<String, String> out = new HashMap<String, String>();
		out.put("param", param);
		// The Base64 from HMacMD5 ends in a line break, dropped here.
		out.put("sign", encryptHMAC(param.getBytes(), DEFAULT_KEY).replaceAll("\r|\n", ""));
		return out;
	}

	public static Map<String, String> encryptParams(Map<String, Object> params) {
		return sign(new Gson().toJson(params));
	}

	public static Map<String, String> encryptParams2(Map<String, String> params) {
		return sign(new Gson().toJson(params));
	}

	/** 与 encryptParams 相同，供自行组装请求的调用方 */
	public static Map<String, String> encryptParams3(Map<String, Object> params) {
		return encryptParams(params);
	}

	/** 解密应答；不是密文时原样返回 */
	public static String decodeResult(String result) {
		if (result == null) {
			return null;
		}
		String plain = new DES(DEFAULT_KEY).decryptStr(result.trim());
		// DES gives null for text that is not Base64 or lacks valid padding after decryption, so
		// such replies pass through unchanged.
		return plain == null ? result : plain;
	}
}
