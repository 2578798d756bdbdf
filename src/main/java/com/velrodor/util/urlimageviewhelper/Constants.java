/*
 * Shared constants for the image helper: a logging switch with its tag, and the Android API level
 * numbers 11 and 21.
 */
package com.velrodor.util.urlimageviewhelper;

/**
 * UrlImageViewHelper Constants
 */
public interface Constants {

    public static final boolean LOG_ENABLED = false;
    static final String LOGTAG = "UrlImageViewHelper";
    
    final static int HONEYCOMB = 11;
    public final static int ANDROID50 = 21;
}
