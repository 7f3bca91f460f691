/*
 * Lazily created singleton around one SharedPreferences file, opened with the application context.
 */
package com.ximalaya.ting.android.xmutil.sp;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads the app's default shared preferences ("<package>_preferences"). */
public class SharedPreferencesUtil {

    private static volatile SharedPreferencesUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        // packageName + "_preferences" in private mode is the file
        // PreferenceManager.getDefaultSharedPreferences uses.
        mPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        // Double-checked: the volatile read skips the lock once the instance exists.
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used. The application context keeps the
                    // singleton from holding an activity.
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    sInstance = new SharedPreferencesUtil(app);
                }
            }
        }
        return sInstance;
    }

    /** The stored text, or "" when there is none. */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }
}
