/*
 * Process-wide wrapper around one SharedPreferences file, created lazily as a double-checked
 * singleton. The context comes from the caller, else the SDK application, else the current
 * application. If none is found, prefs stays null and each getter or setter retries through
 * initDefaultPrefs, returning the default value or doing nothing on failure.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import xuid.sdk.core.XuidSdk;
import app.http.DeviceUtil2;

public class SpUtils {
    public static final String TAG = "OooOO0O";
    public SharedPreferences prefs;
    public static volatile SpUtils instance;


    public static SpUtils getDefault() {
        return getInstance(null, "", Context.MODE_PRIVATE);
    }

    /**
     * Retries always open the "xUid_SpUtils" file, whatever name the singleton was first created
     * with.
     */
    public final synchronized boolean initDefaultPrefs() {
        Context context = XuidSdk.getDefaultInstance().getApplication();
        if (null == context)
            context = DeviceUtil2.currentApplication();
        if (null != context)
            prefs = context.getSharedPreferences("xUid_SpUtils", Context.MODE_PRIVATE);
        if (null == prefs)
            Logger2.logError(TAG, "create default sp failed!!!!! context is " + (context == null ? "null" : context.toString()));
        return null != prefs;
    }

    public void putString2(String k, String v) {
        // apply updates memory at once and writes to disk asynchronously.
        if (null != prefs || initDefaultPrefs())
            prefs.edit().putString(k, v).apply();
    }

    public void putBoolean2(String k, boolean v) {
        if (null != prefs || initDefaultPrefs())
            prefs.edit().putBoolean(k, v).apply();
    }

    public String getString(String key, String defVal) {
        return (null != prefs || initDefaultPrefs()) ? prefs.getString(key, defVal) : defVal;
    }

    public boolean getBoolean(String key, boolean defVal) {
        return (null != prefs || initDefaultPrefs()) ? prefs.getBoolean(key, defVal) : defVal;
    }


    /**
     * Only the first call's context, name and mode take effect; later calls return the same
     * instance and ignore their arguments.
     */
    public static SpUtils getInstance(Context context, String name, int mode) {
        // a blank name falls back to the default file
        boolean blank = true;
        // Empty or all-whitespace names, such as "" from getDefault, select the default file.
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isWhitespace(name.charAt(i))) {
                blank = false;
                break;
            }
        }
        if (blank)
            name = "xUid_SpUtils";
        if (null == instance)
            synchronized (SpUtils.class) {
                if (null == instance)
                    instance = new SpUtils(context, name, mode);
            }
        return instance;
    }

    public SpUtils(Context context, String name, int mode) {
        if (null == context)
            context = XuidSdk.getDefaultInstance().getApplication();
        if (null == context)
            context = DeviceUtil2.currentApplication();
        if (null != context)
            this.prefs = context.getSharedPreferences(name, mode);
        if (null == prefs)
            Logger2.logError(TAG, "initialize SPUTILS sp failed!!!!! context is " + (context == null ? "null" : context.toString()));
    }


}
