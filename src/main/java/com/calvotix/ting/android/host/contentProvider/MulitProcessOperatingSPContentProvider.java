/*
 * Lets a process read, write and remove SharedPreferences entries held in whichever process hosts
 * this provider, with OperatingSPByCPUtil as the client. A write arrives through update as
 * ContentValues carrying type, name and value keys, and saveDataToSp picks the matching
 * SharedPreferencesUtil save call from the type string. A read arrives through query with
 * selectionArgs ordered type, name, default. The default text is parsed to the requested type, the
 * key is looked up through getValueFormSharePre, and the result comes back as a single-row,
 * single-column cursor. Delete removes the key named by the first selection argument, and booleans
 * cross the cursor as 1 or 0.
 */
package com.calvotix.ting.android.host.contentProvider;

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

/**
 * 用于实现多进程操作SP
 */
public class MulitProcessOperatingSPContentProvider extends ContentProvider {

    public static final String CONTENT = "content://";
    public static final String AUTHORITY = "com.ximalaya.chitchat.mulitprocessoperatingsp";
    public static final String CONTENT_URI = CONTENT + AUTHORITY;

    public static final Uri MULIT_PROCESS_OPERATING_SP_URI
            = Uri.parse(CONTENT_URI);

    /**
     * Keys of the ContentValues that OperatingSPByCPUtil fills and saveDataToSp reads; the entry
     * under VALUE_KEY keeps its boxed Java type (String, Integer, Boolean, Long or Float).
     */
    public static final String TYPE_KEY = "type";
    public static final String NAME_KEY = "name";
    public static final String VALUE_KEY = "value";
    public static final String DEFULT_KEY = "defult";

    /**
     * Type tags are compared against lower-cased simple class names, so Integer.class gives
     * "integer" and int.class gives "int"; both tags take the same int branch everywhere.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_INT = "int";
    public static final String TYPE_INTERGEN = "integer";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_FLOAT = "float";

    /**
     * Name of the only column in the cursor that query returns.
     */
    public static final String CURSOR_COLUMN_VALUE = "cursor_value";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Removes the key given in selectionArgs[0] and ignores the selection text; the result is 0
     * whether or not a key existed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (selectionArgs != null) {
            String name = selectionArgs[0];
            SharedPreferencesUtil.getInstance(getContext()).removeByKey(name);
        }

        return 0;
    }

    /**
     * Stores one typed value from the ContentValues; the result is always 0, because saveDataToSp
     * returns 0 on every path.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return saveDataToSp(getContext(), values);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Expects selectionArgs as [type, name, default text] and ignores the uri, projection,
     * selection and sort order. For example, args ["long", "k", "7"] parse the default to 7L, look
     * up "k" with that default, and return one row holding the stored long or 7.
     */
    @Override
    public Cursor query(final Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String type = selectionArgs[0];
        String name = selectionArgs[1];
        String defult = selectionArgs[2];
        MatrixCursor cursor = new MatrixCursor(new String[]{CURSOR_COLUMN_VALUE});
        Object defaultValue = null;
        // A default that fails to parse, such as a null caller default, leaves defaultValue null
        // and the lookup goes on with it.
        try {
            if (TYPE_STRING.equals(type)) {
                defaultValue = defult;
            } else if (TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) {
                defaultValue = Integer.parseInt(defult);
            } else if (TYPE_BOOLEAN.equals(type)) {
                // Any text other than a case-insensitive "true", null included, parses to false,
                // so a boolean default is never left null here.
                defaultValue = Boolean.parseBoolean(defult);
            } else if (TYPE_LONG.equals(type)) {
                defaultValue = Long.parseLong(defult);
            } else if (TYPE_FLOAT.equals(type)) {
                defaultValue = Float.parseFloat(defult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Object value = getValueFormSharePre(getContext(), type, name, defaultValue);

        cursor.addRow(new Object[]{value});

        return cursor;
    }


    /**
     * Writes one value to this process's preferences from update's ContentValues and returns 0 in
     * every case. Null values or a missing VALUE_KEY stop early, and an unrecognised type string
     * writes nothing. A conversion or storage exception is printed and swallowed, so the return
     * value gives no sign of success or failure.
     */
    static int saveDataToSp(Context context, ContentValues values) {

        if (values == null) {
            return 0;
        }

        String type = values.getAsString(TYPE_KEY);
        String name = values.getAsString(NAME_KEY);
        Object value = values.get(VALUE_KEY);
        if (value == null) {
            return 0;
        }

        try {

            if (TYPE_STRING.equals(type)) {
                String mValue = values.getAsString(VALUE_KEY);
                SharedPreferencesUtil.getInstance(context).saveString(name, mValue);
            } else if (TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) {
                // getAsInteger returns null for a value it cannot convert; unboxing that null
                // throws, and the catch below absorbs it.
                int mValue = values.getAsInteger(VALUE_KEY);
                SharedPreferencesUtil.getInstance(context).saveInt(name, mValue);
            } else if (TYPE_BOOLEAN.equals(type)) {
                boolean mValue = values.getAsBoolean(VALUE_KEY);
                SharedPreferencesUtil.getInstance(context).saveBoolean(name, mValue);
            } else if (TYPE_LONG.equals(type)) {
                long mValue = values.getAsLong(VALUE_KEY);
                SharedPreferencesUtil.getInstance(context).saveLong(name, mValue);
            } else if (TYPE_FLOAT.equals(type)) {
                float mValue = values.getAsFloat(VALUE_KEY);
                SharedPreferencesUtil.getInstance(context).saveFloat(name, mValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads name from this process's preferences as the type named by the tag and falls back to
     * defaultValue. An empty type or name returns the default at once, and an unrecognised type
     * leaves the default as the result. Booleans come back as Integer 1 or 0 so they fit the
     * cursor column, which means T is really an Integer in that branch.
     */
    @SuppressWarnings("unchecked")
    static <T> T getValueFormSharePre(Context context, String type, String name, T defaultValue) {

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return defaultValue;
        }

        try {
            // Lower-casing lets a tag such as "Boolean" match here; saveDataToSp does not
            // lower-case, so it depends on the caller sending lower-case tags.
            type = type.toLowerCase();
            T value = defaultValue;
            if (TYPE_INT.equals(type) || TYPE_INTERGEN.equals(type)) {
                // A default that is not an Integer, such as null, becomes 0, so a missing int key
                // then reads as 0.
                value = (T) Integer.valueOf(SharedPreferencesUtil.getInstance(context).getInt(name,
                        defaultValue instanceof Integer ? (Integer) defaultValue : 0));
            } else if (TYPE_STRING.equals(type)) {
                // Only a key that is present gets read, so a missing string key yields the
                // caller's default, which may be null.
                if (!SharedPreferencesUtil.getInstance(context).contains(name)) {
                    value = defaultValue;
                } else {
                    value = (T) SharedPreferencesUtil.getInstance(context).getString(name);
                }
            } else if (TYPE_BOOLEAN.equals(type)) {
                if (defaultValue instanceof Boolean) {
                    // Example: a stored true gives 1; a missing key with default false gives 0.
                    value = (T) Integer.valueOf(SharedPreferencesUtil.getInstance(context).getBoolean(name, (Boolean) defaultValue) ? 1 : 0);
                } else {
                    value = (T) Integer.valueOf(SharedPreferencesUtil.getInstance(context).getBoolean(name) ? 1 : 0);
                }
            } else if (TYPE_LONG.equals(type)) {
                if (defaultValue instanceof Long) {
                    value = (T) Long.valueOf(SharedPreferencesUtil.getInstance(context).getLong(name, (Long) defaultValue));
                } else {
                    value = (T) Long.valueOf(SharedPreferencesUtil.getInstance(context).getLong(name));
                }
            } else if (TYPE_FLOAT.equals(type)) {
                // Presence is checked first, so a missing key returns the caller's default rather
                // than whatever getFloat(name) yields.
                if (SharedPreferencesUtil.getInstance(context).contains(name))
                    value = (T) Float.valueOf(SharedPreferencesUtil.getInstance(context).getFloat(name));
                else
                    value = defaultValue;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // In debug builds the failure is logged with its inputs and rethrown as a
            // RuntimeException; in other builds the method falls through and returns the default.
            if (ConstantsOpenSdk.isDebug) {
                Logger.log("MulitProcessOperatingSPContentProvider : getValueFormSharePre " + name + "   " + type + "   " + defaultValue);
                throw new RuntimeException(e);
            }
        }
        return defaultValue;
    }
}
