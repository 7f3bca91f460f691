/*
 * On devices for which BaseUtil.isHuaWei() returns true, gives a TextView or TextPaint a bold
 * sans-serif-light typeface; on other devices, or with a null argument, nothing changes.
 */
package com.calvotix.ting.android.host.util.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * 华为机型上给 sans-serif-light 字体设置加粗字重
 */
public class ViewUtil {

    /**
     * 华为字体细和加粗了
     * @param textView
     */
    public static void check2SetLightBold(TextView textView) {
        if (textView != null && BaseUtil.isHuaWei()) {
            // Typeface.create replaces the whole typeface, so any family set earlier is dropped.
            textView.setTypeface(Typeface.create("sans-serif-light",Typeface.BOLD));
        }
    }


    /**
     * 华为字体细和加粗了
     * @param textPaint
     */
    public static void check2SetLightBold(TextPaint textPaint) {
        if (textPaint != null && BaseUtil.isHuaWei()) {
            textPaint.setTypeface(Typeface.create("sans-serif-light",Typeface.BOLD));
        }
    }
}
