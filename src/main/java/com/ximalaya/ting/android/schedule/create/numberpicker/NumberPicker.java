/*
 * Wraps the platform picker only to retype its value-change listener. setOnValueChangedListener
 * takes this package's interface and installs a platform listener that forwards every change with
 * this subclass as the picker, so callers get the subclass type without casting.
 */
package com.ximalaya.ting.android.schedule.create.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scroll wheel for the schedule time (hour and minute slots). Built on the platform NumberPicker;
 * its value-change listener is told with this picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * Same shape as the platform listener, but typed with this subclass.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Null clears the platform listener instead of wrapping a null listener.
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // Passes NumberPicker.this, the same object as the platform's picker argument but
                // already typed as the subclass.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
