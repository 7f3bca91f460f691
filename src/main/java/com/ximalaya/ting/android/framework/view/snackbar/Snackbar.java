/*
 * Shows a custom view as a bar added to the activity's content layout, placed by gravity and
 * margins, and removes it on a timer, on dismiss or on a swipe. It is configured through chained
 * setters after with. show then attaches it, fades it in and starts the dismiss timer on the main
 * thread. mShowing guards against showing twice and against dismissing a bar that is not shown.
 * Touches pause the timer through the swipe listener's callbacks, and every way off the screen
 * ends in dismissNow.
 */
package com.ximalaya.ting.android.framework.view.snackbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.framework.view.snackbar.listeners.SwipeDismissTouchListener;

/**
 * A bar shown over an activity's content (at the top or bottom) with a custom view; it goes away
 * after its duration or when swiped away, and its view can take clicks.
 */
public class Snackbar extends FrameLayout {

    public enum SnackbarDuration {
        /**
         * Durations are in milliseconds. LENGTH_INDEFINITE's -1 never starts a timer, so such a
         * bar stays until it is dismissed or swiped away.
         */
        LENGTH_SHORT(2000), LENGTH_LONG(3500), LENGTH_MUCH_LONG(5000), LENGTH_TOO_LONG(8000), LENGTH_INDEFINITE(-1);

        private final long mDuration;

        SnackbarDuration(long duration) {
            mDuration = duration;
        }

        public long getDuration() {
            return mDuration;
        }
    }

    public enum SnackbarPosition {
        TOP(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
        BOTTOM(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
        BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        private final int mGravity;

        SnackbarPosition(int gravity) {
            mGravity = gravity;
        }

        public int getGravity() {
            return mGravity;
        }
    }

    /**
     * Uses the main looper so the timed dismiss runs on the UI thread that owns the views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mCustomView;
    private View.OnClickListener mCustomViewClickListener;
    private SnackbarDuration mDuration = SnackbarDuration.LENGTH_LONG;
    private SnackbarPosition mPosition = SnackbarPosition.BOTTOM;
    private boolean mSwapVertical;
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;
    private boolean mShowing;
    /**
     * True while a touch holds the bar; startTimer posts nothing while it is set.
     */
    private boolean mTimerPaused;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(Context context) {
        super(context);
    }

    public static Snackbar with(Context context) {
        return new Snackbar(context);
    }

    public Snackbar customView(View view) {
        mCustomView = view;
        return this;
    }

    public Snackbar customViewClickListener(View.OnClickListener listener) {
        mCustomViewClickListener = listener;
        return this;
    }

    /** Swipes away vertically (up for a bar at the top, down for one at the bottom). */
    public Snackbar swapVertical() {
        mSwapVertical = true;
        return this;
    }

    public Snackbar duration(SnackbarDuration duration) {
        mDuration = duration;
        return this;
    }

    public Snackbar position(SnackbarPosition position) {
        mPosition = position;
        return this;
    }

    public Snackbar margin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
        return this;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /** Shows the bar over the activity's content. */
    public void show(Activity activity) {
        // Nothing happens without a live activity or a custom view, or if this bar is already
        // showing.
        if (activity == null || activity.isFinishing() || mCustomView == null || mShowing) {
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        // A view can have only one parent, so the custom view is taken from any previous parent
        // before being added here.
        if (mCustomView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
        }
        // Clears an earlier custom view when the same bar is shown again.
        removeAllViews();
        addView(mCustomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mCustomViewClickListener != null) {
            mCustomView.setOnClickListener(mCustomViewClickListener);
        }
        // The listener keeps taps going to the custom view's click listener. A swipe removes the
        // bar at once, without the exit animation.
        setOnTouchListener(new SwipeDismissTouchListener(this, null, mCustomViewClickListener,
                new SwipeDismissTouchListener.DismissCallbacks() {
                    @Override
                    public void onDismiss(View view, Object token) {
                        dismissNow();
                    }

                    @Override
                    public void pauseTimer(boolean pause) {
                        // Releasing the touch restarts the countdown from the full duration, not
                        // from the time left.
                        mTimerPaused = pause;
                        if (pause) {
                            mHandler.removeCallbacks(mDismissRunnable);
                        } else {
                            startTimer();
                        }
                    }

                    @Override
                    public boolean canDismiss(Object token) {
                        return true;
                    }
                }));
        // The bar gets the display width minus the side margins, so margins shrink it rather than
        // push it off screen.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(barWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT, mPosition.getGravity());
        lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        root.addView(this, lp);
        mShowing = true;
        // With swapVertical the bar slides in from 200 px above a top bar, or below any other,
        // while fading in; otherwise it only fades in.
        float from = (mPosition == SnackbarPosition.TOP ? -1 : 1) * 200f;
        setTranslationY(mSwapVertical ? from : 0);
        setAlpha(0f);
        animate().translationY(0).alpha(1f).setDuration(200).start();
        // Must follow mShowing = true, since startTimer posts only for a showing bar.
        startTimer();
    }

    private int barWidth(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        if (wm == null) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        Point size = new Point();
        DisplayCompat.getSize(wm.getDefaultDisplay(), size);
        int width = size.x - mMarginLeft - mMarginRight;
        // For example, a 1080 px display with 32 px side margins gives 1016 px; a width of 0 or
        // less falls back to MATCH_PARENT.
        return width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void startTimer() {
        // Removing first keeps at most one pending dismiss, so calling this again resets the
        // countdown.
        mHandler.removeCallbacks(mDismissRunnable);
        if (mShowing && !mTimerPaused && mDuration.getDuration() > 0) {
            mHandler.postDelayed(mDismissRunnable, mDuration.getDuration());
        }
    }

    /** Slides the bar away and takes it off the screen. */
    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mHandler.removeCallbacks(mDismissRunnable);
        // With swapVertical the bar slides by its own height, up for a top bar and down otherwise;
        // without it, it only fades out.
        float to = (mPosition == SnackbarPosition.TOP ? -1 : 1) * getHeight();
        animate().translationY(mSwapVertical ? to : 0).alpha(0f).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        dismissNow();
                    }
                }).start();
    }

    /**
     * Shared end of every dismissal. It can run more than once, for example after a swipe during
     * the exit animation, because removal only happens while the bar still has a parent.
     */
    private void dismissNow() {
        mHandler.removeCallbacks(mDismissRunnable);
        mShowing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
