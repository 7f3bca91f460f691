/*
 * A rating bar that can block touch while still reporting blocked presses, and that re-fires its
 * change listener when the user taps inside the segment matching the current progress. init
 * installs a touch listener that first forwards every event to an optional extra listener and then
 * checks the tap's x position. dispatchTouchEvent runs before that listener and can swallow the
 * event entirely.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.ximalaya.ting.android.framework.util.OneClickHelper;

public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean mDisableTouch = false;

    public void setDisableTouch(boolean disableTouch) {
        mDisableTouch = disableTouch;
    }

    private Runnable mDisableClickAction;
    public void setDisableClickAction(Runnable disableClickAction) {
        mDisableClickAction = disableClickAction;
    }

    private View.OnTouchListener mSelfTouchListener;
    public void setSelfTouchListener(View.OnTouchListener touchListener) {
        mSelfTouchListener = touchListener;
    }

    private void init() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int width = getWidth();// 获取宽度
                if (width == 0)
                    return false;
                if (mSelfTouchListener != null) {
                    mSelfTouchListener.onTouch(v, event);
                }

                if (getProgress() > 0) {
                    int downX = (int) event.getX();
                    // Splits the width into ten equal bands, one per progress step. For a
                    // 300-pixel bar at progress 4 the band runs from 120 to 120… more precisely
                    // from (4−1)*300/10 = 90 to 4*300/10 = 120, so a tap at x=100 re-reports the
                    // rating.
                    int left = (getProgress() - 1) * width / 10;
                    int right = width * getProgress() / 10;
                    if (downX > left && downX < right) {
                        // Debounces repeated taps through OneClickHelper; a rejected tap returns
                        // false and falls through to the normal RatingBar handling.
                        if (!OneClickHelper.getInstance().onClick(v))
                            return false;
                        if (getOnRatingBarChangeListener() != null) {
                            getOnRatingBarChangeListener().onRatingChanged(CustomRatingBar.this,
                                    getRating(), true);
                        }
                        // Consuming the event stops RatingBar's own handling, so the rating stays
                        // unchanged while the listener is still told fromUser is true.
                        return true;
                    }

                }
                return false;
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The callback runs once per gesture, on the down event, whether touch is blocked by the
        // flag or by the view being disabled. Only the flag swallows the event; a disabled view
        // still goes through normal dispatch.
        if ((mDisableTouch || !isEnabled()) && event.getAction() == MotionEvent.ACTION_DOWN){
            if (mDisableClickAction != null) {
                mDisableClickAction.run();
            }
        }
        if (mDisableTouch) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }


}
