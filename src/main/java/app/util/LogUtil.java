/*
 * Writes debug messages through Logger2 under one fixed tag.
 */
package app.util;

import app.util2.Logger2;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void logDebug(String message) {
        Logger2.d("UPCommonLog", message);
    }
}
