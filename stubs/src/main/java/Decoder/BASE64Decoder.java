package Decoder;

import java.io.IOException;
import java.util.Base64;

/** Stand-in for the "Decoder" BASE64 jar's decoder: standard Base64 (java.util.Base64), line breaks ignored. */
public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
