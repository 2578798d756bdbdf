/*
 * Gathers ints and strings as bytes in one buffer and hashes the whole buffer only when hash is
 * called; reset empties it for the next set of values, and HashCode just wraps the int.
 */
package app.hash;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 32-bit MurmurHash3 (seed 0) of the values put since the last reset. Ints go in as four
 * little-endian bytes, strings as their UTF-8 bytes. Not thread-safe: callers that share one
 * hasher lock around reset, put and hash.
 */
public final class Hasher {

    private static final int C1 = 0xcc9e2d51;
    private static final int C2 = 0x1b873593;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private Hasher() {
    }

    public static Hasher create() {
        return new Hasher();
    }

    public void reset() {
        buffer.reset();
    }

    /**
     * Example: putInt(0x01020304) appends 04 03 02 01, lowest byte first;
     * ByteArrayOutputStream.write keeps only the low eight bits of each shifted value.
     */
    public void putInt(int value) {
        buffer.write(value);
        buffer.write(value >>> 8);
        buffer.write(value >>> 16);
        buffer.write(value >>> 24);
    }

    public void putString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buffer.write(bytes, 0, bytes.length);
    }

    public HashCode hash() {
        return new HashCode(murmur3(buffer.toByteArray()));
    }

    static int murmur3(byte[] data) {
        int h = 0;
        int len = data.length;
        int blocks = len / 4;
        // Each full four-byte block is read little-endian, mixed, folded into h and rotated; a
        // 9-byte input gives two blocks and one tail byte.
        for (int i = 0; i < blocks; i++) {
            int k = (data[4 * i] & 0xff) | (data[4 * i + 1] & 0xff) << 8
                    | (data[4 * i + 2] & 0xff) << 16 | (data[4 * i + 3] & 0xff) << 24;
            h ^= mixK(k);
            h = Integer.rotateLeft(h, 13) * 5 + 0xe6546b64;
        }
        int k = 0;
        int tail = blocks * 4;
        // The cases fall through on purpose: three tail bytes gather bytes 2, 1 and 0 into k
        // before a single mix, and a length that is a multiple of four skips the tail.
        switch (len & 3) {
            case 3:
                k ^= (data[tail + 2] & 0xff) << 16;
            case 2:
                k ^= (data[tail + 1] & 0xff) << 8;
            case 1:
                k ^= data[tail] & 0xff;
                h ^= mixK(k);
            default:
                break;
        }
        // Mixing in the length separates inputs that differ only by trailing zero bytes; the shift
        // and multiply steps after it spread each bit across the result.
        h ^= len;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h;
    }

    private static int mixK(int k) {
        k *= C1;
        k = Integer.rotateLeft(k, 15);
        return k * C2;
    }

    /** The result of {@link #hash()}. */
    public static final class HashCode {
        private final int value;

        HashCode(int value) {
            this.value = value;
        }

        public int asInt() {
            return value;
        }
    }
}
