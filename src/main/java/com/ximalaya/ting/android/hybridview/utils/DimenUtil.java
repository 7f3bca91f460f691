/*
 * Converts dp to pixels for a context by delegating to ViewUtils.dpToPx.
 */
package com.ximalaya.ting.android.hybridview.utils;

import android.content.Context;

/**
 * Dimension helpers.
 */
public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }
}
