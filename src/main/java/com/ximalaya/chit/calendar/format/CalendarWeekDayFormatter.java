/*
 * Turns a day of the week into its short name, using whatever default locale is in effect at each
 * call.
 */
package com.ximalaya.chit.calendar.format;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;

/**
 * 日历顶部的日期数据，格式化数据
 */
public final class CalendarWeekDayFormatter implements WeekDayFormatter {
    @Override
    public CharSequence format(DayOfWeek day) {
        return day.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }
}
