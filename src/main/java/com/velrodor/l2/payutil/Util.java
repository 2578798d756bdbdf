package com.velrodor.l2.payutil;

/**
 * Helpers of the pay pages.
 */
public class Util {

    /** "1" when the user signed in through a third party (user id not a phone number), else "0". */
    public static String isOtherLogin(String uid) {
        return uid != null && uid.matches("\\d{11}") ? "0" : "1";
    }
}
