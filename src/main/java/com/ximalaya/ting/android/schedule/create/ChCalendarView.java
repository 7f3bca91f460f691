/*
 * A calendar view that adds nothing to MaterialCalendarView and only passes through its code and
 * XML-inflation constructors.
 */
package com.ximalaya.ting.android.schedule.create;

import android.content.Context;
import android.util.AttributeSet;

import com.ximalaya.chit.calendar.MaterialCalendarView;

/**
 * 日历控件
 */
public class ChCalendarView extends MaterialCalendarView {
    public ChCalendarView(Context context) {
        super(context);
    }

    public ChCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
