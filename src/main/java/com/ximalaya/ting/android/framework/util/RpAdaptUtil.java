/*
 * Converts design units (rp) to pixels by scaling against the screen width, so layouts drawn for a
 * 750- or 375-unit-wide design fill the real width. Scale factors are computed once and cached in
 * static fields until refresh(); on fold screens the conversions use the settable
 * FOLD_SCREEN_WIDTH instead.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;

public class RpAdaptUtil {

    private static final int DESIGN_BASE_WITH = 375;
    private static final int DESIGN_BASE_WITH_DEFAULT = 750;
    public static final int MAX_SCREEN_WIDTH = 1500;
    private static float mScale;
    private static float mScaleVV;
    private static float mScale750;
    private static float mScale375;
    private static float mScaleForFoldVV;
    public static int FOLD_SCREEN_WIDTH = 988;

    private static void checkScreenWidth() {
        // mScale doubles as the cache marker; if it computes to zero, as with a zero screen width,
        // every call recomputes.
        if (mScale != 0) {
            return;
        }
        Context context = BaseApplication.getMyApplicationContext();
        int screenWith = BaseUtil.getScreenWidth(context);

        // Wider screens are clamped, so they scale as if 1500 px wide.
        if (screenWith > MAX_SCREEN_WIDTH) {
            screenWith = MAX_SCREEN_WIDTH;
        }

        float screenWith1 = 1.f * screenWith;
        mScale = screenWith1 / BaseUtil.dp2px(context, DESIGN_BASE_WITH);
        mScaleVV = screenWith1 / BaseUtil.dp2px(context, DESIGN_BASE_WITH_DEFAULT);
        mScale750 = screenWith1 / 750;
        mScale375 = screenWith1 / 375;
        // Keeps the FOLD_SCREEN_WIDTH in force when computed; after setFoldScreenWidth, call
        // refresh() to update it.
        mScaleForFoldVV = FOLD_SCREEN_WIDTH * 1.f / BaseUtil.dp2px(context, DESIGN_BASE_WITH_DEFAULT);
    }

    /**
     * Returns mScaleVV, the width over 750 dp in pixels, not mScale750.
     */
    public static float getScale750() {
        checkScreenWidth();
        return mScaleVV;
    }

    public static float getScaleForFoldVV() {
        checkScreenWidth();
        return mScaleForFoldVV;
    }

    public static void setFoldScreenWidth(int foldScreenWidth) {
        FOLD_SCREEN_WIDTH = foldScreenWidth;
    }

    public static int getScreenWidth() {
        if (BaseUtil.isFoldScreen(BaseApplication.getMyApplicationContext()))
            return FOLD_SCREEN_WIDTH;
        else
            return BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext());
    }

    public static float getScale() {
        checkScreenWidth();
        return mScale;
    }

    public static void refresh() {
        mScale = 0;
        checkScreenWidth();
    }

    /**
     * Integer rp uses the 750-unit design: on a 1080 px screen mScale750 is 1.44, so rp2Px(100)
     * gives 144; adding 0.5 before the cast rounds positive values to nearest.
     */
    public static int rp2Px(int rp) {
        float px;
        if (BaseUtil.isFoldScreen(BaseApplication.getMyApplicationContext()))
            px = (rp * FOLD_SCREEN_WIDTH * 1.f) / 750;
        else {
            checkScreenWidth();
            px = rp * mScale750;
        }
        return (int) (px + 0.5);
    }

    /**
     * Float rp uses the 375-unit design and computes the same value as rp2PxIn375.
     */
    public static int rp2Px(float rp) {
        float px;
        if (BaseUtil.isFoldScreen(BaseApplication.getMyApplicationContext()))
            px = (rp * FOLD_SCREEN_WIDTH * 1.f) / 375;
        else {
            checkScreenWidth();
            px = rp * mScale375;
        }
        return (int) (px + 0.5);
    }

    public static int rp2PxIn375(int rp) {
        float px;
        if (BaseUtil.isFoldScreen(BaseApplication.getMyApplicationContext()))
            px = (rp * FOLD_SCREEN_WIDTH * 1.f) / 375;
        else {
            checkScreenWidth();
            px = rp * mScale375;
        }
        return (int) (px + 0.5);
    }

}
