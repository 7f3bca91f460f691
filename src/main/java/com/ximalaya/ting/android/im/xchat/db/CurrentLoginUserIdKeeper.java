/*
 * Stores the logged-in user's id in a private SharedPreferences file, with 0 meaning no user.
 * XmIMDBHelper reads this id to choose the per-user database directory, so it has to be written
 * before the database is first opened.
 */
package com.ximalaya.ting.android.im.xchat.db;

import android.content.Context;
import android.content.SharedPreferences;

public class CurrentLoginUserIdKeeper {

    private static final String PREFERENCES_NAME = "com_ximalaya_ting.android_im_sdk";
    private static final String KEY_XM_IM_SDK_CURRENT_USER_ID = "key_xm_im_sdk_current_user_id";

    /**
     * Returns early for a null context, for ids of 0 or below, and when the stored id already
     * matches. apply() updates the in-memory value at once and saves it to disk in the background.
     */
    public static void writeCurrentUserId(Context context, long currentLoginUserId) {
        if (context == null || (currentLoginUserId <= 0))
            return;

        if (currentLoginUserId == readCurrentUserId(context))
            return;

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_XM_IM_SDK_CURRENT_USER_ID, currentLoginUserId);
        editor.apply();
    }

    /**
     * Returns 0 for a null context or when no id has been stored.
     */
    public static long readCurrentUserId(Context context) {
        if (context == null)
            return 0;

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(KEY_XM_IM_SDK_CURRENT_USER_ID, 0);
    }

    /**
     * Removes every key in this preferences file, so readCurrentUserId returns 0 afterwards.
     */
    public static void clear(Context context) {
        if (context == null)
            return;

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public static boolean isCurrentLoginUserIdValid(Context context) {
        return (readCurrentUserId(context) != 0);
    }
}
