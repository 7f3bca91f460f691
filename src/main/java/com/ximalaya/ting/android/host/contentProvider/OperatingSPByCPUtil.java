/*
 * Stores and reads single typed values in an MMKV file named operation_mmkv; no content provider
 * is called, despite the method names. init sets up MMKV lazily, once, under double-checked
 * locking. Every public method calls init first except update, which skips the write while the
 * shared instance is still null. Writes choose a getter by the runtime class of the value, reads
 * choose one by the Class argument, and a read returns the default when the key is absent.
 */
package com.ximalaya.ting.android.host.contentProvider;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Locale;

public class OperatingSPByCPUtil {

    private static final String FILENAME_OPERATION = "operation_mmkv";
    /**
     * Shared by all methods and null until the first init call.
     */
    private static MMKVUtil mmkvUtil;

    /**
     * The outer check avoids taking the lock once the instance is set. The inner check stops two
     * threads that both saw null from initializing twice.
     */
    private static void init(Context context) {
        if (mmkvUtil == null) {
            synchronized (OperatingSPByCPUtil.class) {
                if (mmkvUtil == null) {
                    MMKVUtil.initialize(context);
                    mmkvUtil = MMKVUtil.getInstance(FILENAME_OPERATION);
                }
            }
        }
    }

    public static <T> void saveValueByContentProvider(Context context, Class<T> clazz, String name, T value) {
        if (null == clazz) return;
        // The type is the lowercased simple class name, so Integer.class gives "integer" and
        // matches TYPE_INTERGEN. This check runs only in debug builds, and Float or Double values
        // are not checked.
        String type = clazz.getSimpleName().toLowerCase(Locale.getDefault());
        if (ConstantsOpenSdk.isDebug) {
            // Example: String.class with the value 5 gives "string" and fails the instanceof test,
            // so a debug build throws. A release build skips this check and stores 5 as an int,
            // because update chooses by the value's class.
            if (
                            ((MulitProcessOperatingSPContentProvider.TYPE_STRING.equals(type)
                                            && !(value instanceof String))
                                            || ((MulitProcessOperatingSPContentProvider.TYPE_INT.equals(type) || MulitProcessOperatingSPContentProvider.TYPE_INTERGEN.equals(type))
                                            && !(value instanceof Integer))
                                            || (MulitProcessOperatingSPContentProvider.TYPE_BOOLEAN.equals(type)
                                            && !(value instanceof Boolean))
                                            || (MulitProcessOperatingSPContentProvider.TYPE_LONG.equals(type)
                                            && !(value instanceof Long))
                            )
            ) {
                throw new RuntimeException("类型和值不匹配  " + name);
            }
        }
        init(context);
        update(name, value);
    }

    /**
     * Dispatches on the runtime class of value. The call is always logged, but null or any other
     * class is not stored.
     */
    public static void update(String name, Object value) {
        Logger.log("OperatingSPByCPUtil : update name = " + name + "    value=" + value);
        if (mmkvUtil != null) {
            if (value instanceof Boolean)
                mmkvUtil.saveBoolean(name, (Boolean) value);
            else if (value instanceof String)
                mmkvUtil.saveString(name, String.valueOf(value));
            else if (value instanceof Integer)
                mmkvUtil.saveInt(name, (Integer) value);
            else if (value instanceof Long)
                mmkvUtil.saveLong(name, (Long) value);
            else if (value instanceof Float)
                mmkvUtil.saveFloat(name, (Float) value);
            else if (value instanceof Double)
                mmkvUtil.saveDouble(name, (Double) value);
        }

    }

    /**
     * A null clazz or context returns the default without touching storage. The key is checked
     * first, so an absent key yields defultValue rather than the MMKV getter's own fallback.
     */
    public static <T> T getValueByContentProvider(Context context, Class<T> clazz, String name, T defultValue) {
        if (null == clazz || context == null) return defultValue;

        init(context);
        try {
            if (mmkvUtil.containsKey(name)) {
                try {
                    // getObject picks the getter by clazz, not by how the value was stored. An
                    // unsupported class such as Short.class gives null, and this method returns
                    // that null instead of the default.
                    return (T) getObject(clazz, name);
                } catch (Exception e) {
                    // Release builds print the failure and fall through to the default, while
                    // debug builds rethrow it.
                    e.printStackTrace();
                    if (ConstantsOpenSdk.isDebug) {
                        throw e;
                    }
                }
            }
        } catch (Exception e1) {
            // This catch also covers containsKey. In debug builds an inner rethrow lands here, is
            // printed a second time, and is thrown again.
            e1.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw e1;
            }
        }
        return defultValue;
    }

    private static Object getObject(Class clazz, String name) {
        // The comparison is by identity with the six boxed classes, so a primitive class such as
        // int.class falls through to null.
        if (clazz == Boolean.class) return mmkvUtil.getBoolean(name);
        else if (clazz == String.class) return mmkvUtil.getString(name);
        else if (clazz == Integer.class) return mmkvUtil.getInt(name);
        else if (clazz == Long.class) return mmkvUtil.getLong(name);
        else if (clazz == Double.class) return mmkvUtil.getDouble(name);
        else if (clazz == Float.class) return mmkvUtil.getFloat(name);
        return null;

    }

    /**
     * Calls init first, so a removal works even if nothing has been saved yet in this process.
     */
    public static void removeKey(Context context, String key) {
        init(context);
        mmkvUtil.removeByKey(key);
    }
}
