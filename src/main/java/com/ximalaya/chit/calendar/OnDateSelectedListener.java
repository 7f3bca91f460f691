package com.ximalaya.chit.calendar;

import androidx.annotation.NonNull;

/**
 * Told when the user selects or unselects a day of a MaterialCalendarView.
 */
public interface OnDateSelectedListener {

    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
