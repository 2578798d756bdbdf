/*
 * Copies a stream to its end through an 8192-byte buffer and closes streams without throwing;
 * FileUtil.copy uses both and does the closing in its finally block.
 */
package com.velrodor.taf.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: copy all of a stream, close without throwing.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        // Stops at -1, the end of the stream. Neither stream is closed here; the caller owns both.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
