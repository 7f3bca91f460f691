package com.ximalaya.ting.android.xmabtest.utils;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Config name to xabtest id of the experiments the user was put into during this process. Every
 * instance is a view of the same process-wide map.
 */
public class XAbTestIdLocalMap extends AbstractMap<String, String> {

    private static final Map<String, String> STORE = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    @Override
    public String put(String key, String value) {
        return STORE.put(key, value);
    }

    @Override
    public Set<Entry<String, String>> entrySet() {
        return STORE.entrySet();
    }

    /** The distinct xabtest ids, comma separated. */
    public String toXAbTestIds() {
        Set<String> ids = new LinkedHashSet<>();
        synchronized (STORE) {
            ids.addAll(STORE.values());
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (id == null || id.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /** "name:id" pairs, comma separated. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        synchronized (STORE) {
            for (Entry<String, String> entry : STORE.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(entry.getKey()).append(':').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
