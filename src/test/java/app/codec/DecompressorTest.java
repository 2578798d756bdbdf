/*
 * Tests Decompressor.decompress on zlib and gzip streams of the same repeated text and on null. It
 * also checks that text that is not compressed, and a zlib stream cut in half, each throw
 * IllegalArgumentException.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * Compressed quote payloads (encode type 103) unpack to the bytes that were packed.
 */
public class DecompressorTest {

    /**
     * One short record repeated 200 times, so it compresses to far below its own size.
     */
    private static final byte[] DATA = "600000,浦发银行,10.23;000001,平安银行,11.05;".repeat(200).getBytes(StandardCharsets.UTF_8);

    @Test
    public void zlibAndGzipRoundTrip() throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput(DATA);
        deflater.finish();
        byte[] buf = new byte[DATA.length];
        // n is the number of compressed bytes written; copyOf trims the buffer to them.
        int n = deflater.deflate(buf);
        assertArrayEquals(DATA, Decompressor.decompress(java.util.Arrays.copyOf(buf, n)));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(DATA);
        }
        assertArrayEquals(DATA, Decompressor.decompress(out.toByteArray()));
        // null in gives null out, not an exception.
        assertNull(Decompressor.decompress(null));
    }

    @Test
    public void dataThatIsNotCompressedIsRejected() {
        try {
            Decompressor.decompress("plain text".getBytes(StandardCharsets.UTF_8));
            fail();
        } catch (IllegalArgumentException expected) {
            // not zlib
        }
        Deflater deflater = new Deflater();
        deflater.setInput(DATA);
        deflater.finish();
        byte[] buf = new byte[DATA.length];
        int n = deflater.deflate(buf);
        try {
            // Half of the compressed bytes: a stream with no end must throw, not return partial
            // data.
            Decompressor.decompress(java.util.Arrays.copyOf(buf, n / 2));
            fail("a cut payload must not pass as complete");
        } catch (IllegalArgumentException expected) {
            // truncated
        }
    }
}
