package com.jalvirex.mobile.account.idscaner;

import java.lang.reflect.Method;

import exocr.idcard.IDCardManager;

/**
 * Settings of the ID card engine that not every engine build's IDCardManager has: they are applied
 * when the build in the app has them, and left out otherwise.
 */
public class IDCardManagerCompat {

    /** The scan mode and its time limit in seconds, for builds whose manager takes them. */
    public static void setScanMode(int mode, int seconds) {
        try {
            Method setScanMode = IDCardManager.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.invoke(IDCardManager.getInstance(), mode, seconds);
        } catch (NoSuchMethodException e) {
            // this engine build scans in its one mode
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
