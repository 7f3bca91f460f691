package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ximalaya.ting.android.framework.util.CustomToast;

import java.util.concurrent.Callable;

import kotlin.Pair;

/**
 * EditText whose touch gestures can be swallowed by a condition that is checked when each gesture
 * starts. The condition gives (allowed, reason): when allowed is false the gesture is swallowed and
 * the reason is shown as a toast.
 */
public class ClickInterceptEditText extends AppCompatEditText {
    private Callable<Pair<Boolean, String>> mInterceptCondition;

    public ClickInterceptEditText(Context context) {
        super(context);
    }

    public ClickInterceptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptCondition(Callable<Pair<Boolean, String>> condition) {
        mInterceptCondition = condition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN consults the condition. If the condition throws, the error is logged
        // and the touch proceeds normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mInterceptCondition != null) {
            try {
                Pair<Boolean, String> result = mInterceptCondition.call();
                if (result != null && !Boolean.TRUE.equals(result.getFirst())) {
                    if (result.getSecond() != null && !result.getSecond().isEmpty()) {
                        CustomToast.showToast(result.getSecond());
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
