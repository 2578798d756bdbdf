/*
 * Holds the payment settings as string constants. WeChat Pay uses a merchant ID, an API key and an
 * app ID, and Alipay uses a partner ID, a seller account, an RSA private key and its public key.
 * AppRegister reads APP_ID when it registers the app with WeChat.
 */
package com.velrodor.l2.payutil;

public class L2PayConstant {

    /**
     * 微信支付商户号
     */
    public static final String MCH_ID = "YOUR_MCH_ID";

    /**
     * 微信支付API密钥
     */
    public static final String API_KEY = "YOUR_API_KEY";

    /**
     * 微信开发平台上应用的唯一标识
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // 商户号
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户私钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    // 支付宝公钥
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
}
