/*
 * Holds payment settings in static fields that PayLauncher reads. loadConfig picks a test or
 * production base from a stored flag and builds the notify URLs from it, then decrypts a bundled
 * XML asset with AES and copies five platform keys out of it. Until loadConfig runs, every string
 * field is empty, so PayLauncher.isPayAvailable reports WeChat as unavailable and getNotifyUrl
 * yields an empty URL. The two setters store the test flags in the same preferences file that
 * loadConfig reads.
 */
package app.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;

import app.util2.IoUtils;

public class PaySecretConfig {
    public static String wechatPlatformKey = "";
    public static String wechatAppSecret = "";
    /**
     * Empty until loadConfig parses the matching tag; PayLauncher.isPayAvailable needs both
     * wechatMchId and wechatApiKey to be non-empty before it reports WeChat as available.
     */
    public static String wechatMchId = "";
    public static String wechatApiKey = "";
    public static String qqPlatformKey = "";

    /**
     * loadConfig sets this to the test base when payTestEnabled is true and to the production base
     * otherwise; each notify URL below is this base plus a fixed path.
     */
    private static String payBaseUrl = "";
    public static String wechatDduNotifyUrl = "";
    public static String wechatNotifyUrl = "";

    public static String alipayDduNotifyUrl = "";
    public static String alipayNotifyUrl = "";

    public static boolean payTestEnabled = false;
    /**
     * When true, PayLauncher.startPay parses 0.01 as the amount instead of the caller's
     * totalAmount.
     */
    public static boolean priceTestEnabled = false;

    /**
     * Decrypts with AES in ECB mode with PKCS5 padding, keyed by the bytes of a fixed string. It
     * returns null for null or empty input and for any failure, such as input whose length is not
     * a multiple of 16, so callers only need a null check.
     */
    private static byte[] decryptConfig(byte[] key1) {
        if (key1 == null || key1.length == 0) {
            return null;
        }
        try {
            SecretKeySpec key = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new SecureRandom());
            return cipher.doFinal(key1);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Flags and URLs are set before the asset is opened, so they keep their values even when the
     * asset is missing or fails to decrypt. Any exception is swallowed, and the key fields keep
     * whatever they held before.
     */
    public static void loadConfig(Context context) {
        InputStream is = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences("secret_config", Context.MODE_PRIVATE);
            priceTestEnabled = preferences.getBoolean("env_pay_price", false);
            payTestEnabled = preferences.getBoolean("env_pay", false);
            payBaseUrl = payTestEnabled ? "http://paytest.example" : "http://netpay.example";

            wechatDduNotifyUrl = payBaseUrl + "/wxpay_service/dduNativeNotify";
            wechatNotifyUrl = payBaseUrl + "/wxpay_service/NativeNotify";

            alipayDduNotifyUrl = payBaseUrl + "/alipay_service/ddualipaynotify";
            alipayNotifyUrl = payBaseUrl + "/alipay_service/alipaynotify";

            is = context.getAssets().open("up_open_sdk_config.xml");
            byte[] data = IoUtils.readStream(is, 10240L);
            if (data != null) {
                data = decryptConfig(data);
                if (data != null) {
                    XmlPullParser pullParser = Xml.newPullParser();
                    pullParser.setInput(new ByteArrayInputStream(data), "UTF-8");
                    int eventType = pullParser.getEventType();
                    // Walks every parse event. Only start tags with one of five known names are
                    // used, and each nextText call reads that element's text. All other tags are
                    // passed over.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String key = pullParser.getName();
                            if ("open_wechat_platform_key".equals(key)) {
                                wechatPlatformKey = pullParser.nextText();
                            } else if ("open_wechat_app_secret".equals(key)) {
                                wechatAppSecret = pullParser.nextText();
                            } else if ("open_wechat_mch_id".equals(key)) {
                                wechatMchId = pullParser.nextText();
                            } else if ("open_wechat_api_key".equals(key)) {
                                wechatApiKey = pullParser.nextText();
                            } else if ("open_qq_platform_key".equals(key)) {
                                qqPlatformKey = pullParser.nextText();
                            }
                        }
                        // After nextText the parser rests on the element's end tag, so next moves
                        // on to the following event.
                        eventType = pullParser.next();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs on both success and failure, so the asset stream is always handed to
            // closeQuietly.
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Stores the flag and updates the field, but payBaseUrl and the notify URLs are only rebuilt
     * on the next loadConfig call.
     */
    public static void setPayTestEnabled(Context context, boolean enabled) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("secret_config", Context.MODE_PRIVATE);
            preferences.edit().putBoolean("env_pay", enabled).apply();
            payTestEnabled = enabled;
        } catch (Exception e) {
        }
    }

    /**
     * Stores the flag under the key loadConfig reads back. The field is updated too, so the next
     * PayLauncher.startPay uses the new value at once.
     */
    public static void setPriceTestEnabled(Context context, boolean enabled) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("secret_config", Context.MODE_PRIVATE);
            preferences.edit().putBoolean("env_pay_price", enabled).apply();
            priceTestEnabled = enabled;
        } catch (Exception e) {
        }
    }
}
