/*
 * Turns compressed quote payloads back into bytes: decompress checks the first two bytes for the
 * gzip magic and picks gunzip or raw zlib inflate; both copy output through an 8 KB buffer, and
 * format errors from either become IllegalArgumentException.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

/**
 * Unpacks the compressed payloads of quote packets: zlib, or gzip when the data starts with the
 * gzip magic bytes.
 */
public final class Decompressor {

    private Decompressor() {
    }

    /** The unpacked bytes; null stays null. Data in neither format throws IllegalArgumentException. */
    public static byte[] decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // Example: data beginning 1f 8b goes to gunzip; anything else, including data shorter
            // than two bytes, goes to the inflater.
            if (data.length >= 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
                return gunzip(data);
            }
            return inflate(data);
        } catch (IOException | DataFormatException e) {
            throw new IllegalArgumentException("not compressed data", e);
        }
    }

    private static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            // The fourfold capacity is only a starting size; the stream grows as output arrives.
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // No output while the inflater wants more input or a preset dictionary means the
                // data ended before the stream did; without this check finished() would stay false
                // and the loop would never end.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("truncated data");
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // end frees the inflater's native memory even when inflating throws.
            inflater.end();
        }
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
