/*
 * Gives callers one API for saving, reading and removing SharedPreferences values and mirrors them
 * between the main process and the player process through the two provider classes. A save writes
 * locally first, then forwards the same type, name and value through a ContentResolver update.
 * From the main process it goes to the provider at SAVE_VALUE_ON_PLAYPROCESS_SP_URI, and from the
 * player process to MULIT_PROCESS_OPERATING_SP_URI. A read in the main process goes straight to
 * getValueFormSharePre; any other process queries MULIT_PROCESS_OPERATING_SP_URI and decodes the
 * single cursor column by type. Removal follows the same local-then-forward pattern as saving.
 */
package com.calvotix.ting.android.host.contentProvider;

import static com.calvotix.ting.android.host.contentProvider.MulitProcessOperatingSPContentProvider.CURSOR_COLUMN_VALUE;
import static com.calvotix.ting.android.host.contentProvider.MulitProcessOperatingSPContentProvider.TYPE_BOOLEAN;
import static com.calvotix.ting.android.host.contentProvider.MulitProcessOperatingSPContentProvider.TYPE_FLOAT;
import static com.calvotix.ting.android.host.contentProvider.MulitProcessOperatingSPContentProvider.TYPE_INT;
import static com.calvotix.ting.android.host.contentProvider.MulitProcessOperatingSPContentProvider.TYPE_INTERGEN;
import static com.calvotix.ting.android.host.contentProvider.MulitProcessOperatingSPContentProvider.TYPE_LONG;
import static com.calvotix.ting.android.host.contentProvider.MulitProcessOperatingSPContentProvider.TYPE_STRING;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class OperatingSPByCPUtil {

    /**
     * 使用插件ContentProvider将值存储到SharedPreferences, 这个值会存到主进程/播放进程
     * <p>
     * 支持的类型只有 String , int/Integer , boolean/Boolean , long
     *
     * @param context context
     * @param clz     值类型
     * @param name    name
     * @param value   value
     */
    public static <T> void saveValueByContentProvider(Context context, Class<T> clz, String name, T value) {
        if (clz == null) {
            return;
        }

        // The tag is the lower-cased simple class name: String.class gives "string", Integer.class
        // "integer", int.class "int". Any other class matches no branch, so nothing is saved
        // locally, and the forwarded ContentValues carry no value, which saveDataToSp ignores.
        String type = clz.getSimpleName().toLowerCase();

        // Debug builds throw when the value's runtime class disagrees with the tag; Float is not
        // part of this check, and a null value fails it for every listed type.
        if (ConstantsOpenSdk.isDebug) {
            if ((TYPE_STRING.equals(type) && !(value instanceof String))
                    || (TYPE_INT.equals(type) && !(value instanceof Integer))
                    || (TYPE_INTERGEN.equals(type) && !(value instanceof Integer))
                    || (TYPE_BOOLEAN.equals(type) && !(value instanceof Boolean))
                    || (TYPE_LONG.equals(type) && !(value instanceof Long))) {
                throw new RuntimeException("类型和值不匹配  " + name);
            }
        }

        // The local write happens before any forwarding, so a forwarding failure still leaves this
        // process's copy updated.
        if (TYPE_STRING.equals(type) && value instanceof String) {
            SharedPreferencesUtil.getInstance(context).saveString(name, (String) value);
        } else if ((TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) && value instanceof Integer) {
            SharedPreferencesUtil.getInstance(context).saveInt(name, (Integer) value);
        } else if (TYPE_BOOLEAN.equals(type) && value instanceof Boolean) {
            SharedPreferencesUtil.getInstance(context).saveBoolean(name, (Boolean) value);
        } else if (TYPE_LONG.equals(type) && value instanceof Long) {
            SharedPreferencesUtil.getInstance(context).saveLong(name, (Long) value);
        } else if (TYPE_FLOAT.equals(type) && value instanceof Float) {
            SharedPreferencesUtil.getInstance(context).saveFloat(name, (Float) value);
        }

        // Where the write is forwarded depends on the calling process; a process that is neither
        // main nor player only gets the local write.
        if (BaseUtil.isMainProcess(context)) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MulitProcessOperatingSPContentProvider.TYPE_KEY, type);
                    values.put(MulitProcessOperatingSPContentProvider.NAME_KEY, name);

                    // The value is put with its boxed type so that saveDataToSp can read it back
                    // with the matching getAs call.
                    if (TYPE_STRING.equals(type) && value instanceof String) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (String) value);
                    } else if ((TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) && value instanceof Integer) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (Integer) value);
                    } else if (TYPE_BOOLEAN.equals(type) && value instanceof Boolean) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (Boolean) value);
                    } else if (TYPE_LONG.equals(type) && value instanceof Long) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (Long) value);
                    } else if (TYPE_FLOAT.equals(type) && value instanceof Float) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (Float) value);
                    }

                    // Any exception from the cross-process update is printed and ignored, and the
                    // local write stands.
                    contentResolver.update(SaveValueOnPlayProcessToSPContentProvider.SAVE_VALUE_ON_PLAYPROCESS_SP_URI,
                            values, null, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (BaseUtil.isPlayerProcess(context)) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MulitProcessOperatingSPContentProvider.TYPE_KEY, type);
                    values.put(MulitProcessOperatingSPContentProvider.NAME_KEY, name);

                    if (TYPE_STRING.equals(type) && value instanceof String) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (String) value);
                    } else if ((TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) && value instanceof Integer) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (Integer) value);
                    } else if (TYPE_BOOLEAN.equals(type) && value instanceof Boolean) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (Boolean) value);
                    } else if (TYPE_LONG.equals(type) && value instanceof Long) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (Long) value);
                    } else if (TYPE_FLOAT.equals(type) && value instanceof Float) {
                        values.put(MulitProcessOperatingSPContentProvider.VALUE_KEY, (Float) value);
                    }

                    // From the player process the write goes to the multi-process provider, which
                    // stores it in whichever process hosts that provider.
                    contentResolver.update(MulitProcessOperatingSPContentProvider.MULIT_PROCESS_OPERATING_SP_URI,
                            values, null, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 使用插件ContentProvider获取值, 获取主进程/播放进程的值
     * <p>
     * 支持的类型只有 String , int/Integer , boolean/Boolean , long
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValueByContentProvider(Context context, Class<T> clz, String name, T dValue) {
        // A null class or context returns the caller's default without any lookup.
        if (clz == null || context == null) {
            return dValue;
        }

        String type = clz.getSimpleName().toLowerCase();

        // The main process reads its own preferences directly, with no provider round trip.
        if (BaseUtil.isMainProcess(context)) {
            T result = MulitProcessOperatingSPContentProvider.getValueFormSharePre(context, type, name, dValue);
            // booleans come back as 1/0 for the cursor, turn them back into a Boolean here
            if (TYPE_BOOLEAN.equals(type) && result instanceof Integer) {
                return (T) Boolean.valueOf((Integer) result == 1);
            }
            return result;
        } else {
            // Every process other than the main one reads through the provider, not only the
            // player process.
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                Cursor cursor = null;
                Object value;
                try {
                    // A null dValue is sent as null, not as the text "null", so a missing string
                    // key still reads back as null.
                    String defult = dValue == null ? null : String.valueOf(dValue);
                    // The provider reads only selectionArgs, positionally, so their order must
                    // stay type, name, default; the selection text is never parsed. Example:
                    // Boolean.class, "k", true sends ["boolean", "k", "true"].
                    cursor = resolver.query(MulitProcessOperatingSPContentProvider.MULIT_PROCESS_OPERATING_SP_URI, null,
                            "type=?&name=?&defult=?", new String[]{type, name, defult}, null);
                    if (cursor == null) {
                        return dValue;
                    }

                    // An empty cursor or an unrecognised type falls through past the finally block
                    // and returns dValue.
                    if (cursor.moveToFirst()) {
                        int valueIndex = cursor.getColumnIndex(CURSOR_COLUMN_VALUE);
                        if (TYPE_STRING.equals(type)) {
                            value = cursor.getString(valueIndex);
                            return (T) value;
                        } else if (TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) {
                            value = cursor.getInt(valueIndex);
                            return (T) value;
                        } else if (TYPE_BOOLEAN.equals(type)) {
                            // The provider encodes booleans as 1 or 0, so only 1 maps back to
                            // true.
                            int value_int = cursor.getInt(valueIndex);
                            value = value_int == 1;
                            return (T) value;
                        } else if (TYPE_LONG.equals(type)) {
                            value = cursor.getLong(valueIndex);
                            return (T) value;
                        } else if (TYPE_FLOAT.equals(type)) {
                            value = cursor.getFloat(valueIndex);
                            return (T) value;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on every exit, including the early returns inside the
                    // try.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return dValue;
    }


    /**
     * Deletes name from this process's preferences, then asks the peer process's provider to
     * delete it too. The "name=?" selection is ignored by both providers, which read only
     * selectionArgs[0].
     */
    public static void removeKey(Context context, String name) {
        ContentResolver recourse = context.getContentResolver();
        SharedPreferencesUtil.getInstance(context).removeByKey(name);
        if (BaseUtil.isMainProcess(context)) {
            if (recourse != null) {
                try {
                    recourse.delete(SaveValueOnPlayProcessToSPContentProvider.SAVE_VALUE_ON_PLAYPROCESS_SP_URI, "name=?", new String[]{name});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (BaseUtil.isPlayerProcess(context)) {
            if (recourse != null) {
                try {
                    recourse.delete(MulitProcessOperatingSPContentProvider.MULIT_PROCESS_OPERATING_SP_URI, "name=?", new String[]{name});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
