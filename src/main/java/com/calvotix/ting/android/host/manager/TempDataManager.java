/*
 * Holds temporary key-value data in memory through one shared instance, with a separate map for
 * each value type, so the same key can hold one value of each type at once. Each map is created on
 * its first save. Getters return false, 0 or null when the map does not exist yet or the key is
 * absent, so a missing value looks the same as a stored default. Objects can be kept by weak
 * reference, which lets them be collected, or by strong reference until removed. Nothing is
 * written to storage, so all values are lost when the process ends.
 */
package com.calvotix.ting.android.host.manager;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TempDataManager {

    private Map<String, Boolean> booleanMap;
    private Map<String, Integer> intMap;
    private Map<String, Long> longMap;
    private Map<String, Float> floatMap;
    private Map<String, Double> doubleMap;
    /**
     * Values here can be cleared by garbage collection at any time after the caller drops its own
     * reference.
     */
    private Map<String, WeakReference> objectWRMap;
    /**
     * Holds strong references, so entries stay until removeStrongRefObject is called.
     */
    private volatile Map<String, Object> objectMap;


    private static class Holder {
        static TempDataManager sManager = new TempDataManager();
    }

    public static TempDataManager getInstance(){
        return Holder.sManager;
    }

    public void saveBoolean(String key, boolean value) {
        if(booleanMap == null) {
            booleanMap = new HashMap<>();
        }

        booleanMap.put(key, value);
    }

    public void saveInt(String key, int value) {
        if(intMap == null) {
            intMap = new HashMap<>();
        }

        intMap.put(key, value);
    }

    public void saveLong(String key, long value) {
        if(longMap == null) {
            longMap = new HashMap<>();
        }

        longMap.put(key, value);
    }

    public void saveFloat(String key, float value) {
        if(floatMap == null) {
            floatMap = new HashMap<>();
        }

        floatMap.put(key, value);
    }

    public void saveDouble(String key, double value) {
        if(doubleMap == null) {
            doubleMap = new HashMap<>();
        }

        doubleMap.put(key, value);
    }

    public void saveObject(String key, Object value) {
        if(objectWRMap == null) {
            objectWRMap = new HashMap<>();
        }

        // Saving null stores a reference whose get returns null, which gives the same result as an
        // absent key.
        WeakReference<Object> weakReference = new WeakReference<Object>(value);
        objectWRMap.put(key, weakReference);
    }

    public void saveStrongRefObject(String key, Object value) {
        if(objectMap == null) {
            objectMap = new ArrayMap<>();
        }

        objectMap.put(key, value);
    }

    public boolean getBoolean(String key) {
        if(booleanMap == null) {
            return false;
        }

        Boolean value = booleanMap.get(key);

        return value != null ? value.booleanValue() : false;
    }

    public int getInt(String key) {
        if(intMap == null) {
            return 0;
        }

        Integer value = intMap.get(key);

        return value != null ? value.intValue() : 0;
    }

    public long getLong(String key) {
        if(longMap == null) {
            return 0;
        }

        Long value = longMap.get(key);

        return value != null ? value.longValue() : 0L;
    }

    public float getFloat(String key) {
        if(floatMap == null) {
            return 0.0f;
        }

        Float value = floatMap.get(key);

        return value != null ? value.floatValue() : 0.0f;
    }

    public double getDouble(String key) {
        if(doubleMap == null) {
            return 0.0d;
        }

        Double value = doubleMap.get(key);

        return value != null ? value.doubleValue() : 0.0d;
    }

    public Object getObject(String key) {
        if(objectWRMap == null) {
            return null;
        }

        WeakReference<Object> ref = objectWRMap.get(key);
        if(ref != null) {
            // Returns null once the referent has been collected. The emptied reference stays in
            // the map until remove is called.
            return ref.get();
        }

        return null;
    }

    public Object getStrongRefObject(String key) {
        if(objectMap == null) {
            return null;
        }

        return objectMap.get(key);
    }

    /**
     * Only removes from the weak-reference object map. Values saved with the other methods are
     * untouched.
     */
    public void remove(String key) {
        if(objectWRMap == null) {
            return;
        }

        objectWRMap.remove(key);
    }

    public void removeStrongRefObject(String key) {
        if(objectMap == null) {
            return;
        }

        objectMap.remove(key);
    }

    public void removeBoolean(String key) {
        if(booleanMap == null) {
            return;
        }

        booleanMap.remove(key);
    }

    public void removeLong(String key) {
        if(longMap == null) {
            return;
        }

        longMap.remove(key);
    }

}
