/*
 * Wraps a LinkedHashMap that skips null keys and null values.
 */
package com.ximalaya.ting.android.upload.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request headers (or params) by name, in the order put. */
public final class StringMap {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public StringMap put(String key, Object value) {
        // A null key or value is dropped without error. Putting a key again replaces its value but
        // keeps its first position.
        if (key != null && value != null) {
            map.put(key, value);
        }
        return this;
    }

    public Object get(String key) {
        return map.get(key);
    }

    public int size() {
        return map.size();
    }

    /**
     * Returns the backing map itself, so changes made through it are not filtered for nulls.
     */
    public Map<String, Object> map() {
        return map;
    }
}
