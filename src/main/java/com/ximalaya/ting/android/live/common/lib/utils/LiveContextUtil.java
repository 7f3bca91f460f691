package com.ximalaya.ting.android.live.common.lib.utils;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * Null fallbacks differ per method: main activity, application context, or top activity.
 */
@SuppressWarnings("unused")
public class LiveContextUtil {

    /**
     * if context is null then get a context
     *
     * @param context
     * @return
     */
    public static Context getContextWithDefault(Context context) {
        if (context == null) {
            return BaseApplication.getMainActivity();
        }
        return context;
    }

    /**
     * if context is null then return a application context, we keep context loss the least
     *
     * @param context
     * @return
     */
    public static Context getAppContextWithDefault(Context context) {
        if (context == null) {
            return BaseApplication.getMyApplicationContext();
        }
        // A non-null context is always turned into its application context. Do not use the result
        // for dialogs or themed inflation.
        return context.getApplicationContext();
    }

    /**
     * if context is null then return the top activity context
     *
     * @param context
     * @return
     */
    public static Context getDialogContextWithDefault(Context context) {
        // Dialogs need an activity window, so the fallback is the top activity, not the
        // application.
        if (context == null) {
            return BaseApplication.getTopActivity();
        }
        return context;
    }

}
