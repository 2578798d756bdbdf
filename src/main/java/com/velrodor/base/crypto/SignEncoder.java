package com.velrodor.base.crypto;

import crypto.DigestUtil;

/**
 * The sign of a user id and time: MD5 of the joined text with the key, in lower-case hex.
 */
public final class SignEncoder {

    private SignEncoder() {
    }

    public static String encode(String text) {
        return DigestUtil.digest(text);
    }
}
