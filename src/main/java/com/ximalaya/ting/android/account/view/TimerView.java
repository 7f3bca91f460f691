/*
 * A text view that runs a 60-second resend countdown. start() cancels any running timer, resets
 * the label, then starts a new timer that ticks once a second. Each tick shows the remaining
 * seconds in grey, and the finish restores a purple resend label. enableClick() reports whether a
 * countdown is running, and detaching the view from the window cancels the timer.
 */
package com.ximalaya.ting.android.account.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.calvotix.ting.android.host.util.counter.KuCountDownTimer;
import com.ximalaya.ting.android.main.R;

public class TimerView extends AppCompatTextView {

    public static final String INIT_TEXT = "重发验证码";

    private KuCountDownTimer mCountDownTimer;

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitState() {
        setText(INIT_TEXT);
    }

    public void start() {
        //先关闭Timer
        if (mCountDownTimer != null) {
            // Cancelling first stops two timers from writing to the label at once. The label and
            // color go back to the idle look before the new timer starts.
            mCountDownTimer.cancel();
            setText(INIT_TEXT);
            setTextColor(ContextCompat.getColor(getContext(), R.color.framework_color_purple));
        }

        // The timer runs 60 000 ms in total and ticks every 1 000 ms. millisUntilFinished / 1000
        // truncates, so 59 400 ms remaining shows as "59s".
        mCountDownTimer = new KuCountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Callbacks can still arrive after the view has left the window. In that case the
                // label is not touched.
                if (!ViewCompat.isAttachedToWindow(TimerView.this)) {
                    return;
                }
                String text = "重新发送 " + millisUntilFinished / 1000 + "s";
                setTextColor(ContextCompat.getColor(getContext(), R.color.host_main_color_bbbbbb));
                setText(text);
            }

            @Override
            public void onFinish() {
                if (!ViewCompat.isAttachedToWindow(TimerView.this)) {
                    return;
                }
                setText("重新发送");
                setTextColor(ContextCompat.getColor(getContext(), R.color.framework_color_purple));
            }
        };
        mCountDownTimer.start();
    }

    public boolean enableClick() {
        // Returns true when the timer was never started, was cancelled or has finished, so a
        // caller can allow the resend click only when no countdown is running.
        return mCountDownTimer == null || mCountDownTimer.isCancelled() || mCountDownTimer.isFinished();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the timer from calling back into a view that is no longer
        // shown.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
