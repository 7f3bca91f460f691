/*
 * Shares typed key/value settings between processes through one SharedPreferences file. In the
 * player process, setValue and getValue use a static preferences object directly. Other processes
 * go through ContentResolver update and query on CONTENT_URI, which land in this provider's update
 * and query and use the same static object. That object must be set, by onCreate or
 * getPreferences, before any save helper runs. Values travel as a type tag plus a key, and
 * booleans cross the cursor as 1 or 0.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.BaseSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;

/**
 * 用于进程间数据同步: 在主进程调用本类的setValue, 播放器进程即可读取到新值.
 */
public class UserOneDataOperatingSPContentProvider extends ContentProvider {

    public static final String CONTENT_SCHEME = "content://";
    public static final String AUTHORITY = "com.ximalaya.chitchat.useronedata_readandwritesp";
    public static final String BASE_URI_STRING = CONTENT_SCHEME + AUTHORITY;
    /**
     * The KEY_ constants are the ContentValues keys that setValue packs and update unpacks.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_NAME = "name";
    public static final String KEY_VALUE = "value";
    /**
     * The TYPE_ tags choose which typed getter or putter runs on each side; any other tag reads
     * back the caller's default and writes nothing.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_INT = "int";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_LONG = "long";

    /**
     * The single column of the one-row cursor that query returns and getValue reads.
     */
    public static final String CURSOR_VALUE_COLUMN = "cursor_value";
    public static final Uri CONTENT_URI = Uri.parse(BASE_URI_STRING);
    /**
     * Static cache shared by every path in the process. It stays null until onCreate or
     * getPreferences gets a non-null context.
     */
    private static SharedPreferences sharedPreferences = null;

    public static void setValue(Context ctx, String type, String key, Object value) throws Exception {
        // The value-against-type check runs only in debug builds. In release builds a mismatched
        // value falls through to the branches below, which write nothing for it.
        if (!ConstantsOpenSdk.isDebug) {

        } else if (TYPE_STRING.equals(type) && !(value instanceof String)
                || TYPE_INT.equals(type) && !(value instanceof Integer)
                || TYPE_BOOLEAN.equals(type) && !(value instanceof Boolean)
                || TYPE_LONG.equals(type) && !(value instanceof Long)) {

            throw new RuntimeException("类型和值不匹配  " + key);
        }

        if (BaseUtil.isPlayerProcess(ctx)) {
            // Ensures the static preferences are set, because the save helpers dereference them
            // directly.
            getPreferences(ctx);
            if (TYPE_STRING.equals(type) && value instanceof String) {
                saveString(key, (String) value);
            } else if (TYPE_INT.equals(type) && value instanceof Integer) {
                saveInt(key, (Integer) value);
            } else if (TYPE_BOOLEAN.equals(type) && value instanceof Boolean) {
                saveBoolean(key, (Boolean) value);
            } else if (TYPE_LONG.equals(type) && value instanceof Long) {
                saveLong(key, (Long) value);
            }
        } else {
            ContentResolver contentResolver = ctx.getContentResolver();
            if (contentResolver != null) {
                //注意这一句 update 之后会回调本类的 update.
                try {
                    ContentValues values = new ContentValues();
                    values.put(KEY_TYPE, type);
                    values.put(KEY_NAME, key);
                    // If no branch matches, KEY_VALUE is left out, and update then returns without
                    // writing.
                    if (TYPE_STRING.equals(type) && value instanceof String) {
                        values.put(KEY_VALUE, (String) value);
                    } else if (TYPE_INT.equals(type) && value instanceof Integer) {
                        values.put(KEY_VALUE, (Integer) value);
                    } else if (TYPE_BOOLEAN.equals(type) && value instanceof Boolean) {
                        values.put(KEY_VALUE, (Boolean) value);
                    } else if (TYPE_LONG.equals(type) && value instanceof Long) {
                        values.put(KEY_VALUE, (Long) value);
                    }
                    //这里不要使用uri, 没有用到
                    contentResolver.update(UserOneDataOperatingSPContentProvider.CONTENT_URI, values, null, null);
                } catch (Exception e) {
                    // Resolver failures are only printed, so this branch never propagates an
                    // exception to the caller.
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveBoolean(String key, boolean value) {
        commitEditor(sharedPreferences.edit().putBoolean(key, value));
    }

    public static void saveInt(String key, int value) {
        commitEditor(sharedPreferences.edit().putInt(key, value));
    }

    public static void saveLong(String key, long value) {
        commitEditor(sharedPreferences.edit().putLong(key, value));
    }

    public static void saveString(String key, String value) {
        commitEditor(sharedPreferences.edit().putString(key, value));
    }

    public static void commitEditor(SharedPreferences.Editor editor) {
        // apply updates memory at once and writes to disk in the background; commit writes
        // synchronously and is the path before API 9.
        if (Build.VERSION.SDK_INT >= 9)
            editor.apply();
        else
            editor.commit();
    }


    public static Object getValue(Context context, String type, String keyName, Object defualt) throws Exception {
        boolean isPlayerProcess = BaseUtil.isPlayerProcess(context);
        Object value;
        if (isPlayerProcess) {
            if (TYPE_STRING.equals(type)) {
                // A default of the wrong class falls back to "", 0, false or 0L. For example,
                // asking for TYPE_INT with default "5" gives 0 when the key is unset.
                value = getPreferences(context).getString(keyName, defualt instanceof String ? (String) defualt : "");
            } else if (TYPE_INT.equals(type)) {
                value = getPreferences(context).getInt(keyName, defualt instanceof Integer ? (Integer) defualt : 0);
            } else if (TYPE_BOOLEAN.equals(type)) {
                value = getPreferences(context).getBoolean(keyName, defualt instanceof Boolean ? (Boolean) defualt : false);
            } else if (TYPE_LONG.equals(type)) {
                value = getPreferences(context).getLong(keyName, defualt instanceof Long ? (Long) defualt : 0L);
            } else {
                value = defualt;
            }
            return value;
        } else {
            ContentResolver coverResolver = context.getContentResolver();
            if (coverResolver != null) {
                Cursor cursor = null;
                try {
                    // The provider's query ignores the selection string and reads type and name
                    // from selectionArgs[0] and [1], so their order matters.
                    cursor = coverResolver.query(UserOneDataOperatingSPContentProvider.CONTENT_URI, null, "type=?&name=?", new String[]{type, keyName}, null);
                    // The provider fills a missing key with its own fallback ("", 0, false or 0),
                    // so here the caller's default is returned only when there is no row or an
                    // exception occurs.
                    if (cursor != null && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(UserOneDataOperatingSPContentProvider.CURSOR_VALUE_COLUMN);
                        Object t;
                        if (TYPE_STRING.equals(type)) {
                            t = cursor.getString(index);
                            return t;
                        } else if (TYPE_INT.equals(type)) {
                            t = cursor.getInt(index);
                            return t;
                        } else if (TYPE_BOOLEAN.equals(type)) {
                            // Booleans arrive as the int 1 or 0 written by query and are turned
                            // back into Boolean here.
                            t = cursor.getInt(index) == 1;
                            return t;
                        } else if (TYPE_LONG.equals(type)) {
                            t = cursor.getLong(index);
                            return t;
                        } else {
                            return defualt;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return defualt;
        }
    }

    public static SharedPreferences getPreferences(Context context) {
        if (sharedPreferences != null) {
            return sharedPreferences;
        }

        if (context != null) {
            // Opens the "user_one_date_data" file once and caches it for later calls.
            sharedPreferences = context.getSharedPreferences("user_one_date_data", BaseSharedPreferencesUtil.SHARE_MODEL);
        }

        return sharedPreferences;
    }

    @Override
    public boolean onCreate() {
        // Fills the static cache when the provider starts, so query and update can use it even if
        // no caller has run getPreferences in this process.
        sharedPreferences = getPreferences(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, String s, String[] selectionArgs, @Nullable String sortOrder) {
        // The uri, projection, selection and sortOrder are not used; only the two selection args
        // pick what to read.
        String type = selectionArgs[0];
        String name = selectionArgs[1];
        //cursor 列名
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{CURSOR_VALUE_COLUMN});
        Object[] values = new Object[1];
        switch (type) {
            case TYPE_STRING:
                values[0] = sharedPreferences.getString(name, "");
                break;
            case TYPE_INT:
                values[0] = sharedPreferences.getInt(name, 0);
                break;
            case TYPE_LONG:
                values[0] = sharedPreferences.getLong(name, 0);
                break;
            case TYPE_BOOLEAN:
                // The boolean is stored as 1 or 0 to match the getInt read on the caller side.
                values[0] = sharedPreferences.getBoolean(name, false) ? 1 : 0;
                break;
            // An unknown type leaves the cell null; getValue then hands back the caller's default.
            default:
                break;
        }
        // Always exactly one row, so a caller's moveToFirst succeeds whenever the query itself
        // does.
        matrixCursor.addRow(values);
        return matrixCursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is served, and insert and delete below are no-ops as well.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String s, @Nullable String[] strings) {
        if (values == null) {
            return 0;
        }
        String type = values.getAsString(KEY_TYPE);
        String name = values.getAsString(KEY_NAME);
        // A missing or null value means setValue found no matching type, so nothing is written.
        if (values.get(KEY_VALUE) == null) {
            return 0;
        }
        if (TYPE_STRING.equals(type)) {
            saveString(name, values.getAsString(KEY_VALUE));
        } else if (TYPE_INT.equals(type)) {
            // ContentValues converts the stored object to the requested wrapper, matching how
            // setValue packed it by type.
            saveInt(name, values.getAsInteger(KEY_VALUE));
        } else if (TYPE_BOOLEAN.equals(type)) {
            saveBoolean(name, values.getAsBoolean(KEY_VALUE));
        } else if (TYPE_LONG.equals(type)) {
            saveLong(name, values.getAsLong(KEY_VALUE));
        }
        // Returns 0 whether or not a value was saved, so the count cannot show success.
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }
}
