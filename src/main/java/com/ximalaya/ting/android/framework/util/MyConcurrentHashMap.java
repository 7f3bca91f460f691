package com.ximalaya.ting.android.framework.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A concurrent map that takes nulls: putting a null key or value removes the entry instead of
 * throwing, and looking up null finds nothing.
 */
public class MyConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (key == null) {
            return null;
        }
        if (value == null) {
            return remove(key);
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public V get(Object key) {
        return key == null ? null : super.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return key != null && super.containsKey(key);
    }

    @Override
    public V remove(Object key) {
        return key == null ? null : super.remove(key);
    }
}
