/*
 * Turns a CalendarDay into the calendar title text by passing its date to a DateTimeFormatter.
 */
package com.ximalaya.chit.calendar.format;

import com.ximalaya.chit.calendar.CalendarDay;

import org.threeten.bp.format.DateTimeFormatter;

public class DateFormatTitleFormatter implements TitleFormatter {

    private final DateTimeFormatter dateFormat;

    public DateFormatTitleFormatter() {
        // ofPattern without a locale uses the default locale at construction, which decides the
        // month-name language.
        this(DateTimeFormatter.ofPattern(DEFAULT_FORMAT));
    }

    public DateFormatTitleFormatter(DateTimeFormatter dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }

}
