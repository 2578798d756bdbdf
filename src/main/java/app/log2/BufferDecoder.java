package app.log2;

import android.util.Base64;

/**
 * Decodes a packet buffer of encode type 101: the JCE bytes sent as Base64 text.
 */
public final class BufferDecoder {

    private BufferDecoder() {
    }

    public static byte[] decode(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }
        return Base64.decode(data, Base64.DEFAULT);
    }
}
