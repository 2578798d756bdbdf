package com.android.thinkive.framework.util.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * SM3 of the bridge's signing: the standard's known answer for "abc", and the empty-input rule.
 */
public class SM3UtilTest {

    @Test
    public void knownAnswerAndEmptyInput() {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", SM3Util.sm3Hash("abc"));
        assertEquals(0, SM3Util.sm3Hash(new byte[0]).length);
        assertEquals(64, SM3Util.sm3HMacHash("key", "abc").length());
        assertEquals("", SM3Util.sm3HMacHash("", "abc"));
    }
}
