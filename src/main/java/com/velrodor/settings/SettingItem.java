package com.velrodor.settings;

/**
 * One row of the settings list: its type, the cache size in bytes shown by the clear-cache row and
 * whether notifications are on for the notification row.
 */
public class SettingItem {
    public final int type;
    public long cacheSize;
    public boolean notificationEnabled;

    public SettingItem(int type) {
        this.type = type;
    }
}
