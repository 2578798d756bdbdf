package com.android.thinkive.framework.util.security.sm3;

/**
 * The framework's SM3 digest (GB/T 32905): the BouncyCastle one, 32-byte output.
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {
}
