/*
 * Builds a date and time picker panel from a Builder's settings and turns the wheels' positions
 * back into a Date. Each wheel covers a fixed min..max range and is set to the value minus the
 * range start: the year wheel counts from START_YEAR, and the month index equals Calendar's
 * zero-based month. Changes on the year or month wheel rebuild the day wheel's adapter for that
 * month's length. Submit reads all six wheels into a copy of the starting Calendar, so fields
 * whose wheels are hidden keep their starting values.
 */
package com.ximalaya.ting.android.host.view.datepicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.host.view.datepicker.WheelView;
import com.ximalaya.ting.android.host.view.datepicker.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom picker of a date and/or time: one wheel for each of year, month, day, hour, minute and
 * second that setType switches on, each row labelled (setLabel). The day wheel follows the
 * chosen month and year. Submit hands the picked time to OnTimeSelectListener; cancel (or a tap
 * outside) runs onCancelListener; both close the picker.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * Index 0 of the year wheel is this year, so index n is year 1900 + n.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener mTimeSelectListener;
    /**
     * One flag per field, in the order year, month, day, hour, minute, second; a false entry keeps
     * that wheel off screen, but the wheel still exists.
     */
    private final boolean[] mType;
    private final String[] mLabels;
    private final int mContentSize;
    private final boolean mCenterLabel;
    private final int mDividerColor;
    private final int mSubmitColor;
    private final int mCancelColor;
    /**
     * Starting time and also the base of pickedDate, so every field without a visible wheel comes
     * from here.
     */
    private final Calendar mDate;

    /**
     * All six wheels are always created, because updateDays and pickedDate read them by index
     * whatever setType chose.
     */
    private final WheelView[] mWheels = new WheelView[6];

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel = true;
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private Calendar date;
        private ViewGroup decorView;
        private int submitColor;
        private int cancelColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            // Arrays of any other length are ignored and the previous value is kept, since the
            // picker indexes all six entries.
            if (type != null && type.length == 6) {
                this.type = type;
            }
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** True: labels only beside the middle row; false: every row carries its label. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Text size of the rows, in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** The time the wheels start at (now when not set). */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** Where to show the picker; null keeps the activity's content view. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    /**
     * Order matters: initViews creates the layer and the panel that initEvents and buildViews then
     * use.
     */
    private TimePickerView(Builder builder) {
        super(builder.context);
        mTimeSelectListener = builder.timeSelectListener;
        mType = builder.type;
        mLabels = builder.labels;
        mContentSize = builder.contentSize;
        mCenterLabel = builder.centerLabel;
        mDividerColor = builder.dividerColor;
        mSubmitColor = builder.submitColor;
        mCancelColor = builder.cancelColor;
        // A clone, so later changes to the caller's Calendar do not reach the picker.
        mDate = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        decorView = builder.decorView;
        initViews(0);
        init();
        initEvents();
        // By default, taps on the dimmed layer cancel this picker.
        setOutSideCancelable(true);
        buildViews(builder.context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void buildViews(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(pickerview_bg_topbar);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The buttons take the Builder's colours; 0, the default, falls back to the base button
        // colour.
        TextView cancel = barButton(context, "取消", mCancelColor == 0 ? pickerview_timebtn_nor : mCancelColor);
        TextView submit = barButton(context, "确定", mSubmitColor == 0 ? pickerview_timebtn_nor : mSubmitColor);
        View space = new View(context);
        bar.addView(cancel);
        // The weighted empty view pushes the two buttons to opposite ends of the bar.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeSelectListener != null) {
                    // pickedDate is read at tap time, so it reflects where the wheels rest.
                    mTimeSelectListener.onTimeSelect(pickedDate(), v);
                }
                dismiss();
            }
        });

        // The row text size of TimeWheelAdapter is a shared setting, set for this picker's rows.
        TimeWheelAdapter.Text_SIZE = mContentSize;
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(dp(8), dp(8), dp(8), dp(8));
        // Month is shifted to 1..12 to match the month wheel's range.
        int[] values = {mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1, mDate.get(Calendar.DAY_OF_MONTH),
                mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE), mDate.get(Calendar.SECOND)};
        int[] mins = {START_YEAR, 1, 1, 0, 0, 0};
        // The day range starts at the starting month's length, e.g. 29 for February of a leap
        // year; updateDays changes it later.
        int[] maxs = {END_YEAR, 12, mDate.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setDividerColor(mDividerColor);
            wheel.setViewAdapter(adapter(context, i, mins[i], maxs[i]));
            // The value minus the range start gives the index, e.g. year 2024 gives 124, month 3
            // gives 2, and minute 0 gives 0.
            wheel.setCurrentItem(values[i] - mins[i]);
            mWheels[i] = wheel;
            if (mType[i]) {
                // Only switched-on wheels join the row, and the year wheel gets a wider share of
                // the width (1.3).
                wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 1.3f : 1f));
                // In centre-label mode the label is a separate view beside the wheel, so it stays
                // still while the wheel turns.
                if (mCenterLabel && mLabels[i] != null && mLabels[i].length() > 0) {
                    TextView centerLabel = new TextView(context);
                    centerLabel.setText(mLabels[i]);
                    centerLabel.setTextSize(mContentSize);
                    centerLabel.setGravity(Gravity.CENTER_VERTICAL);
                    wheels.addView(centerLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
        WheelView.OnWheelChangedListener dayFixer = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Only year and month change a month's length, so only these two wheels trigger
        // updateDays.
        mWheels[0].addChangingListener(dayFixer);
        mWheels[1].addChangingListener(dayFixer);
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView barButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(17);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    private NumericWheelAdapter adapter(Context context, int field, int min, int max) {
        // In centre-label mode the rows carry no label; otherwise each row's text ends with the
        // field's label.
        String label = mCenterLabel || mLabels[field] == null ? "" : mLabels[field];
        // The year is unpadded and the other fields are padded to two digits; any % in the label
        // is doubled so it is not read as a format sign.
        String format = (field == 0 ? "%d" : "%02d") + label.replace("%", "%%");
        return new TimeWheelAdapter(context, min, max, format);
    }

    /** Keeps the day wheel to the days of the chosen month. */
    private void updateDays() {
        // Built from cleared fields, so only the chosen year and month decide the length, not the
        // current day or time.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, START_YEAR + mWheels[0].getCurrentItem());
        // The month wheel starts at 1, so its index is already Calendar's zero-based month.
        calendar.set(Calendar.MONTH, mWheels[1].getCurrentItem());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = mWheels[2].getCurrentItem();
        mWheels[2].setViewAdapter(adapter(context, 2, 1, maxDay));
        // Keeps the day index but clamps it to the new month: the 31st (index 30) becomes the 28th
        // (index 27) when the month moves to February of a non-leap year.
        mWheels[2].setCurrentItem(Math.min(day, maxDay - 1));
    }

    private Date pickedDate() {
        Calendar calendar = (Calendar) mDate.clone();
        // Milliseconds are zeroed, so the result holds whole seconds.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.YEAR, START_YEAR + mWheels[0].getCurrentItem());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, mWheels[1].getCurrentItem());
        // Day index 0 is the 1st of the month.
        calendar.set(Calendar.DAY_OF_MONTH, 1 + mWheels[2].getCurrentItem());
        calendar.set(Calendar.HOUR_OF_DAY, mWheels[3].getCurrentItem());
        calendar.set(Calendar.MINUTE, mWheels[4].getCurrentItem());
        calendar.set(Calendar.SECOND, mWheels[5].getCurrentItem());
        return calendar.getTime();
    }
}
