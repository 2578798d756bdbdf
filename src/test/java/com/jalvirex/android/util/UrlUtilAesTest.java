/*
 * Reads loginMobile with UrlUtil, encrypts it with the app's AES class and writes it back with
 * updateUrl. It then decrypts the new value with the platform Cipher to show the two agree. A
 * second test pins the result for a URL with no query.
 */
package com.jalvirex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The opening URL's loginMobile is replaced by its AES text, as OpenMainActivity does, and the rest stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilAesTest {

    @Test
    public void loginMobileIsEncryptedInPlace() throws Exception {
        String url = "file:///android_asset/open.html?channel=up&loginMobile=13800138000&step=1";
        String mobile = UrlUtil.getParameterValue(url, "loginMobile");
        assertEquals("13800138000", mobile);

        String cipherText = new AES("REPLACE_WITH_KEY").encrypt(mobile);
        // updateUrl replaces only the named parameter's value. Channel before it and step after it
        // are checked below to show neither neighbour loses its pair.
        String newUrl = UrlUtil.updateUrl(url, "loginMobile", cipherText);

        String sent = UrlUtil.getParameterValue(newUrl, "loginMobile");
        assertNotEquals(mobile, sent);
        assertEquals("1", UrlUtil.getParameterValue(newUrl, "step"));
        assertEquals("up", UrlUtil.getParameterValue(newUrl, "channel"));

        // Decrypting outside the AES class pins its scheme. It uses ECB with PKCS5 padding, takes
        // the UTF-8 bytes of the key string as the key, and uses Base64 without line wraps as the
        // text form.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals(mobile, new String(cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }

    @Test
    public void urlWithoutQueryGivesEmptyValue() {
        // A URL with no query gives an empty string, not null, so callers can compare the result
        // without a null check.
        assertEquals("", UrlUtil.getParameterValue("file:///android_asset/open.html", "loginMobile"));
    }
}
