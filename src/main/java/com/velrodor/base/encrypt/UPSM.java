/*
 * Encrypts text for the holder of an SM2 private key. The public key is parsed and checked against
 * the curve; a random scalar k gives the point C1 = kG and the shared point kQ. The coordinates of
 * kQ feed the SM3-based key derivation that masks the message into C2, and C3 hashes x2, the
 * message and y2. All curve arithmetic is plain affine BigInteger math, and decrypt reverses the
 * layout and recomputes C3 to test a result.
 */
package com.velrodor.base.encrypt;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * SM2 public-key encryption (GB/T 32918.4) on the curve sm2p256v1, with the SM3 hash
 * (GB/T 32905): the user server takes passwords and phone numbers only in this form.
 *
 * <p>The public key is the hex of the uncompressed point, with or without its leading "04".
 * mode 0 writes C1 C2 C3 (the order of the first edition), any other mode C1 C3 C2. C1 is
 * 04 || x || y. hex true returns lower-case hex, false Base64 without line breaks.
 */
public final class UPSM {

    /**
     * Curve values used below: onCurve tests y^2 = x^3 + A*x + B modulo P, N bounds the random
     * scalar, and G is the base point (x, y) that k multiplies.
     */
    static final BigInteger P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    static final BigInteger A = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
    static final BigInteger B = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
    static final BigInteger N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
    static final BigInteger[] G = {
            new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16),
            new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16)};

    /**
     * Shared by the public encrypt; the package-level overload takes its own generator instead.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private UPSM() {
    }

    /** Null when the text is null or the key is no point of the curve. */
    public static String encrypt(String publicKey, String text, int mode, boolean hex) {
        // A null key yields null just like a null text.
        if (publicKey == null || text == null) {
            return null;
        }
        // NumberFormatException from a non-hex key is a subclass of IllegalArgumentException, so
        // such a key also gives null; other exceptions still propagate.
        try {
            byte[] out = encrypt(parseKey(publicKey), text.getBytes(StandardCharsets.UTF_8), mode, RANDOM);
            // The output is 65 + n + 32 bytes for an n-byte text; for example, 5 bytes of UTF-8
            // give 102 bytes, or 204 hex characters.
            return hex ? toHex(out) : Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static BigInteger[] parseKey(String publicKey) {
        // A 130-character key starting with 04 loses those two characters, and a 128-character key
        // is used as is. Any other length is rejected, including 130 characters without the 04
        // prefix.
        String key = publicKey.trim();
        if (key.length() == 130 && key.startsWith("04")) {
            key = key.substring(2);
        }
        if (key.length() != 128) {
            throw new IllegalArgumentException("bad SM2 public key");
        }
        // The first 64 hex digits are x and the last 64 are y; both read as non-negative because
        // the radix form carries no sign.
        BigInteger[] point = {new BigInteger(key.substring(0, 64), 16), new BigInteger(key.substring(64), 16)};
        // Rejecting points off the curve keeps bad keys out of the scalar multiplication.
        if (!onCurve(point)) {
            throw new IllegalArgumentException("key is no point of sm2p256v1");
        }
        return point;
    }

    static byte[] encrypt(BigInteger[] publicKey, byte[] message, int mode, SecureRandom random) {
        // Loops only to retry when the derived mask comes out all zero for a non-empty message,
        // since such a mask would leave C2 equal to the plaintext.
        while (true) {
            BigInteger k;
            // Rejects 0 and any value at or above N, so k lies in [1, N-1].
            do {
                k = new BigInteger(256, random);
            } while (k.signum() == 0 || k.compareTo(N) >= 0);
            // C1 = kG travels with the ciphertext; s = kQ is the shared point, which the key
            // holder recomputes as d*C1.
            BigInteger[] c1 = multiply(G, k);
            BigInteger[] s = multiply(publicKey, k);
            // Padding to 32 bytes fixes the layout of the KDF input and of C3, whatever leading
            // zeros the coordinates have.
            byte[] x2 = fixed(s[0]);
            byte[] y2 = fixed(s[1]);
            byte[] t = kdf(concat(x2, y2), message.length);
            boolean zero = true;
            for (byte b : t) {
                zero &= b == 0;
            }
            // For an empty message t is empty and counts as all zero, so the length test keeps the
            // loop from repeating forever.
            if (zero && message.length > 0) {
                continue;
            }
            byte[] c2 = new byte[message.length];
            for (int i = 0; i < message.length; i++) {
                c2[i] = (byte) (message[i] ^ t[i]);
            }
            byte[] c3 = sm3(concat(x2, message, y2));
            byte[] c1Bytes = concat(new byte[]{4}, fixed(c1[0]), fixed(c1[1]));
            // Mode 0 gives C1(65) C2(n) C3(32); any other mode gives C1(65) C3(32) C2(n).
            return mode == 0 ? concat(c1Bytes, c2, c3) : concat(c1Bytes, c3, c2);
        }
    }

    /** Decryption with the private key d; used to check the encryption against its inverse. */
    static byte[] decrypt(BigInteger d, byte[] cipher, int mode) {
        // Bytes 1..32 and 33..64 are read as unsigned x and y; byte 0 must be 04.
        BigInteger[] c1 = {new BigInteger(1, java.util.Arrays.copyOfRange(cipher, 1, 33)),
                new BigInteger(1, java.util.Arrays.copyOfRange(cipher, 33, 65))};
        if (cipher[0] != 4 || !onCurve(c1)) {
            throw new IllegalArgumentException("bad C1");
        }
        // The plaintext length is the total minus 65 bytes of C1 and 32 of C3; for example, 102
        // bytes give 5.
        int len = cipher.length - 65 - 32;
        byte[] c2 = mode == 0 ? java.util.Arrays.copyOfRange(cipher, 65, 65 + len)
                : java.util.Arrays.copyOfRange(cipher, 97, 97 + len);
        byte[] c3 = mode == 0 ? java.util.Arrays.copyOfRange(cipher, 65 + len, cipher.length)
                : java.util.Arrays.copyOfRange(cipher, 65, 97);
        // d*C1 = k*d*G = k*Q, the same shared point the encryptor used.
        BigInteger[] s = multiply(c1, d);
        byte[] x2 = fixed(s[0]);
        byte[] y2 = fixed(s[1]);
        byte[] t = kdf(concat(x2, y2), len);
        byte[] m = new byte[len];
        for (int i = 0; i < len; i++) {
            m[i] = (byte) (c2[i] ^ t[i]);
        }
        // A mismatch means a wrong key, a wrong mode or altered bytes, and then no plaintext is
        // returned.
        if (!java.util.Arrays.equals(c3, sm3(concat(x2, m, y2)))) {
            throw new IllegalArgumentException("C3 does not match");
        }
        return m;
    }

    // ---- curve arithmetic, affine coordinates; null is the point at infinity ----

    static boolean onCurve(BigInteger[] p) {
        // Both coordinates must lie in [0, P-1] before the curve equation is tested.
        if (p[0].signum() < 0 || p[0].compareTo(P) >= 0 || p[1].signum() < 0 || p[1].compareTo(P) >= 0) {
            return false;
        }
        BigInteger left = p[1].multiply(p[1]).mod(P);
        BigInteger right = p[0].pow(3).add(A.multiply(p[0])).add(B).mod(P);
        return left.equals(right);
    }

    static BigInteger[] add(BigInteger[] p, BigInteger[] q) {
        // Null is the identity, so adding it returns the other point.
        if (p == null) {
            return q;
        }
        if (q == null) {
            return p;
        }
        BigInteger lambda;
        // With equal x, either q = -p (or a doubling with y = 0), both giving the point at
        // infinity, or p = q, which takes the tangent slope (3x^2 + A) / 2y.
        if (p[0].equals(q[0])) {
            if (!p[1].equals(q[1]) || p[1].signum() == 0) {
                return null;
            }
            lambda = p[0].pow(2).multiply(BigInteger.valueOf(3)).add(A)
                    .multiply(p[1].shiftLeft(1).modInverse(P)).mod(P);
        } else {
            // The chord slope (y2 - y1) / (x2 - x1), with the division done through the modular
            // inverse.
            lambda = q[1].subtract(p[1]).multiply(q[0].subtract(p[0]).modInverse(P)).mod(P);
        }
        // x3 = lambda^2 - x1 - x2 and y3 = lambda(x1 - x3) - y1; BigInteger.mod keeps both
        // non-negative.
        BigInteger x = lambda.pow(2).subtract(p[0]).subtract(q[0]).mod(P);
        BigInteger y = lambda.multiply(p[0].subtract(x)).subtract(p[1]).mod(P);
        return new BigInteger[]{x, y};
    }

    /**
     * Double-and-add from the highest bit. For k = 5 (binary 101) the result goes null, p, 2p, 4p,
     * 5p; k = 0 has no bits and returns null.
     */
    static BigInteger[] multiply(BigInteger[] p, BigInteger k) {
        BigInteger[] result = null;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            result = add(result, result);
            if (k.testBit(i)) {
                result = add(result, p);
            }
        }
        return result;
    }

    // ---- SM3 and its key derivation ----

    static byte[] kdf(byte[] z, int length) {
        byte[] out = new byte[length];
        int offset = 0;
        // Each round hashes z with a big-endian 32-bit counter starting at 1. For length 40,
        // counter 1 gives 32 bytes and counter 2 the remaining 8; length 0 returns an empty array.
        for (int ct = 1; offset < length; ct++) {
            byte[] block = sm3(concat(z, new byte[]{(byte) (ct >>> 24), (byte) (ct >>> 16), (byte) (ct >>> 8), (byte) ct}));
            int n = Math.min(block.length, length - offset);
            System.arraycopy(block, 0, out, offset, n);
            offset += n;
        }
        return out;
    }

    static byte[] sm3(byte[] message) {
        // v starts as the hash's fixed initial state and carries the chaining value from one
        // 64-byte block to the next.
        int[] v = {0x7380166F, 0x4914B2B9, 0x172442D7, 0xDA8A0600, 0xA96F30BC, 0x163138AA, 0xE38DEE4D, 0xB0FB0E4E};
        long bitLength = (long) message.length * 8;
        // This rounds up to whole 64-byte blocks with room for the 0x80 byte and an 8-byte length.
        // For example, 55 bytes give 64, while 56 bytes give 128, because 56 + 1 + 8 exceeds 64.
        int padded = ((message.length + 8) / 64 + 1) * 64;
        byte[] data = java.util.Arrays.copyOf(message, padded);
        // copyOf leaves zeros between the 0x80 marker and the big-endian bit length in the last 8
        // bytes.
        data[message.length] = (byte) 0x80;
        for (int i = 0; i < 8; i++) {
            data[padded - 1 - i] = (byte) (bitLength >>> (8 * i));
        }
        int[] w = new int[68];
        int[] w1 = new int[64];
        for (int block = 0; block < padded; block += 64) {
            for (int j = 0; j < 16; j++) {
                int o = block + 4 * j;
                w[j] = (data[o] & 0xff) << 24 | (data[o + 1] & 0xff) << 16 | (data[o + 2] & 0xff) << 8 | (data[o + 3] & 0xff);
            }
            // Expands the 16 message words to 68; w1 then pairs each word with the one four places
            // later.
            for (int j = 16; j < 68; j++) {
                w[j] = p1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15))
                        ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
            }
            for (int j = 0; j < 64; j++) {
                w1[j] = w[j] ^ w[j + 4];
            }
            int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
            for (int j = 0; j < 64; j++) {
                int t = j < 16 ? 0x79CC4519 : 0x7A879D8A;
                int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j % 32), 7);
                int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
                // The boolean functions are XOR for the first 16 rounds and majority or choose
                // after that, and the round constant t switches at the same point.
                int ff = j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c);
                int gg = j < 16 ? e ^ f ^ g : (e & f) | (~e & g);
                int tt1 = ff + d + ss2 + w1[j];
                int tt2 = gg + h + ss1 + w[j];
                d = c;
                c = Integer.rotateLeft(b, 9);
                b = a;
                a = tt1;
                h = g;
                g = Integer.rotateLeft(f, 19);
                f = e;
                e = tt2 ^ Integer.rotateLeft(tt2, 9) ^ Integer.rotateLeft(tt2, 17);
            }
            // Feed-forward: the block's result is XORed into the previous chaining value.
            v[0] ^= a; v[1] ^= b; v[2] ^= c; v[3] ^= d; v[4] ^= e; v[5] ^= f; v[6] ^= g; v[7] ^= h;
        }
        byte[] out = new byte[32];
        // The eight state words are written big-endian into the 32-byte digest.
        for (int i = 0; i < 8; i++) {
            out[4 * i] = (byte) (v[i] >>> 24);
            out[4 * i + 1] = (byte) (v[i] >>> 16);
            out[4 * i + 2] = (byte) (v[i] >>> 8);
            out[4 * i + 3] = (byte) v[i];
        }
        return out;
    }

    private static int p1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }

    // ---- bytes ----

    static byte[] fixed(BigInteger value) {
        // toByteArray may add a leading zero sign byte (33 bytes) or be shorter. Copying the last
        // n bytes right-aligned always yields 32; for example, the value 1 becomes 31 zero bytes
        // and then 1.
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - n, out, 32 - n, n);
        return out;
    }

    static byte[] concat(byte[]... parts) {
        int len = 0;
        for (byte[] part : parts) {
            len += part.length;
        }
        byte[] out = new byte[len];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, offset, part.length);
            offset += part.length;
        }
        return out;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf keeps each nibble of a negative byte in 0..15, giving two
            // lower-case hex digits per byte.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
