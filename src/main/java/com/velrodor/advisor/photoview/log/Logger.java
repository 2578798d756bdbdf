/*
 * Logging contract with verbose, info, warn, debug and error levels, each taking a tag and
 * message, optionally with a Throwable, and returning an int.
 */
package com.velrodor.advisor.photoview.log;

public interface Logger {
    int v(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int d(String tag, String msg);

    int e(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg, Throwable tr);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg, Throwable tr);
}
