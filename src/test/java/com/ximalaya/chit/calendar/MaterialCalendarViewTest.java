/*
 * Checks that a calendar limited to 10–20 March 2030 ignores a click on a day before that range,
 * and that a click inside it reaches the listener and becomes the selected date. The helper finds
 * a day's cell by walking the grid rows and counting month starts, so dates from the neighbouring
 * months shown on the same page are skipped.
 */
package com.ximalaya.chit.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The schedule date picker: only days inside the allowed range can be picked. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCalendarViewTest {

    /** The day cell showing dayOfMonth in the current month (rows start after title and weekdays). */
    private static TextView cellOf(MaterialCalendarView view, int dayOfMonth) {
        boolean inMonth = false;
        for (int row = 2; row < view.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) view.getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                TextView t = (TextView) line.getChildAt(col);
                String text = t.getText().toString();
                if ("1".equals(text)) {
                    // Each "1" flips the flag: the first enters the current month and the next
                    // leaves it for the following month. For example, trailing days 28–31 are
                    // skipped until the first "1" is reached.
                    inMonth = !inMonth || dayOfMonth == 1;
                }
                if (inMonth && String.valueOf(dayOfMonth).equals(text)) {
                    return t;
                }
            }
        }
        throw new AssertionError("no cell for " + dayOfMonth);
    }

    @Test
    public void pickingADayInsideTheRangeTellsTheListener() {
        MaterialCalendarView view = new MaterialCalendarView(RuntimeEnvironment.getApplication());
        // Days outside the range still get cells, so day 5 can be clicked.
        view.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE);
        view.state().edit()
                .setMinimumDate(CalendarDay.from(2030, 3, 10))
                .setMaximumDate(CalendarDay.from(2030, 3, 20))
                .commit();
        view.setDateSelected(CalendarDay.from(2030, 3, 10), true);
        // A one-element array lets the lambda record the date.
        final CalendarDay[] picked = new CalendarDay[1];
        view.setOnDateChangedListener((widget, date, selected) -> picked[0] = date);

        View before = cellOf(view, 5);
        before.performClick();
        // Day 5 lies before the minimum, so the listener is never told.
        assertNull(picked[0]);

        cellOf(view, 15).performClick();
        assertEquals(CalendarDay.from(2030, 3, 15), picked[0]);
        assertEquals(CalendarDay.from(2030, 3, 15), view.getSelectedDate());
    }
}
