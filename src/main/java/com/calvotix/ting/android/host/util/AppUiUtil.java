/*
 * Gives UI code shared helpers: pixel sizes for common dp values, ready-made layout params for
 * frame, linear and relative containers, and string, color and dp lookups through the current top
 * activity. It also holds a small process-wide name-to-int store. The DP_ fields are filled when
 * the class loads and again on each check() call, so callers read whatever scale was in effect at
 * the last refresh. The resource and dp helpers fall back to fixed values when there is no top
 * activity, so they return something even before an activity exists.
 */
package com.calvotix.ting.android.host.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.MainApplication;
import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * ui工具类
 */
public class AppUiUtil {

    /**
     * Pixel sizes for the dp value in each name, e.g. DP_10 is 10dp; they are plain mutable
     * statics written by check().
     */
    public static int     DP_10;
    public static int     DP_15;
    public static int     DP_20;
    public static int     DP_30;
    public static int     DP_44;
    public static int     DP_50;
    public static int     DP_80;
    public static int     DP_100;
    /**
     * Created on the first saveValue call; null until then, which getValue treats as an empty
     * store.
     */
    private static ArrayMap<String, Integer> mUIValues;

    static {
        // Runs the conversion at class load so the DP_ fields hold values before any caller reads
        // them.
        check();
    }

    /**
     * Recomputes every DP_ field from the current top activity; call it again when the activity or
     * display density may have changed since the class loaded.
     */
    public static void check() {
        DP_10 = BaseUtil.dp2px(BaseApplication.getTopActivity(), 10f);
        DP_15 = BaseUtil.dp2px(BaseApplication.getTopActivity(), 15f);
        DP_20 = BaseUtil.dp2px(BaseApplication.getTopActivity(), 20f);
        DP_30 = BaseUtil.dp2px(BaseApplication.getTopActivity(), 30f);
        DP_44 = BaseUtil.dp2px(BaseApplication.getTopActivity(), 44f);
        DP_50 = BaseUtil.dp2px(BaseApplication.getTopActivity(), 50f);
        DP_80 = BaseUtil.dp2px(BaseApplication.getTopActivity(), 80f);
        DP_100 = BaseUtil.dp2px(BaseApplication.getTopActivity(), 100f);
    }

    /***
     * 快速生成MM的布局参数
     *
     * @return
     */
    public static FrameLayout.LayoutParams newMMFrameLayoutParms() {
        // Each factory returns a new instance. M means MATCH_PARENT and W means WRAP_CONTENT, with
        // the width letter first, so MW is full width and content height.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /***
     * 快速生成MW的布局参数
     *
     * @return
     */
    public static FrameLayout.LayoutParams newMWFrameLayoutParms() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /***
     * 快速生成WW的布局参数
     *
     * @return
     */
    public static FrameLayout.LayoutParams newWWFrameLayoutParms() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /***
     * 快速生成WM的布局参数
     *
     * @return
     */
    public static FrameLayout.LayoutParams newWMFrameLayoutParms() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /***
     * 快速生成自定义宽和高的布局参数
     *
     * @return
     */
    public static FrameLayout.LayoutParams newFrameLayoutParms(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /***
     * 快速生成MM的布局参数
     *
     * @return
     */
    public static LinearLayout.LayoutParams newMMLinearlayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /***
     * 快速生成MW的布局参数
     *
     * @return
     */
    public static LinearLayout.LayoutParams newMWLinearlayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /***
     * 快速生成WW的布局参数
     *
     * @return
     */
    public static LinearLayout.LayoutParams newWWLinearlayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /***
     * 快速生成WM的布局参数
     *
     * @return
     */
    public static LinearLayout.LayoutParams newWMLinearlayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /***
     * 快速生成自定义宽和高的布局参数
     *
     * @return
     */
    public static LinearLayout.LayoutParams newLinearlayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /***
     * 快速生成MM的布局参数
     *
     * @return
     */
    public static RelativeLayout.LayoutParams newMMRelativeLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /***
     * 快速生成MW的布局参数
     *
     * @return
     */
    public static RelativeLayout.LayoutParams newMWRelativeLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /***
     * 快速生成WW的布局参数
     *
     * @return
     */
    public static RelativeLayout.LayoutParams newWWRelativeLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /***
     * 快速生成WM的布局参数
     *
     * @return
     */
    public static RelativeLayout.LayoutParams newWMRelativeLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /***
     * 快速生成自定义宽和高的布局参数
     *
     * @return
     */
    public static RelativeLayout.LayoutParams newRelativeLayouttParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /***
     * 从布局容器中移除自己
     *
     * @param view
     */
    public static void removeView(View view) {
        // Does nothing for a null view or one with no parent, so it can be called on views that
        // were never attached or were already removed.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 获取字符串
     */
    public static String getString(int resId) {
        // Returns an empty string instead of failing when no activity is on top.
        return MainApplication.getTopActivity() != null ? MainApplication.getTopActivity().getResources().getString(resId) : "";
    }

    /**
     * 获取颜色
     */
    public static int getColor(int resId) {
        // With no top activity the result is -1, a fixed value callers receive instead of the
        // resource color.
        return MainApplication.getTopActivity() != null
                ? ContextCompat.getColor(MainApplication.getTopActivity(), resId) : -1;
    }

    /**
     * dp转像素
     *
     * @param dpValue dp值
     * @return 像素值
     */
    public static int dp2px(float dpValue) {
        // Uses the top activity's density, unlike BaseUtil.dp2px(float), which converts with the
        // application context.
        Context context = MainApplication.getTopActivity();
        if (context == null) {
            // The fallback assumes density 1.5 and truncates without rounding: 10dp gives 15, and
            // 3dp gives 4 (4.5 truncated).
            return (int) (dpValue * 1.5);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28, and at density 3 it is 30.5, truncated to 30.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(){
        return BaseUtil.getScreenWidth(MainApplication.getTopActivity());
    }

    /**
     * 保存数值
     * @param name
     * @param value
     */
    public static void saveValue(String name,int value){
        // Creates the map lazily, so nothing is allocated until the first save.
        if (mUIValues==null){
            mUIValues = new ArrayMap<>();
        }

        // Saving under a name that already exists replaces the earlier value.
        mUIValues.put(name, value);
    }

    /**
     * 获取保存的数值
     * @param name
     * @return
     */
    public static int getValue(String name){
        // A null name, an empty store and an unknown name all return 0, so a saved 0 looks the
        // same as no value.
        if (name==null || mUIValues==null){
            return 0;
        }
        Integer value = mUIValues.get(name);
        return value != null ? value : 0;
    }


}
