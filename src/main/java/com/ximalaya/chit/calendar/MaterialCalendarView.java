package com.ximalaya.chit.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.chit.calendar.format.DayFormatter;
import com.ximalaya.chit.calendar.format.TitleFormatter;
import com.ximalaya.chit.calendar.format.WeekDayFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

/**
 * A one-month calendar: a title with previous / next month arrows, the weekday header and a 6x7
 * grid of days. Days outside [minimum, maximum] cannot be selected; one day can be selected at a
 * time and the OnDateSelectedListener is told when the user picks one. Days of neighbouring months
 * are shown according to setShowOtherDates (SHOW_* flags).
 */
public class MaterialCalendarView extends LinearLayout {

    /** Show no days of other months and no out-of-range days. */
    public static final int SHOW_NONE = 0;
    /** Show the days of the neighbouring months that fill the grid. */
    public static final int SHOW_OTHER_MONTHS = 1;
    /** Show days outside the minimum / maximum (disabled). */
    public static final int SHOW_OUT_OF_RANGE = 2;
    public static final int SHOW_DEFAULTS = SHOW_OUT_OF_RANGE;

    private static final int COLOR_SELECTED = Color.parseColor("#FF9935");
    private static final int COLOR_NORMAL = Color.parseColor("#131313");
    private static final int COLOR_DISABLED = Color.parseColor("#D3D3D3");
    private static final int COLOR_WEEKDAY = Color.parseColor("#8D8D91");

    private final TextView mTitle;
    private final TextView mPrev;
    private final TextView mNext;
    private final GridLayout mGrid;

    private TitleFormatter mTitleFormatter = TitleFormatter.DEFAULT;
    private DayFormatter mDayFormatter = DayFormatter.DEFAULT;
    private WeekDayFormatter mWeekDayFormatter = WeekDayFormatter.DEFAULT;
    private int mShowOtherDates = SHOW_DEFAULTS;
    private State mState = new State(null, null);
    private CalendarDay mSelected;
    private LocalDate mShownMonth = LocalDate.now().withDayOfMonth(1);
    private OnDateSelectedListener mListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mPrev = arrow(context, "‹");
        mNext = arrow(context, "›");
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(COLOR_NORMAL);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(mPrev, new LayoutParams(dp(44), dp(44)));
        top.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        top.addView(mNext, new LayoutParams(dp(44), dp(44)));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mGrid = new GridLayout(context);
        mGrid.setColumnCount(7);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mPrev.setOnClickListener(v -> showMonth(mShownMonth.minusMonths(1)));
        mNext.setOnClickListener(v -> showMonth(mShownMonth.plusMonths(1)));
        render();
    }

    private TextView arrow(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv.setTextColor(COLOR_NORMAL);
        return tv;
    }

    private int dp(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Which days of other months / out of range are shown: an OR of the SHOW_* flags. */
    public void setShowOtherDates(int showOtherDates) {
        mShowOtherDates = showOtherDates;
        render();
    }

    public int getShowOtherDates() {
        return mShowOtherDates;
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        mTitleFormatter = titleFormatter == null ? TitleFormatter.DEFAULT : titleFormatter;
        render();
    }

    public void setDayFormatter(DayFormatter dayFormatter) {
        mDayFormatter = dayFormatter == null ? DayFormatter.DEFAULT : dayFormatter;
        render();
    }

    public void setWeekDayFormatter(WeekDayFormatter weekDayFormatter) {
        mWeekDayFormatter = weekDayFormatter == null ? WeekDayFormatter.DEFAULT : weekDayFormatter;
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    /** The selection; selecting a day shows its month. The listener is not told. */
    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        }
        if (selected) {
            mSelected = day;
            mShownMonth = day.getDate().withDayOfMonth(1);
        } else if (day.equals(mSelected)) {
            mSelected = null;
        }
        render();
    }

    public CalendarDay getSelectedDate() {
        return mSelected;
    }

    /** The current limits; change them with state().edit()...commit(). */
    public State state() {
        return mState;
    }

    private void showMonth(LocalDate firstOfMonth) {
        CalendarDay min = mState.minDate;
        CalendarDay max = mState.maxDate;
        LocalDate lastOfMonth = firstOfMonth.plusMonths(1).minusDays(1);
        // A month wholly outside the range is not shown.
        if ((min != null && lastOfMonth.isBefore(min.getDate())) || (max != null && firstOfMonth.isAfter(max.getDate()))) {
            return;
        }
        mShownMonth = firstOfMonth;
        render();
    }

    private void render() {
        if (mGrid == null) {
            return;
        }
        mTitle.setText(mTitleFormatter.format(CalendarDay.from(mShownMonth)));
        CalendarDay min = mState.minDate;
        CalendarDay max = mState.maxDate;
        mPrev.setVisibility(min != null && !mShownMonth.isAfter(min.getDate().withDayOfMonth(1)) ? View.INVISIBLE : View.VISIBLE);
        mNext.setVisibility(max != null && !mShownMonth.isBefore(max.getDate().withDayOfMonth(1)) ? View.INVISIBLE : View.VISIBLE);

        mGrid.removeAllViews();
        // Weekday header, Sunday first.
        DayOfWeek dow = DayOfWeek.SUNDAY;
        for (int i = 0; i < 7; i++) {
            TextView tv = cell();
            tv.setText(mWeekDayFormatter.format(dow));
            tv.setTextColor(COLOR_WEEKDAY);
            mGrid.addView(tv, cellParams());
            dow = dow.plus(1);
        }
        int lead = mShownMonth.getDayOfWeek().getValue() % 7; // days before the 1st, Sunday = 0
        LocalDate day = mShownMonth.minusDays(lead);
        for (int i = 0; i < 42; i++, day = day.plusDays(1)) {
            final CalendarDay calendarDay = CalendarDay.from(day);
            TextView tv = cell();
            boolean inMonth = day.getMonthValue() == mShownMonth.getMonthValue();
            boolean inRange = calendarDay.isInRange(min, max);
            boolean visible = (inMonth || (mShowOtherDates & SHOW_OTHER_MONTHS) != 0)
                    && (inRange || (mShowOtherDates & SHOW_OUT_OF_RANGE) != 0);
            if (visible) {
                tv.setText(mDayFormatter.format(calendarDay));
                boolean selected = calendarDay.equals(mSelected);
                if (selected) {
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.OVAL);
                    bg.setColor(COLOR_SELECTED);
                    tv.setBackground(bg);
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setTextColor(inRange && inMonth ? COLOR_NORMAL : COLOR_DISABLED);
                }
                if (inRange && inMonth) {
                    tv.setOnClickListener(v -> onDayClicked(calendarDay));
                }
            }
            mGrid.addView(tv, cellParams());
        }
    }

    private TextView cell() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    private GridLayout.LayoutParams cellParams() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = dp(40);
        return params;
    }

    private void onDayClicked(CalendarDay day) {
        if (day.equals(mSelected)) {
            return;
        }
        mSelected = day;
        render();
        if (mListener != null) {
            mListener.onDateSelected(this, day, true);
        }
    }

    /** The limits of the calendar: the first and last selectable day (null = open). */
    public class State {
        final CalendarDay minDate;
        final CalendarDay maxDate;

        State(CalendarDay minDate, CalendarDay maxDate) {
            this.minDate = minDate;
            this.maxDate = maxDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    /** Changes of the limits; nothing applies until commit(). */
    public class StateBuilder {
        private CalendarDay minDate;
        private CalendarDay maxDate;

        StateBuilder(State from) {
            minDate = from.minDate;
            maxDate = from.maxDate;
        }

        public StateBuilder setMinimumDate(CalendarDay date) {
            minDate = date;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay date) {
            maxDate = date;
            return this;
        }

        /** Applies the limits; a selection outside them is dropped. */
        public void commit() {
            mState = new State(minDate, maxDate);
            if (mSelected != null && !mSelected.isInRange(minDate, maxDate)) {
                mSelected = null;
            }
            if (minDate != null && mShownMonth.isBefore(minDate.getDate().withDayOfMonth(1))) {
                mShownMonth = minDate.getDate().withDayOfMonth(1);
            } else if (maxDate != null && mShownMonth.isAfter(maxDate.getDate().withDayOfMonth(1))) {
                mShownMonth = maxDate.getDate().withDayOfMonth(1);
            }
            render();
        }
    }
}
