package com.velrodor.g.d;

/**
 * Keys of the open SDK (short names as its callers use them): {@code e} is the Weibo app key.
 */
public final class a_2 {
    public static final String e = "1234567890";

    private a_2() {
    }
}
