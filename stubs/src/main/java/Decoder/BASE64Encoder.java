package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the "Decoder" BASE64 jar's encoder: standard Base64 (java.util.Base64) with the
 * jar's line breaks, a "\n" after every 76 characters.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        byte[] encoded = Base64.getMimeEncoder(76, new byte[]{'\n'}).encode(data);
        return new String(encoded, StandardCharsets.US_ASCII);
    }
}
