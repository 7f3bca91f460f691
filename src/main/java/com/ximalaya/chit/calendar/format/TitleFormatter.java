package com.ximalaya.chit.calendar.format;

import com.ximalaya.chit.calendar.CalendarDay;

/**
 * Formats the title of the calendar at the top - not the day header
 */
public interface TitleFormatter {

    /**
     * LLLL is the standalone full month name, followed by the year.
     */
    String DEFAULT_FORMAT = "LLLL yyyy";

    TitleFormatter DEFAULT = new DateFormatTitleFormatter();

    CharSequence format(CalendarDay day);
}
