/*
 * Adds a context-free dp-to-pixel overload that converts with the application context, so it works
 * without an activity on screen.
 */
package com.calvotix.ting.android.host.util;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * 基础工具类
 */

public class BaseUtil extends com.ximalaya.ting.android.framework.util.BaseUtil {

    /**
     * dp转像素
     *
     * @param dpValue dp值
     * @return 像素值
     */
    public static int dp2px(float dpValue) {
        return dp2px(BaseApplication.getMyApplicationContext(), dpValue);
    }
}
