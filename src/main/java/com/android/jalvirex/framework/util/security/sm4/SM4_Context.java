/*
 * Public mutable holder of a mode value, a 32-entry long array and a padding flag.
 */
package com.android.jalvirex.framework.util.security.sm4;

public class SM4_Context {
    public int mode = 1;
    public long[] sk = new long[32];
    public boolean isPadding = true;
}
