/*
 * Turns a CalendarDay into day-of-month text by passing its date to a DateTimeFormatter.
 */
package com.ximalaya.chit.calendar.format;

import com.ximalaya.chit.calendar.CalendarDay;

import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

public class DateFormatDayFormatter implements DayFormatter {

    private final DateTimeFormatter dateFormat;

    public DateFormatDayFormatter() {
        // The default locale is read once here, so later locale changes do not affect an existing
        // instance.
        this(DateTimeFormatter.ofPattern(DEFAULT_FORMAT, Locale.getDefault()));
    }

    public DateFormatDayFormatter(DateTimeFormatter dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public String format(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }

}
