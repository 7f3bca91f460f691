/*
 * Shows a view over the activity by placing it, at the chosen gravity and offsets, in a
 * full-window FrameLayout added to the decor view. That container is removed on cancel or when the
 * posted hide runnable fires. SuperToastLifecycleManager is told of each show so that another
 * SuperToast still on screen is cancelled first.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A toast drawn inside the activity (over its content), for when system toasts are not shown
 * (notifications off) or the toast must take clicks. It goes away after its duration.
 */
public class SuperToast {
    /**
     * No method changes mDurationMs, so every toast hides after 2000 ms.
     */
    private static final long DURATION_SHORT_MS = 2000;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mView;
    private FrameLayout mContainer;
    private boolean mCanClick;
    private int mGravity = Gravity.CENTER;
    private int mXOffset;
    private int mYOffset;
    private long mDurationMs = DURATION_SHORT_MS;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public SuperToast(Activity activity) {
        mActivity = activity;
    }

    public void setView(View view) {
        mView = view;
    }

    /** Whether the toast takes clicks (else touches pass through to the page). */
    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing() || mView == null) {
            return;
        }
        View decor = mActivity.getWindow() != null ? mActivity.getWindow().getDecorView() : null;
        if (!(decor instanceof ViewGroup)) {
            return;
        }
        // The manager cancels any other toast; the own cancel then removes this toast's previous
        // container if it is shown again.
        SuperToastLifecycleManager.getInstance().onSuperToastShow(this);
        cancel();
        // A view can have just one parent, so it is taken off any earlier container before being
        // added.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mContainer = new FrameLayout(mActivity) {
            @Override
            public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
                // When not clickable, the container reports every touch as unhandled, so it
                // reaches the page below it in the decor view.
                return mCanClick && super.dispatchTouchEvent(ev);
            }
        };
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
        // Offsets become the left and top margins of the view inside the container.
        lp.leftMargin = mXOffset;
        lp.topMargin = mYOffset;
        mContainer.addView(mView, lp);
        ((ViewGroup) decor).addView(mContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, mDurationMs);
    }

    public void cancel() {
        mHandler.removeCallbacks(mHideRunnable);
        // Can be called repeatedly: with no container nothing is removed, and the pending hide is
        // dropped either way.
        if (mContainer != null && mContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        mContainer = null;
    }
}
