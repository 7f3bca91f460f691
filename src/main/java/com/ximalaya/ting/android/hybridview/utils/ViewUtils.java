package com.ximalaya.ting.android.hybridview.utils;

import android.content.Context;

/**
 * View size helpers.
 */
public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
