package com.android.thinkive.framework.storage;

/** A key/value store of the framework (memory, database ...). */
public interface IStorage {

    void saveData(String key, String value);

    String loadData(String key);

    void removeData(String key);
}
