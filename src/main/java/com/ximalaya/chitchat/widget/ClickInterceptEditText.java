package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.concurrent.Callable;

/**
 * EditText whose touch gestures can be swallowed by a condition that is checked when each gesture
 * starts.
 */
public class ClickInterceptEditText extends AppCompatEditText {
    private Callable<Boolean> mInterceptCondition;

    public ClickInterceptEditText(Context context) {
        super(context);
    }

    public ClickInterceptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptCondition(Callable<Boolean> condition) {
        mInterceptCondition = condition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN consults the condition. If the condition throws, the error is logged
        // and the touch proceeds normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mInterceptCondition != null) {
            try {
                if (mInterceptCondition.call()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
