package com.jalvirex.mobile.account.certificate.util;

/**
 * Base64 of the account-opening certificate helpers: decode reads standard Base64 text (line
 * breaks allowed) back into its bytes.
 */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
