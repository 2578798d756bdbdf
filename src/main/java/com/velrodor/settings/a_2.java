package com.velrodor.settings;

/**
 * One row of the settings list: its type (a), the cache size in bytes shown by the clear-cache
 * row (b) and whether notifications are on for the notification row (c).
 */
public class a_2 {
    public final int a;
    public long b;
    public boolean c;

    public a_2(int type) {
        this.a = type;
    }
}
