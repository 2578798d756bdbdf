/*
 * Map whose values are held through SoftReference, so the garbage collector may reclaim them under
 * memory pressure. Hashtable makes each single operation synchronized.
 */
package com.velrodor.util.urlimageviewhelper;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K,V> {
    Hashtable<K,SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();
    public V put(K key, V value) {
        SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
        // Returns null both when no entry existed and when the old value had already been
        // reclaimed.
        return old == null ? null : old.get();
    }
    
    public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        if (val == null)
            return null;
        V ret = val.get();
        // 已被回收的引用从表中移除
        if (ret == null)
            mTable.remove(key);
        return ret;
    }
    
    public V remove(K key) {
        SoftReference<V> val = mTable.remove(key);
        return val == null ? null : val.get();
    }
}
