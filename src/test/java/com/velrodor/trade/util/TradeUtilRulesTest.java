/*
 * Checks that the DES and Blowfish helpers round-trip a JSON string and that another key does not
 * restore it. It checks that SSO parameters carry an HMAC computed over the exact single-line
 * param string sent. It also checks the initial-letter and full pinyin spellings the trade code
 * search uses.
 */
package com.velrodor.trade.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The legacy request ciphers round-trip, a wrong key does not give the text back, SSO parameters
 * are signed over what is sent, and the pinyin used by the trade code search is spelled out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeUtilRulesTest {

    /**
     * JSON with a Chinese value, so the round trips also cover multi-byte UTF-8 text.
     */
    private static final String JSON = "{\"uid\":\"13800000000\",\"name\":\"张三\"}";

    @Test
    public void desAndBlowfishRoundTrip() {
        DES des = new DES("k3y-0001");
        String enc = des.encryptStr(JSON);
        assertNotEquals(JSON, enc);
        assertEquals(JSON, des.decryptStr(enc));
        // A wrong key must return some other string; a throw would fail the test as well.
        assertNotEquals(JSON, new DES("other-01").decryptStr(enc));

        String bf = BlowFish.encrypt(JSON, "13800000000");
        assertEquals(JSON, BlowFish.decrypt(bf, "13800000000"));
        // The Blowfish key is a mobile number, and a different one must not decrypt the text.
        assertNotEquals(JSON, BlowFish.decrypt(bf, "13900000000"));
    }

    @Test
    public void ssoParamsAreSignedOverTheSentParam() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", "13800000000");
        Map<String, String> sent = SsoEncrypts.encryptParams(params);
        String param = sent.get("param");
        // param must be one line, since the sign is computed over the string as sent.
        assertFalse(param.contains("\n"));
        // The expected sign is the HMAC of param with CR and LF removed, so it matches the
        // single-line form sent.
        assertEquals(SsoEncrypts.encryptHMAC(param.getBytes(), "CHANGEME").replaceAll("\r|\n", ""), sent.get("sign"));
        assertTrue(SsoEncrypts.decodeResult(param).contains("13800000000"));
    }

    @Test
    public void pinyinForCodeSearch() {
        assertEquals("zgpa", PinYin4j.converterToFirstSpell("中国平安"));
        assertEquals("zhongguopingan", PinYin4j.converterToSpell("中国平安"));
        // Trailing digits are kept as they are after the initials.
        assertEquals("zgpa600", PinYin4j.converterToFirstSpell("中国平安600"));
    }
}
