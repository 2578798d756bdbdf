package com.android.thinkive.framework.storage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The framework's process-wide key/value store: every instance reads and writes the same map,
 * so a value saved through one {@code new MemoryStorage()} is seen by the next; it lives as long
 * as the process.
 */
public class MemoryStorage implements IStorage {
    private static final ConcurrentHashMap<String, String> sData = new ConcurrentHashMap<>();

    public void saveData(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sData.remove(key);
        } else {
            sData.put(key, value);
        }
    }

    public String loadData(String key) {
        return key == null ? null : sData.get(key);
    }

    public void removeData(String key) {
        if (key != null) {
            sData.remove(key);
        }
    }
}
