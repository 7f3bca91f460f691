package com.ximalaya.chit.calendar.format;

import com.ximalaya.chit.calendar.CalendarDay;

public interface DayFormatter {

    String DEFAULT_FORMAT = "d";

    /**
     * Shared instance whose locale is fixed when this interface is first initialized.
     */
    DayFormatter DEFAULT = new DateFormatDayFormatter();

    /**
     * @param day {@linkplain CalendarDay} to format
     * @return The CalendarDay as a String, will be used to create the label for the day-of-month
     */
    String format(CalendarDay day);
}
