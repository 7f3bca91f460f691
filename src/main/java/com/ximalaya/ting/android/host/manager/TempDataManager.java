/*
 * Keeps temporary values in memory for the whole process, through a singleton created on first
 * getInstance. Each value type has its own map, created on its first save, so the same key can
 * hold different values in different typed maps. Getters return 0, false, "" or null when the map
 * or key is absent. Objects can be held weakly, and dropped by garbage collection, or strongly
 * until removed. getObjectLayzed turns a weakly stored IDataCallBack into its computed value on
 * first read. Every map except objectMap is a plain HashMap with no synchronization.
 */
package com.ximalaya.ting.android.host.manager;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TempDataManager {
    /**
     * Values are weak references, or null when saveObject was given null; the key stays present in
     * that case.
     */
    private Map<String, WeakReference> objectWRMap;

    /**
     * volatile only makes the map reference visible across threads; the ArrayMap itself is created
     * in saveStrongRefObject.
     */
    private volatile Map<String, Object> objectMap;
    private Map<String, Boolean> booleanMap;
    private Map<String, Integer> intMap;
    private Map<String, Long> longMap;
    private Map<String, Float> floatMap;
    private Map<String, Double> doubleMap;
    private Map<String, String> stringMap;

    /**
     * The key constants are plain strings; which typed map a key is used with is decided by the
     * caller, not checked here.
     */
    public static final String DATA_FIRST_SHOW_BOTTOM_TAB = "DATA_FIRST_SHOW_BOTTOM_TAB";
    public static final String DATA_CHILD_SLEEP_MODE_CHANGE_TO_CLOSE = "DATA_CHILD_SLEEP_MODE_CHANGE_TO_CLOSE";
    public static final String DATA_PHONE_FRIEND_INVITE_MSG = "DATA_PHONE_FRIEND_INVITE_MSG";
    public static final String DATA_PLAY_BAR_TIPS_SHOWING = "DATA_PLAY_BAR_TIPS_SHOWING";
    public static final String DATA_PLAY_BAR_TIPS_STRONG_SHOWING = "DATA_PLAY_BAR_TIPS_STRONG_SHOWING";
    public static final String DATA_BOTTOM_BULLET_CHECK = "DATA_BOTTOM_BULLET_CHECK_";
    public static final String DATA_PLAY_PAGE_INSTANT_SCRIPT_SPREAD = "DATA_PLAY_PAGE_INSTANT_SCRIPT_SPREAD_";
    public static final String DATA_PLAY_PAGE_DOC_SPREAD = "DATA_PLAY_PAGE_DOC_SPREAD_";
    public static final String DATA_PLAY_PAGE_P_SHARE_C = "DATA_PLAY_PAGE_P_SHARE_C";
    public static final String KEY_AUTO_OPEN_TO_LISTEN_PAGE = "key_auto_open_to_listen_page";
    public static final String KEY_AUTO_OPEN_TO_LISTEN_PAGE_DELETE_MODE = "key_auto_open_to_listen_page_delete_mode";
    public static final String DATA_PLAY_PAGE_OUTER_ITING_TRACK_ID = "data_play_page_outer_iting_track_id";
    public static final String KEY_NEED_OPEN_PLAY_LIST_DIALOG = "key_need_open_play_list_dialog";

    public static final String DATA_HIGHT_LIGHT_AD_SHOWING = "DATA_HIGHT_LIGHT_AD_SHOWING";
    public static final String DATA_PRIVACY_LISTEN_FLAG = "DATA_PRIVACY_LISTEN_FLAG";

    private TempDataManager() {

    }

    private static class Holder {
        static TempDataManager sManager = new TempDataManager();
    }

    public static TempDataManager getInstance() {
        return Holder.sManager;
    }

    /**
     * put overwrites any earlier value for the key; HashMap also accepts a null key.
     */
    public void saveBoolean(String key, boolean data) {
        if (booleanMap == null) {
            booleanMap = new HashMap<>();
        }
        booleanMap.put(key, data);
    }

    public void saveInt(String key, int data) {
        if (intMap == null) {
            intMap = new HashMap<>();
        }
        intMap.put(key, data);
    }

    public void saveLong(String key, long data) {
        if (longMap == null) {
            longMap = new HashMap<>();
        }
        longMap.put(key, data);
    }

    public void saveFloat(String key, float data) {
        if (floatMap == null) {
            floatMap = new HashMap<>();
        }
        floatMap.put(key, data);
    }

    public void saveDouble(String key, double data) {
        if (doubleMap == null) {
            doubleMap = new HashMap<>();
        }
        doubleMap.put(key, data);
    }

    /**
     * Null data is ignored, so this cannot clear a key and the old value stays; use removeString
     * to clear it.
     */
    public void saveString(String key, String data) {
        if (data == null) {
            return;
        }
        if (stringMap == null) {
            stringMap = new HashMap<>();
        }
        stringMap.put(key, data);
    }

    /**
     * Null data leaves the key mapped to null instead of removing it. A non-null value can
     * disappear once nothing else holds it strongly.
     */
    public void saveObject(String key, Object data) {
        if (objectWRMap == null) {
            objectWRMap = new HashMap<>();
        }
        if (data == null) {
            objectWRMap.put(key, null);
        } else {
            WeakReference wr = new WeakReference(data);
            objectWRMap.put(key, wr);
        }
    }

    /**
     * Keeps data alive until removeStrongRefObject is called; this is the only map read by
     * containsObjectKey.
     */
    public void saveStrongRefObject(String key, Object data) {
        if (objectMap == null) {
            objectMap = new ArrayMap<>();
        }
        objectMap.put(key, data);
    }

    /**
     * Checks only the strong-reference map, so keys saved with saveObject report false here.
     */
    public boolean containsObjectKey(String key) {
        if (ToolUtil.isEmptyMap(objectMap)) return false;
        return objectMap.containsKey(key);
    }

    /**
     * A missing key and a stored false both return false; containsBooleanKey tells the two apart.
     */
    public boolean getBoolean(String key) {
        if (booleanMap == null) {
            return false;
        }
        Boolean data = booleanMap.get(key);
        if (data != null) {
            return data.booleanValue();
        }
        return false;
    }

    public boolean containsBooleanKey(String key) {
        if (ToolUtil.isEmptyMap(booleanMap)) return false;
        return booleanMap.containsKey(key);
    }

    public boolean containsLongKey(String key) {
        if (ToolUtil.isEmptyMap(longMap)) return false;
        return longMap.containsKey(key);
    }

    /**
     * Returns 0 for a missing key; the overload below lets callers choose another fallback.
     */
    public int getInt(String key) {
        if (intMap == null) {
            return 0;
        }
        Integer data = intMap.get(key);
        if (data != null) {
            return data.intValue();
        }
        return 0;
    }

    public int getInt(String key, int defaultValue) {
        if (intMap == null) {
            return defaultValue;
        }
        Integer data = intMap.get(key);
        if (data != null) {
            return data.intValue();
        }
        return defaultValue;
    }

    public long getLong(String key) {
        if (longMap == null) {
            return 0;
        }
        Long data = longMap.get(key);
        if (data != null) {
            return data.longValue();
        }
        return 0;
    }

    public float getFloat(String key) {
        if (floatMap == null) {
            return 0;
        }
        Float data = floatMap.get(key);
        if (data != null) {
            return data.floatValue();
        }
        return 0;
    }

    public double getDouble(String key) {
        if (doubleMap == null) {
            return 0;
        }
        Double data = doubleMap.get(key);
        if (data != null) {
            return data.doubleValue();
        }
        return 0;
    }

    /**
     * Absent keys give an empty string, never null.
     */
    public String getString(String key) {
        if (stringMap == null) {
            return "";
        }
        String data = stringMap.get(key);
        if (data != null) {
            return data;
        }
        return "";
    }

    /**
     * Returns null when the key is absent, was saved as null, or its referent was collected.
     */
    public Object getObject(String key) {
        if (objectWRMap == null) {
            return null;
        }
        WeakReference data = objectWRMap.get(key);
        if (data != null) {
            return data.get();
        }
        return null;
    }

    /**
     * If the stored object is an IDataCallBack, runs it once, stores the result weakly under the
     * same key and returns it. Later reads return the result directly. The callback is held only
     * weakly, so it must stay referenced elsewhere until the first read, or this returns null.
     */
    public Object getObjectLayzed(String key) {
        if (objectWRMap == null) {
            return null;
        }
        WeakReference data = objectWRMap.get(key);
        if (data != null) {
            Object object = data.get();
            if (object instanceof IDataCallBack) {//说明存的是lazy数据，需要生成一次
                // Clearing first means a read of the same key from inside run sees null instead of
                // running the callback again.
                saveObject(key, null);//先清了先
                object = ((IDataCallBack) object).run();
                saveObject(key, object);//存回去
                return object;
            } else {
                return object;
            }
        }
        return null;
    }

    public Object getStrongRefObject(String key) {
        if (objectMap == null) {
            return null;
        }
        return objectMap.get(key);
    }

    /**
     * Affects only the weak-reference map; use the typed remove methods for the other maps.
     */
    public void remove(String key) {
        if (objectWRMap == null) {
            return;
        }
        objectWRMap.remove(key);
    }

    public void removeStrongRefObject(String key) {
        if (objectMap == null) {
            return;
        }
        objectMap.remove(key);
    }

    public void removeBoolean(String key) {
        if (booleanMap == null) {
            return;
        }
        booleanMap.remove(key);
    }

    /**
     * Unlike the other remove methods, this one returns early on a null key.
     */
    public void removeInt(String key) {
        if (intMap == null || key == null) {
            return;
        }
        intMap.remove(key);
    }

    public void removeLong(String key) {
        if (longMap == null) {
            return;
        }
        longMap.remove(key);
    }

    public void removeString(String key) {
        if (stringMap == null) {
            return;
        }
        stringMap.remove(key);
    }

    public boolean containsStringKey(String key) {
        if (ToolUtil.isEmptyMap(stringMap)) return false;
        return stringMap.containsKey(key);
    }

    /**
     * Producer stored through saveObject and evaluated by getObjectLayzed; its return value
     * replaces it in the weak map.
     */
    public interface IDataCallBack {
        Object run();
    }

}
