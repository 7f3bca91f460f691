/*
 * Holds the schedule's start as separate year, month, day, hour and minute fields and keeps the
 * date and time labels in step with them. Tapping the date or time row toggles a calendar or a
 * pair of number pickers. Each is inflated from a ViewStub on first use, and opening one closes
 * the other. The calendar allows today through 30 days ahead, and the minute picker moves in steps
 * of TIME_PICKER_INTERVAL. Every change of date or time ends with a call to the card data change
 * listener, if one is set.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.chit.calendar.CalendarDay;
import com.ximalaya.chit.calendar.MaterialCalendarView;
import com.ximalaya.chit.calendar.OnDateSelectedListener;
import com.ximalaya.chit.calendar.format.TitleFormatter;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schedule.create.ChCalendarView;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;
import com.ximalaya.ting.android.schedule.create.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddDateCard extends BaseItemCard implements OnDateSelectedListener, TimePicker.OnTimeChangedListener,
        NumberPicker.OnValueChangeListener {
    protected TextView mDataTv;
    protected TextView mTimeTv;
    protected View mDateLayout;
    protected View mTimeLayout;
    protected ChCalendarView mChCalendarView;
    protected ViewGroup mTimePicker;
    protected NumberPicker mHourPickView;
    protected NumberPicker mMinutePickView;
    /**
     * The month is stored 1-based, matching CalendarDay, so Calendar.MONTH values get +1 on the
     * way in.
     */
    protected int mYear;
    protected int mMonth;
    protected int mDay;
    protected int mHourOfDay = 0;
    protected int mMinute = 0;
    /**
     * The minute step of the picker. With 5, the minute wheel holds indices 0 to 11, shown as 00
     * to 55.
     */
    protected int TIME_PICKER_INTERVAL = 5;

    public AddDateCard(CreateScheduleFragment createScheduleFragment) {
        super(createScheduleFragment);
        mDateLayout = createScheduleFragment.findViewById(R.id.main_chit_schedule_date_layout);
        mDateLayout.setOnClickListener(this);
        mDataTv = mCreateScheduleFragment.findViewById(R.id.main_chit_schedule_date);
        mTimeTv = mCreateScheduleFragment.findViewById(R.id.main_chit_schedule_time);
        mTimeLayout = mCreateScheduleFragment.findViewById(R.id.main_chit_schedule_time_layout);
        mTimeLayout.setOnClickListener(this);

        // Defaults to today at 18:00 until a model is loaded.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHourOfDay = 18;
        mMinute = 0;
        CalendarDay calendarDay = CalendarDay.from(mYear, mMonth, mDay);
        // onDateSelected ignores its widget argument, so it can fill the date label before the
        // calendar is inflated.
        onDateSelected(mChCalendarView, calendarDay, true);

        updateHourAndMinuteView();
    }

    @Override
    public BaseItemCard setScheduleModel(ScheduleModel model) {
        if (model != null) {
            //日期和时间
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // startTime is read as epoch milliseconds in the device's default time zone.
            calendar.setTimeInMillis(model.startTime);
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
            CalendarDay calendarDay = CalendarDay.from(mYear, mMonth, mDay);
            onDateSelected(mChCalendarView, calendarDay, true);

            // Refreshes the time label and notifies the listener. The pickers take these fields
            // when they are first inflated.
            updateHourAndMinuteView();
        }
        return super.setScheduleModel(model);
    }

    /**
     * The time stub is inflated only once, so the wheels are seeded from the fields only on the
     * first open.
     */
    protected void initTimeView() {
        if (mTimePicker == null) {
            mTimePicker = (ViewGroup) ((ViewStub) mCreateScheduleFragment.findViewById(R.id.main_schedule_time_vs)).inflate();
            mHourPickView = mTimePicker.findViewById(R.id.main_schedule_hour);
            mMinutePickView = mTimePicker.findViewById(R.id.main_schedule_minute);

            mHourPickView.setMinValue(0);
            mHourPickView.setMaxValue(23);

            mMinutePickView.setMinValue(0);
            // The minute wheel holds indices, not minutes. With an interval of 5 the range is 0 to
            // 11, and the loop below builds twelve labels, 00, 05 and so on up to 55, one per
            // index.
            mMinutePickView.setMaxValue(60 / TIME_PICKER_INTERVAL - 1);

            List<String> displayValues = new ArrayList<>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayValues.add(String.format("%02d", i));
            }
            mMinutePickView.setDisplayedValues(displayValues.toArray(new String[0]));

            mHourPickView.setValue(mHourOfDay);
            // A minute that is off the step is rounded down. For example, a loaded 37 selects
            // index 7, which is shown as 35.
            mMinutePickView.setValue(mMinute / TIME_PICKER_INTERVAL);

            mHourPickView.setOnValueChangedListener(this);
            mMinutePickView.setOnValueChangedListener(this);
        }
    }

    /**
     * The calendar stub is inflated only once, and selection is limited to today through 30 days
     * ahead.
     */
    protected void initCalendarView() {
        if (mChCalendarView == null) {
            mChCalendarView = (ChCalendarView) ((ViewStub) mCreateScheduleFragment.findViewById(R.id.main_schedule_calendar)).inflate();
            mChCalendarView.setShowOtherDates(2);
            mChCalendarView.setTitleFormatter(new TitleFormatter() {
                @Override
                public CharSequence format(CalendarDay calendarDay) {
                    return calendarDay.getYear() + "年" + calendarDay.getMonth() + "月";
                }
            });
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.get(Calendar.MINUTE);
            CalendarDay minCalendarDay = CalendarDay.from(year, month, day);
            mChCalendarView.state().edit()
                    .setMinimumDate(minCalendarDay)
                    .commit();
            // The upper bound adds 30 days of milliseconds to now. For example, from 10 January it
            // gives 9 February.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + (1000L * 60 * 60 * 24 * 30));
            CalendarDay maxCalendarDay = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            mChCalendarView.state().edit()
                    .setMaximumDate(maxCalendarDay)
                    .commit();
            // The calendar opens with the date held in mYear/mMonth/mDay selected.
            mChCalendarView.setDateSelected(CalendarDay.from(mYear, mMonth, mDay), true);
            mChCalendarView.setOnDateChangedListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any open keyboard is hidden before a picker is toggled.
        SoftInputUtil.hideSoftInput(MainApplication.getTopActivity());
        if (v == mDateLayout) {
            // Each row toggles its own picker. Opening one also closes the other and puts that
            // other label back to its normal colour.
            initCalendarView();
            if (mChCalendarView.getVisibility() == View.VISIBLE) {
                mChCalendarView.setVisibility(View.GONE);
                mDataTv.setTextColor(AppColors.parseColor("#8d8d91"));
            } else {
                mChCalendarView.setVisibility(View.VISIBLE);
                mDataTv.setTextColor(AppColors.parseColor("#FF9935"));
                if (mTimePicker != null && mTimePicker.getVisibility() == View.VISIBLE) {
                    mTimePicker.setVisibility(View.GONE);
                    mTimeTv.setTextColor(AppColors.parseColor("#8d8d91"));
                }
            }
        } else if (v == mTimeLayout) {
            initTimeView();
            if (mTimePicker.getVisibility() == View.VISIBLE) {
                mTimePicker.setVisibility(View.GONE);
                mTimeTv.setTextColor(AppColors.parseColor("#8d8d91"));
            } else {
                mTimePicker.setVisibility(View.VISIBLE);
                mTimeTv.setTextColor(AppColors.parseColor("#FF9935"));
                if (mChCalendarView != null && mChCalendarView.getVisibility() == View.VISIBLE) {
                    mChCalendarView.setVisibility(View.GONE);
                    mDataTv.setTextColor(AppColors.parseColor("#8d8d91"));
                }
            }
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A null date leaves the fields and label unchanged, but the listener is still notified.
        if (date != null) {
            mYear = date.getYear();
            mMonth = date.getMonth();
            mDay = date.getDay();

            String dateStr = null;
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            int year = calendar.get(Calendar.YEAR);
            // CalendarDay months are 1-based
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Tomorrow comes from Calendar.add, so month and year rollovers work. For example, 31
            // December gives 1 January of the next year.
            Calendar tomorrow = Calendar.getInstance(Locale.getDefault());
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            if (date.getYear() == year && date.getMonth() == month && date.getDay() == day) {
                dateStr = "今天";
            } else if (date.getYear() == tomorrow.get(Calendar.YEAR)
                    && date.getMonth() == tomorrow.get(Calendar.MONTH) + 1
                    && date.getDay() == tomorrow.get(Calendar.DAY_OF_MONTH)) {
                dateStr = "明天";
            } else {
                // Any other date falls back to the CalendarDay's own date string.
                dateStr = date.getDate().toString();
            }
            mDataTv.setText(dateStr);
        }
        if (mCardDataChangeListener != null) {
            mCardDataChangeListener.onCardChange(this);
        }
    }

    /**
     * Uses the same label format as updateHourAndMinuteView, applied to the raw TimePicker values
     * without interval rounding. For example, 9 and 5 give 09:05.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mHourOfDay = hourOfDay;
        mMinute = minute;
        StringBuilder timeBuilder = new StringBuilder();
        if (hourOfDay < 10) {
            timeBuilder.append("0");
            timeBuilder.append(hourOfDay);
        } else {
            timeBuilder.append(hourOfDay);
        }
        timeBuilder.append(":");
        if (minute < 10) {
            timeBuilder.append("0");
            timeBuilder.append(minute);
        } else {
            timeBuilder.append(minute);
        }
        mTimeTv.setText(timeBuilder.toString());
        if (mCardDataChangeListener != null) {
            mCardDataChangeListener.onCardChange(this);
        }
    }

    /**
     * Showing inflates any picker not yet built and makes both visible together. Hiding never
     * inflates anything.
     */
    public void hide(boolean hide) {
        if (!hide && mChCalendarView == null) {
            initCalendarView();
        }
        if (hide) {
            ViewStatusUtil.setVisible(View.GONE, mChCalendarView);
        } else {
            ViewStatusUtil.setVisible(View.VISIBLE, mChCalendarView);
        }

        if (!hide && mTimePicker == null) {
            initTimeView();
        }
        if (hide) {
            ViewStatusUtil.setVisible(View.GONE, mTimePicker);
        } else {
            ViewStatusUtil.setVisible(View.VISIBLE, mTimePicker);
        }
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    public int getHourOfDay() {
        return mHourOfDay;
    }

    public int getMinute() {
        return mMinute;
    }

    /**
     * Pads hour and minute to two digits, so hour 18 and minute 5 give 18:05, then notifies the
     * listener.
     */
    protected void updateHourAndMinuteView() {
        StringBuilder timeBuilder = new StringBuilder();
        if (mHourOfDay < 10) {
            timeBuilder.append("0");
            timeBuilder.append(mHourOfDay);
        } else {
            timeBuilder.append(mHourOfDay);
        }
        timeBuilder.append(":");
        if (mMinute < 10) {
            timeBuilder.append("0");
            timeBuilder.append(mMinute);
        } else {
            timeBuilder.append(mMinute);
        }
        mTimeTv.setText(timeBuilder.toString());
        if (mCardDataChangeListener != null) {
            mCardDataChangeListener.onCardChange(this);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (mHourPickView != null) {
            mHourOfDay = mHourPickView.getValue();
        }
        if (mMinutePickView != null) {
            mMinute = mMinutePickView.getValue() * TIME_PICKER_INTERVAL;
        }
        updateHourAndMinuteView();
    }
}
