/*
 * Reads an encrypted XML config from the app assets, decrypts it with AES and copies two key
 * strings out of it into static fields. loadUserKeys must run before either field is read. Until
 * then, or if any step fails, the fields stay null or keep values from an earlier call.
 */
package app.config3;

import android.content.Context;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;

import app.util2.IoUtils;

public class UserKeyLoader {

    /**
     * Set from the text of a user_public_key element; a later element of the same name overwrites
     * an earlier one.
     */
    public static String passwordPublicKey;
    public static String mobilePublicKey;

    public static void loadUserKeys(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("up_user_sdk_config.xml");
            // A null result from readStream skips decryption and parsing entirely.
            byte[] bytes = IoUtils.readStream(inputStream, 10240L);
            if (bytes != null) {
                byte[] result = decryptAes(bytes);
                if (result != null) {
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    xmlPullParser.setInput(new ByteArrayInputStream(result), "UTF-8");
                    int eventType = xmlPullParser.getEventType();
                    // Walks every event to the end of the document; nextText consumes a matched
                    // element's text, so the following next() moves on past it.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String name = xmlPullParser.getName();
                            if ("user_public_key".equals(name)) {
                                passwordPublicKey = xmlPullParser.nextText();
                            } else if ("user_public_key2".equals(name)) {
                                mobilePublicKey = xmlPullParser.nextText();
                            }
                        }
                        eventType = xmlPullParser.next();
                    }
                }
            }

        } catch (Exception e) {
            // ignore
        } finally {
            // Runs whether parsing succeeded or threw; the catch above swallows every exception,
            // so failures leave no trace.
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Decrypts the whole buffer in one doFinal call, using a key built from a fixed string's bytes
     * in the platform default charset; empty input and any failure, such as bad padding, yield
     * null.
     */
    private static byte[] decryptAes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecureRandom random = new SecureRandom();
            cipher.init(Cipher.DECRYPT_MODE, keySpec, random);
            return cipher.doFinal(bytes);
        } catch (Throwable t) {
            return null;
        }
    }
}
