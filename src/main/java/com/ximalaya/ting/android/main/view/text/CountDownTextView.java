/*
 * Shows a limited-time free-listening countdown that ticks once per second on the main thread.
 * setCountDown turns an end timestamp into remaining seconds and starts the handler. Each message
 * decrements the shared counter, reschedules itself and renders either a day/hour/minute form or
 * an hour/minute/second form, and it hides the view when no time remains. Hiding the view,
 * detaching it or calling cancel drops pending ticks.
 */
package com.ximalaya.ting.android.main.view.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountDownTextView extends TextView {
    private final int MSG_COUNT_DOWN = 1;
    private final int TEXT_COLOR_ORANGE = 0xFFFE7651;
    private final int TEXT_COLOR_YELLOW = 0xFFF5A623;
    private final String DAY = "天";
    private final String HOUR = "时";
    private final String MINUTE = "分";
    private final String SECOND = "秒";
    private int mTextColor;

    private static final int MINUTE_IN_SECOND = 60;
    private static final int HOUR_IN_SECOND = MINUTE_IN_SECOND * 60;
    private static final int DAY_IN_SECOND = HOUR_IN_SECOND * 24;

    class MHandler extends Handler {
        /**
         * Reused across ticks and cleared before each render.
         */
        StringBuilder builder = new StringBuilder();

        public MHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int sec = countDownSec;
            // One day or more left shows days, hours and minutes only. Example: 90061 s gives 1
            // day with 3661 s left, so 1 hour and 1 minute.
            if (sec >= DAY_IN_SECOND) {
                countDownSec--;
                // The counter is decremented and the next tick queued before rendering, and the
                // text uses the value read into sec, so each tick shows the pre-decrement time.
                handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                if (builder.length() != 0) {
                    builder.delete(0, builder.length());
                }
                int day = sec / DAY_IN_SECOND;
                sec -= day * DAY_IN_SECOND;
                int hour = sec / HOUR_IN_SECOND;
                int minutes = (sec - hour * HOUR_IN_SECOND) / MINUTE_IN_SECOND;
                builder.append("限时免费听剩余 ");
                builder.append(day).append(DAY);
                builder.append(hour).append(HOUR);
                builder.append(minutes).append(MINUTE);
                setText(builder);
                if (mTextColor != TEXT_COLOR_YELLOW) {
                    setTextColor(TEXT_COLOR_YELLOW);
                }
            } else if (sec > 0) {
                countDownSec--;
                handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                if (builder.length() != 0) {
                    builder.delete(0, builder.length());
                }
                int hour = sec / HOUR_IN_SECOND;
                sec -= hour * HOUR_IN_SECOND;
                int minutes = sec / MINUTE_IN_SECOND;
                sec -= minutes * MINUTE_IN_SECOND;
                builder.append("限时免费听将于 ");
                if (hour > 0) {
                    builder.append(hour).append(HOUR);
                    builder.append(minutes).append(MINUTE);
                    builder.append(sec).append(SECOND);
                } else if (minutes > 0) {
                    builder.append(minutes).append(MINUTE);
                    builder.append(sec).append(SECOND);
                } else {
                    builder.append(sec).append(SECOND);
                }
                builder.append("结束");
                setText(builder);
                if (mTextColor != TEXT_COLOR_ORANGE) {
                    setTextColor(TEXT_COLOR_ORANGE);
                }
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Bound to the main looper so setText and the visibility changes run on the UI thread.
     */
    private Handler handler = new MHandler(Looper.getMainLooper());
    private int countDownSec;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 倒计时
     *
     * @param countDownSec 倒计时结束时间（秒级时间戳）
     */
    public boolean setCountDown(int countDownSec) {
        // The parameter is an end time in epoch seconds. A non-positive or already past value
        // hides the view and returns false; otherwise the remaining time is end minus now, in
        // seconds.
        if (countDownSec <= 0 ||
                countDownSec <= System.currentTimeMillis() / 1000) {
            setVisibility(GONE);
            return false;
        }
        setVisibility(VISIBLE);
        this.countDownSec = (int) (countDownSec - System.currentTimeMillis() / 1000);
        // Dropping pending ticks before sending keeps repeated calls from running two chains at
        // once, which would count down twice as fast.
        handler.removeMessages(MSG_COUNT_DOWN);
        handler.sendEmptyMessage(MSG_COUNT_DOWN);
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible state stops the ticks, and showing the view again does not restart them;
        // only another setCountDown call does.
        if (visibility != VISIBLE) {
            if (handler != null) {
                handler.removeMessages(MSG_COUNT_DOWN);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick chain once the view leaves the window.
        handler.removeMessages(MSG_COUNT_DOWN);
    }

    public void cancel() {
        handler.removeMessages(MSG_COUNT_DOWN);
    }


}
