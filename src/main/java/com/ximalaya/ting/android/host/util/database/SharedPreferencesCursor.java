package com.ximalaya.ting.android.host.util.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.MatrixCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A one-row cursor over a SharedPreferences file: each column is a key and holds the stored value
 * as text (null when the key is not stored). With a null or empty projection every stored key is a
 * column.
 */
public class SharedPreferencesCursor extends MatrixCursor {

    public SharedPreferencesCursor(Context context, String prefsName, String[] projection) {
        this(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll(), projection);
    }

    private SharedPreferencesCursor(Map<String, ?> values, String[] projection) {
        super(columns(values, projection), 1);
        String[] columns = getColumnNames();
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            Object value = values.get(columns[i]);
            row[i] = value == null ? null : String.valueOf(value);
        }
        addRow(row);
    }

    private static String[] columns(Map<String, ?> values, String[] projection) {
        if (projection != null && projection.length > 0) {
            return projection;
        }
        List<String> keys = new ArrayList<>(values.keySet());
        return keys.toArray(new String[0]);
    }

    /** Reads the text of a key from a cursor made here; null when absent. */
    public static String getString(SharedPreferences prefs, String key) {
        Object value = prefs.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }
}
