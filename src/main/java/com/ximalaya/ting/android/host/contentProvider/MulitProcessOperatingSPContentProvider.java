/*
 * Serves single shared-preferences values through a content provider, with the value type passed
 * as a string. query takes the type, key and default from selectionArgs and parses the default
 * into the matching boxed type. It then gets the stored value from getValueFormSharePre and
 * returns it in a one-row, one-column MatrixCursor. update passes a ContentValues bundle to
 * saveDataToSp, which writes by type, and delete removes a key. A type outside the supported set
 * leaves the default unparsed, is not stored, and reads back as the default.
 */
package com.ximalaya.ting.android.host.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Locale;

//此cp只支持 boolean string int float long 五种类型
public class MulitProcessOperatingSPContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.ximalaya.chitchat.mulitprocessoperatingsp";
    public static final String CONTENT = "content://";
    public static final String CONTENT_URI = CONTENT + AUTHORITY;
    public static final Uri MULIT_PROCESS_OPERATING_SP_URI = Uri.parse(CONTENT_URI);
    /**
     * Name of the only column in the cursor that query returns.
     */
    public static final String CURSOR_COLUMN_VALUE = "cursor_value";

    /**
     * TYPE_KEY, NAME_KEY and VALUE_KEY are the ContentValues keys that saveDataToSp reads.
     */
    public static final String TYPE_KEY = "type";
    public static final String NAME_KEY = "name";
    public static final String VALUE_KEY = "value";
    public static final String DEFULT_KEY = "defult";

    public static final String TYPE_STRING = "string";
    public static final String TYPE_BOOLEAN = "boolean";
    /**
     * Every branch in this class accepts both "int" and "integer" as the int type.
     */
    public static final String TYPE_INTERGEN = "integer";
    public static final String TYPE_INT = "int";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_FLOAT = "float";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // selectionArgs must hold at least three entries, in the order type, key, default. A null
        // or shorter array throws before anything is read.
        String type = selectionArgs[0];
        String name = selectionArgs[1];
        String defultValue = selectionArgs[2];
        Object[] values = new Object[1];
        Object value = null;

        // A default that fails to parse, such as "abc" with type int, is caught here and leaves
        // value null. The read below then falls back to a type-specific default, which is 0 for
        // int.
        try {
            if (TYPE_STRING.equals(type)) {
                value = defultValue;
            } else if (TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) {
                value = Integer.parseInt(defultValue);
            } else if (TYPE_BOOLEAN.equals(type)) {
                // Boolean.parseBoolean never throws: anything other than a case-insensitive
                // "true", including null, becomes false.
                value = Boolean.parseBoolean(defultValue);
            } else if (TYPE_LONG.equals(type)) {
                value = Long.parseLong(defultValue);
            } else if (TYPE_FLOAT.equals(type)) {
                value = Float.parseFloat(defultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whenever getValueFormSharePre returns, the cursor holds exactly one row, even for an
        // absent key, so a reader gets the default rather than an empty cursor.
        MatrixCursor cursos = new MatrixCursor(new String[]{CURSOR_COLUMN_VALUE});
        // The parse above compares the type case-sensitively, but the read lowercases it. For
        // example, "INT" skips every parse branch, leaves value null, and reads with a fallback of
        // 0.
        values[0] = getValueFormSharePre(getContext(), type, name, value);
        cursos.addRow(values);
        return cursos;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only selectionArgs[0] is used as the key, and a null array removes nothing. The method
        // returns 0 whether or not a key was removed.
        if (selectionArgs != null) {
            String name = selectionArgs[0];
            SharedPreferencesUtil.getInstance(getContext()).removeByKey(name);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return saveDataToSp(getContext(), values);
    }

    /**
     * Writes one value by its type and returns 0 on every path, so a caller of update cannot tell
     * a write from a skip. A null bundle or a missing value returns before any write, and an
     * unknown type writes nothing.
     */
    static int saveDataToSp(Context context, ContentValues values) {
        if (null == values) return 0;
        String type = values.getAsString(TYPE_KEY);
        String name = values.getAsString(NAME_KEY);
        Object value = values.get(VALUE_KEY);
        if (null == value) return 0;

        // Unlike getValueFormSharePre, this method compares the type without lowercasing it, so
        // "String" matches no branch and nothing is stored.
        try {
            if (TYPE_STRING.equals(type)) {
                SharedPreferencesUtil.getInstance(context).saveString(name, values.getAsString(VALUE_KEY));
            } else if (TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) {
                // Values are read back through ContentValues getters, which convert between number
                // types and numeric strings. For example, the string "5" sent with type int can
                // still be read as 5.
                SharedPreferencesUtil.getInstance(context).saveInt(name, values.getAsInteger(VALUE_KEY));
            } else if (TYPE_BOOLEAN.equals(type)) {
                SharedPreferencesUtil.getInstance(context).saveBoolean(name, values.getAsBoolean(VALUE_KEY));
            } else if (TYPE_LONG.equals(type)) {
                SharedPreferencesUtil.getInstance(context).saveLong(name, values.getAsLong(VALUE_KEY));
            } else if (TYPE_FLOAT.equals(type)) {
                SharedPreferencesUtil.getInstance(context).saveFloat(name, values.getAsFloat(VALUE_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns defultValue for an empty type or key, or for an unknown type. Int reads use the
     * default only when it is an Integer and otherwise use 0. Boolean and long use the
     * one-argument getter when the default is not of the matching boxed type. String and float
     * return the default whenever the key is absent.
     */
    static <T> T getValueFormSharePre(Context context, String type, String key, T defultValue) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) return defultValue;
        Object value = defultValue;
        try {
            // Lowercasing lets "Int" or "INT" match the same branch as "int".
            type = type.toLowerCase(Locale.getDefault());
            if (TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) {
                return (T) Integer.valueOf(SharedPreferencesUtil.getInstance(context).getInt(key, defultValue instanceof Integer ? (Integer) defultValue : 0));
            } else if (TYPE_STRING.equals(type)) {
                // The key is checked first so that an absent key returns defultValue itself, which
                // may be null, rather than the getter's own fallback.
                if (SharedPreferencesUtil.getInstance(context).contains(key))
                    return (T) SharedPreferencesUtil.getInstance(context).getString(key);
                else {
                    return defultValue;
                }

            } else if (TYPE_BOOLEAN.equals(type)) {
                return (T) (defultValue instanceof Boolean ? Boolean.valueOf(SharedPreferencesUtil.getInstance(context).getBoolean(key, (Boolean) defultValue)) : Boolean.valueOf(SharedPreferencesUtil.getInstance(context).getBoolean(key)));
            } else if (TYPE_LONG.equals(type)) {
                return (T) (defultValue instanceof Long ? Long.valueOf(SharedPreferencesUtil.getInstance(context).getLong(key, (Long) defultValue)) : Long.valueOf(SharedPreferencesUtil.getInstance(context).getLong(key)));
            } else if (TYPE_FLOAT.equals(type)) {
                if (SharedPreferencesUtil.getInstance(context).contains(key))
                    return (T) Float.valueOf(SharedPreferencesUtil.getInstance(context).getFloat(key));
                else {
                    return defultValue;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a failed cast, is printed. Debug builds also log it and rethrow
            // it as a RuntimeException, while release builds return the default through value.
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                Logger.log("MulitProcessOperatingSPContentProvider : getValueFormSharePre " + key + "   " + type + "   " + defultValue);
                throw new RuntimeException(e);
            }
        }
        return (T) value;
    }
}
