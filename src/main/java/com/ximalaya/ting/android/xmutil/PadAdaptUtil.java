package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.res.Configuration;

/** Tablet checks. */
public class PadAdaptUtil {

    /** True when the screen is at least "large" (a tablet). */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
