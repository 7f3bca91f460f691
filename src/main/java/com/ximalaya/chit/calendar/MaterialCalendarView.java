package com.ximalaya.chit.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.chit.calendar.format.CalendarWeekDayFormatter;
import com.ximalaya.chit.calendar.format.DateFormatTitleFormatter;
import com.ximalaya.chit.calendar.format.DayFormatter;
import com.ximalaya.chit.calendar.format.TitleFormatter;
import com.ximalaya.chit.calendar.format.WeekDayFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

/**
 * Month calendar with single selection: a title row with previous/next arrows, a weekday row and
 * six weeks of days. Days outside the minimum/maximum range cannot be selected; whether they and
 * the days of the neighbouring months are shown is set by setShowOtherDates.
 */
public class MaterialCalendarView extends LinearLayout {
    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_OUT_OF_RANGE = 1 << 1;
    public static final int SHOW_DECORATED_DISABLED = 1 << 2;
    public static final int SHOW_DEFAULTS = SHOW_DECORATED_DISABLED;
    public static final int SHOW_ALL = SHOW_OTHER_MONTHS | SHOW_OUT_OF_RANGE | SHOW_DECORATED_DISABLED;

    private static final int SELECTED_COLOR = 0xFFFF9935;

    private final TextView titleView;
    private final TextView prevView;
    private final TextView nextView;
    private final TextView[] dayViews = new TextView[42];
    private final CalendarDay[] dayValues = new CalendarDay[42];

    private TitleFormatter titleFormatter = new DateFormatTitleFormatter();
    private WeekDayFormatter weekDayFormatter = new CalendarWeekDayFormatter();
    private DayFormatter dayFormatter = DayFormatter.DEFAULT;
    private int showOtherDates = SHOW_DEFAULTS;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private CalendarDay selectedDate;
    private LocalDate currentMonth;
    private OnDateSelectedListener listener;
    private State state = new State(new StateBuilder());

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        currentMonth = LocalDate.now().withDayOfMonth(1);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        prevView = cell(context, "‹");
        nextView = cell(context, "›");
        titleView = cell(context, "");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(prevView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        top.addView(nextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMonth(currentMonth.minusMonths(1));
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMonth(currentMonth.plusMonths(1));
            }
        });

        LinearLayout week = new LinearLayout(context);
        DayOfWeek dow = DayOfWeek.SUNDAY;
        for (int i = 0; i < 7; i++) {
            TextView t = cell(context, weekDayFormatter.format(dow));
            t.setTextColor(Color.GRAY);
            week.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dow = dow.plus(1);
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final int index = row * 7 + col;
                TextView t = cell(context, "");
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClicked(index);
                    }
                });
                dayViews[index] = t;
                line.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        render();
    }

    private static TextView cell(Context context, CharSequence text) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        t.setPadding(0, pad, 0, pad);
        t.setText(text);
        return t;
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        render();
    }

    public int getShowOtherDates() {
        return showOtherDates;
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter == null ? new DateFormatTitleFormatter() : titleFormatter;
        render();
    }

    public void setDayFormatter(DayFormatter dayFormatter) {
        this.dayFormatter = dayFormatter == null ? DayFormatter.DEFAULT : dayFormatter;
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public CalendarDay getMinimumDate() {
        return minDate;
    }

    public CalendarDay getMaximumDate() {
        return maxDate;
    }

    /** Selects (or clears) the day and shows its month; the listener is not told. */
    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        }
        if (selected) {
            selectedDate = day;
            currentMonth = day.getDate().withDayOfMonth(1);
        } else if (day.equals(selectedDate)) {
            selectedDate = null;
        }
        render();
    }

    public State state() {
        return state;
    }

    private void goToMonth(LocalDate month) {
        if (minDate != null && month.plusMonths(1).minusDays(1).isBefore(minDate.getDate())) {
            return;
        }
        if (maxDate != null && month.isAfter(maxDate.getDate())) {
            return;
        }
        currentMonth = month;
        render();
    }

    private void onDayClicked(int index) {
        CalendarDay day = dayValues[index];
        if (day == null || !day.isInRange(minDate, maxDate)) {
            return;
        }
        selectedDate = day;
        if (day.getMonth() != currentMonth.getMonthValue()) {
            currentMonth = day.getDate().withDayOfMonth(1);
        }
        render();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private void render() {
        if (titleView == null) {
            return;
        }
        titleView.setText(titleFormatter.format(CalendarDay.from(currentMonth)));
        // Sunday-first grid: the first cell is the Sunday on or before the 1st.
        int offset = currentMonth.getDayOfWeek().getValue() % 7;
        LocalDate first = currentMonth.minusDays(offset);
        for (int i = 0; i < 42; i++) {
            CalendarDay day = CalendarDay.from(first.plusDays(i));
            boolean inMonth = day.getMonth() == currentMonth.getMonthValue();
            boolean inRange = day.isInRange(minDate, maxDate);
            boolean visible = (inMonth || (showOtherDates & SHOW_OTHER_MONTHS) != 0)
                    && (inRange || (showOtherDates & SHOW_OUT_OF_RANGE) != 0);
            TextView t = dayViews[i];
            dayValues[i] = visible ? day : null;
            t.setText(visible ? dayFormatter.format(day) : "");
            boolean selected = visible && day.equals(selectedDate);
            t.setTextColor(selected ? Color.WHITE : (inRange && inMonth ? Color.BLACK : Color.LTGRAY));
            t.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            t.setEnabled(visible && inRange);
        }
    }

    /** The range settings of the calendar; changed through edit()...commit(). */
    public class State {
        private final CalendarDay minDate;
        private final CalendarDay maxDate;

        State(StateBuilder builder) {
            this.minDate = builder.minDate;
            this.maxDate = builder.maxDate;
        }

        public StateBuilder edit() {
            StateBuilder builder = new StateBuilder();
            builder.minDate = minDate;
            builder.maxDate = maxDate;
            return builder;
        }
    }

    public class StateBuilder {
        private CalendarDay minDate;
        private CalendarDay maxDate;

        public StateBuilder setMinimumDate(CalendarDay day) {
            this.minDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            this.maxDate = day;
            return this;
        }

        public void commit() {
            state = new State(this);
            MaterialCalendarView.this.minDate = minDate;
            MaterialCalendarView.this.maxDate = maxDate;
            if (selectedDate != null && !selectedDate.isInRange(minDate, maxDate)) {
                selectedDate = null;
            }
            render();
        }
    }
}
