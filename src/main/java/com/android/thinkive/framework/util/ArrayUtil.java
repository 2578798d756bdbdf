package com.android.thinkive.framework.util;

/** Byte arrays of the socket packets: joining header and body, cutting fields out. */
public class ArrayUtil {

    /** first followed by second; a null array counts as empty. */
    public static byte[] addArray(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /** The bytes from start (inclusive) to end (exclusive). */
    public static byte[] cutArray(byte[] source, int start, int end) {
        byte[] cut = new byte[end - start];
        System.arraycopy(source, start, cut, 0, cut.length);
        return cut;
    }
}
