/*
 * Contract for the week-day header labels above the calendar.
 */
package com.ximalaya.chit.calendar.format;

import org.threeten.bp.DayOfWeek;

public interface WeekDayFormatter {

    WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter();

    CharSequence format(DayOfWeek dayOfWeek);

}
