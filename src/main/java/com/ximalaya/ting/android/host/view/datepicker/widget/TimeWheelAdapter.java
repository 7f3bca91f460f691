/*
 * Numeric wheel adapter that styles every row the same way: grey, centred, single-line, normal
 * text. The text size comes from the static Text_SIZE, which all instances share. Changing
 * Text_SIZE therefore affects every adapter of this type that styles rows afterwards. Both
 * configureTextView overloads apply identical styling. The position argument is ignored.
 */
package com.ximalaya.ting.android.host.view.datepicker.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.datepicker.adapter.NumericWheelAdapter;

/**
 * Description : TimeWheelAdapter 时间滚动适配器
 */

public class TimeWheelAdapter extends NumericWheelAdapter {

    /**
     * Description : 修改文字大小 无法使用buidler模式来设置 只能用的时候修改此常量
     */
    public static int Text_SIZE = 18;

    public TimeWheelAdapter(Context context) {
        super(context);
    }

    /**
     * minValue and maxValue are passed unchanged to the base class.
     */
    public TimeWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, minValue, maxValue);
    }

    /**
     * The format string is handed to the base class along with the range.
     */
    public TimeWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
    }

    @Override
    protected void configureTextView(TextView view) {
        view.setTextColor(view.getContext().getResources().getColor(R.color.host_color_666666));
        view.setGravity(Gravity.CENTER);
        // Text_SIZE is read each time a row is styled, so rows styled earlier keep the old size.
        view.setTextSize(Text_SIZE);
        view.setLines(1);
        view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @Override
    protected void configureTextView(TextView view, int position) {
        view.setTextColor(view.getContext().getResources().getColor(R.color.host_color_666666));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(Text_SIZE);
        view.setLines(1);
        view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }
}
