/*
 * Default storage provider that returns key-value stores backed by Android SharedPreferences in
 * private mode. Each spProvide call wraps the named preferences file in a new DefaultSpUtils.
 * Every write goes through an editor and apply(), so the in-memory value changes at once and the
 * disk write happens asynchronously, with no success result.
 */
package com.ximalaya.ting.android.xmabtest.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils;

public class DefaultSpProvider implements ISpProvider {
    @Override
    public ISpUtils spProvide(Context context, String spName) {
        // A new wrapper each time, but Android's getSharedPreferences hands back the same
        // underlying instance for the same name within a process.
        return new DefaultSpUtils(context, spName);
    }


    static class DefaultSpUtils implements ISpUtils {

        private SharedPreferences preferences;

        public DefaultSpUtils(Context context, String spName) {
            preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        @Override
        public void putString(String key, String value) {
            SharedPreferences.Editor spEditor = preferences.edit();
            spEditor.putString(key, value);
            // apply() returns before the disk write finishes, and a write failure is not reported
            // to the caller.
            spEditor.apply();
        }

        @Override
        public String getString(String key, String defValue) {
            // defValue is returned only when the key is absent.
            return preferences.getString(key, defValue);
        }

        @Override
        public boolean contains(String key) {
            return preferences.contains(key);
        }

        @Override
        public void clear() {
            preferences.edit().clear().apply();
        }

        @Override
        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
