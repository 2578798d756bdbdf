/*
 * Starts a WeChat payment through the WeChat open SDK. It takes one of two paths: a ready-signed
 * JSON payload carried in the order, or placing the order itself over HTTP and signing the
 * returned prepay id locally. In the second path, pay builds a sorted, MD5-signed XML body with
 * buildOrderXml, posts it, and reads the XML reply with parseXml. buildPayReq then turns a
 * successful reply into a signed PayReq. Both signatures come from createSign, which appends the
 * configured API key after the pairs, and every failure on either path ends in one notifyFailed
 * call on the PayManager.
 */
package com.velrodor.sdk.open.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.network.HttpClient;
import app.network.HttpRequest;
import app.network.HttpResponse;
import app.network.RequestBody2;
import app.pay.PaySecretConfig;
import app.util2.Logger2;

import crypto.DigestUtil;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信的支付类，封装调起微信进行支付的过程
 */

public class WeiXinPay {

    /**
     * One generator shared by every nonce this class creates.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Name/value pair whose list position is the order in which fields are written, both into the
     * signature string and into the XML body.
     */
    private static class NameValuePair {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        private NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * 解析返回的XML数据
     *
     * @param content 需要解析的内容
     * @return 解析后的值
     */
    private static Map<String, String> parseXml(String content) {
        // Null comes back both for null or empty input and for any parse exception, so callers
        // must treat null as a failed parse.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // The root xml tag is skipped, and every other start tag is stored with
                        // its text as one flat map; a repeated tag name keeps its last value.
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                // After nextText the parser sits on the matching end tag, so next moves on to the
                // following element.
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String generateNonce() {
        // The nonce is whatever DigestUtil.md5 returns for the decimal string of a random long.
        return DigestUtil.md5(String.valueOf(RANDOM.nextLong()));
    }

    private static String createSign(List<NameValuePair> nvps) {
        // Callers must pass pairs already in ascending name order. The input is name=value joined
        // by '&', then key= and the API key, MD5-hashed and upper-cased; for example, pairs a=1
        // and b=2 with key K hash "a=1&b=2&key=K". A null value is appended as the text "null".
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < nvps.size(); i++) {
            buf.append(nvps.get(i).getName());
            buf.append('=');
            buf.append(nvps.get(i).getValue());
            buf.append('&');
        }
        buf.append("key=").append(PaySecretConfig.wechatApiKey);
        String sign = DigestUtil.md5(buf.toString());
        // A null or empty digest skips upper-casing and is returned as is.
        if (!TextUtils.isEmpty(sign)) {
            sign = sign.toUpperCase();
        }
        return sign;
    }

    private static PayReq buildPayReq(Map<String, String> xml) {
        // Only prepay_id comes from the reply; app id and merchant id come from config, and nonce
        // and timestamp are fresh, with package fixed to the literal the SDK request carries.
        PayReq payReq = new PayReq();
        payReq.appId = PaySecretConfig.wechatPlatformKey;
        payReq.partnerId = PaySecretConfig.wechatMchId;
        payReq.prepayId = xml.get("prepay_id");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = generateNonce();
        // The timestamp is in whole seconds; 12345678 ms becomes "12345".
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // Pairs are added already sorted by name, which createSign depends on, so any new field
        // must go in its sorted place.
        List<NameValuePair> params = new LinkedList<>();
        params.add(new NameValuePair("appid", payReq.appId));
        params.add(new NameValuePair("noncestr", payReq.nonceStr));
        params.add(new NameValuePair("package", payReq.packageValue));
        params.add(new NameValuePair("partnerid", payReq.partnerId));
        params.add(new NameValuePair("prepayid", payReq.prepayId));
        params.add(new NameValuePair("timestamp", payReq.timeStamp));
        String sign = createSign(params);
        payReq.sign = sign;
        return payReq;
    }

    /**
     * Copies the server payload field by field; optString turns any missing key into an empty
     * string instead of throwing.
     */
    private static PayReq parsePayReq(JSONObject jsonObject) {
        PayReq payReq = new PayReq();
        payReq.appId = jsonObject.optString("appid");
        payReq.partnerId = jsonObject.optString("partnerid");
        payReq.prepayId = jsonObject.optString("prepayid");
        payReq.packageValue = jsonObject.optString("package");
        payReq.nonceStr = jsonObject.optString("noncestr");
        payReq.timeStamp = jsonObject.optString("timestamp");
        payReq.sign = jsonObject.optString("sign");
        return payReq;
    }

    private static String buildOrderXml(String orderNo, double amount, String orderName, String notifyUrl) {
        // Scales by 100 through decimal strings, so 12.34 gives exactly 1234 rather than a
        // binary-rounded 1233.99…; intValue then drops any fraction left, so 0.015 gives 1.
        BigDecimal result = new BigDecimal(Double.toString(amount)).multiply(new BigDecimal(Integer.toString(100)));
        int realAmount = result.intValue();
        List<NameValuePair> params = new LinkedList<>();
        params.add(new NameValuePair("appid", PaySecretConfig.wechatPlatformKey));
        params.add(new NameValuePair("body", orderName));
        params.add(new NameValuePair("mch_id", PaySecretConfig.wechatMchId));
        params.add(new NameValuePair("nonce_str", generateNonce()));
        params.add(new NameValuePair("notify_url", notifyUrl));
        params.add(new NameValuePair("out_trade_no", orderNo));
        params.add(new NameValuePair("total_fee", String.valueOf(realAmount)));
        params.add(new NameValuePair("trade_type", "APP"));

        // Sorted by name because createSign signs the pairs in list order; pairs with empty names
        // are pushed to the end.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                if (TextUtils.isEmpty(lhs.getName())) {
                    return 1;
                }
                if (TextUtils.isEmpty(rhs.getName())) {
                    return -1;
                }
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        String sign = createSign(params);
        // sign is added only after signing, so it never becomes part of its own input.
        params.add(new NameValuePair("sign", sign));
        return toXml(params);
    }

    public static void pay(Context context, UPPayOrder order) {
        Logger2.d("PAY", "WeiXinPay: %s", order);
        boolean hasError = false;
        String errorMsg = "";
        // A non-empty payInfo is parsed as a JSON object with the keys read by parsePayReq, and
        // the order is never placed here; otherwise the order fields drive a full unified order.
        // Success is not reported from this method, only failure.
        if (!TextUtils.isEmpty(order.payInfo)) {
            Logger2.d("PAY", "WeiXinPay SendReq payInfo: %s", order.payInfo);
            try {
                JSONObject jsonObject = new JSONObject(order.payInfo);
                PayReq payReq = parsePayReq(jsonObject);
                // On this path the API is created and registered with the app id from the payload,
                // not the configured one.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(context, payReq.appId);
                wxApi.registerApp(payReq.appId);
                boolean result = wxApi.sendReq(payReq);
                Logger2.d("PAY", "WeiXinPay SendReq Result: %b", result);
                if (!result) {
                    hasError = true;
                }
            } catch (JSONException e) {
                Logger2.d("PAY", "WeiXinPay SendReq error: %s", e.getMessage());
                hasError = true;
                errorMsg = "json parse error";
            }
        } else {
            // The body is encoded with the platform default charset by getBytes.
            String xml = buildOrderXml(order.orderNo, order.amount, order.orderName, order.notifyUrl);
            HttpRequest request = HttpRequest.post("https://api.mch.weixin.qq.com/pay/unifiedorder", new RequestBody2(xml.getBytes()));
            // The call returns the finished response, so the calling thread waits for the whole
            // round trip.
            HttpResponse response = HttpClient.getInstance().execute(request);
            String bodyString = response.getBodyString();
            Logger2.d("PAY", "WeiXinPay Order Result: %d|%s", response.statusCode, bodyString);
            if (response.isSuccessful() && !TextUtils.isEmpty(bodyString)) {
                Map<String, String> result = parseXml(bodyString);
                if (result != null) {
                    // A failed return_code reports return_msg and a failed result_code reports
                    // err_code_des; either message is null when the reply lacks that tag.
                    if (TextUtils.equals(result.get("return_code"), "SUCCESS")) {
                        if (TextUtils.equals(result.get("result_code"), "SUCCESS")) {
                            PayReq payReq = buildPayReq(result);
                            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, PaySecretConfig.wechatPlatformKey);
                            wxapi.registerApp(PaySecretConfig.wechatPlatformKey);
                            boolean flag = wxapi.sendReq(payReq);
                            Logger2.d("PAY", "WeiXinPay SendReq Result: %b", flag);
                            if (!flag) {
                                hasError = true;
                            }
                        } else {
                            // resultCode失败
                            hasError = true;
                            errorMsg = result.get("err_code_des");
                        }
                    } else {
                        // returnCode失败
                        hasError = true;
                        errorMsg = result.get("return_msg");
                    }
                } else {
                    // 解析失败
                    hasError = true;
                }
            } else {
                // 下单失败
                hasError = true;
            }
        }
        // At most one failure notification per call; errorMsg stays empty when sendReq returns
        // false, the reply does not parse, or the HTTP call fails.
        if (hasError) {
            PayManager.getInstance(context).notifyFailed(errorMsg);
        }
    }

    private static String toXml(List<NameValuePair> list) {
        // Null or empty input yields null. Names become raw tags and values sit in CDATA, so
        // body=Test gives <body><![CDATA[Test]]></body>.
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder xmlBuilder = new StringBuilder();
        xmlBuilder.append("<xml>");
        for (int i = 0; i < list.size(); i++) {
            xmlBuilder.append("<").append(list.get(i).getName()).append(">");
            xmlBuilder.append("<![CDATA[");
            xmlBuilder.append(list.get(i).getValue());
            xmlBuilder.append("]]>");
            xmlBuilder.append("</").append(list.get(i).getName()).append(">");
        }
        xmlBuilder.append("</xml>");
        return xmlBuilder.toString();
    }
}
