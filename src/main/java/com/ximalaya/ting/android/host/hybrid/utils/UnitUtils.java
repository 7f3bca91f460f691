/*
 * Converts dp to whole pixels.
 */
package com.ximalaya.ting.android.host.hybrid.utils;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class UnitUtils {

    /**
     * dp 转 px，四舍五入；context 为空时按 1 倍密度计算
     */
    public static int dip2px(Context context, float dpValue) {
        float density = 1f;
        if (context != null && context.getResources() != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * density + 0.5f);
    }
}
