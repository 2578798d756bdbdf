package com.android.thinkive.framework.util.security.sm4;

import com.android.jalvirex.framework.util.security.sm4.SM4_Context;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/**
 * SM4 block cipher (GB/T 32907) in ECB and CBC over BouncyCastle's SM4 engine. The key set by
 * sm4_setkey_enc/dec is kept in this object; the context gives the direction (mode 1 encrypt,
 * 0 decrypt) and whether PKCS#7 padding is added on encryption and removed on decryption
 * (a bad padding, as from a wrong key, throws IllegalArgumentException).
 */
public class SM4 {
    private static final int BLOCK = 16;

    private final SM4Engine mEngine = new SM4Engine();

    public void sm4_setkey_enc(SM4_Context ctx, byte[] key) {
        ctx.mode = 1;
        mEngine.init(true, new KeyParameter(key));
    }

    public void sm4_setkey_dec(SM4_Context ctx, byte[] key) {
        ctx.mode = 0;
        mEngine.init(false, new KeyParameter(key));
    }

    /** start is the offset of the data in input. */
    public byte[] sm4_crypt_ecb(SM4_Context ctx, byte[] input, int start) {
        byte[] data = prepare(ctx, input, start);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += BLOCK) {
            mEngine.processBlock(data, i, out, i);
        }
        return finish(ctx, out);
    }

    public byte[] sm4_crypt_cbc(SM4_Context ctx, byte[] iv, byte[] input, int start) {
        byte[] data = prepare(ctx, input, start);
        byte[] out = new byte[data.length];
        byte[] chain = Arrays.copyOf(iv, BLOCK);
        byte[] block = new byte[BLOCK];
        for (int i = 0; i < data.length; i += BLOCK) {
            if (ctx.mode == 1) {
                for (int j = 0; j < BLOCK; j++) {
                    block[j] = (byte) (data[i + j] ^ chain[j]);
                }
                mEngine.processBlock(block, 0, out, i);
                System.arraycopy(out, i, chain, 0, BLOCK);
            } else {
                mEngine.processBlock(data, i, block, 0);
                for (int j = 0; j < BLOCK; j++) {
                    out[i + j] = (byte) (block[j] ^ chain[j]);
                }
                System.arraycopy(data, i, chain, 0, BLOCK);
            }
        }
        return finish(ctx, out);
    }

    private byte[] prepare(SM4_Context ctx, byte[] input, int start) {
        byte[] data = Arrays.copyOfRange(input, start, input.length);
        if (ctx.isPadding && ctx.mode == 1) {
            int pad = BLOCK - data.length % BLOCK;
            data = Arrays.copyOf(data, data.length + pad);
            Arrays.fill(data, data.length - pad, data.length, (byte) pad);
        }
        return data;
    }

    private byte[] finish(SM4_Context ctx, byte[] out) {
        if (ctx.isPadding && ctx.mode == 0 && out.length > 0) {
            int pad = out[out.length - 1] & 0xff;
            if (pad < 1 || pad > BLOCK || pad > out.length) {
                throw new IllegalArgumentException("bad padding");
            }
            for (int i = out.length - pad; i < out.length; i++) {
                if (out[i] != (byte) pad) {
                    throw new IllegalArgumentException("bad padding");
                }
            }
            return Arrays.copyOf(out, out.length - pad);
        }
        return out;
    }
}
