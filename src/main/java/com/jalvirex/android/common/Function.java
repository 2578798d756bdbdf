/*
 * Holds the key name FUNC_NO and a set of six-digit function-number strings that go with it.
 */
package com.jalvirex.android.common;

/**
 * @Description: 功能号
 */
public class Function {

    public static final String FUNC_NO = "funcNo";
    public static final String funcNo_501302 = "501302";
    public static final String funcNo_501303 = "501303";
    public static final String funcNo_501525 = "501525";
    public static final String funcNo_501933 = "501933";
    public static final String funcNo_501932 = "501932";
    public static final String funcNo_501301 = "501301";
}
