/*
 * Each time this wrapper comes into view enough, it fires the exposure callback once. Layout and
 * scroll listeners on the view tree, added on attach and removed on detach, plus visibility and
 * window-focus changes, all call checkExposure. That method compares the visible area with the
 * full area and the ratio. The mExposed flag blocks repeat callbacks while the view stays visible
 * enough. It is cleared when the view drops below the ratio or is detached, so the next entry
 * fires again.
 */
package com.ximalaya.ting.android.host.universal.expose;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 曝光布局：包裹业务View，在布局、滚动或窗口焦点变化时检查自身可见面积，
 * 可见面积占比达到 showRatio 时回调一次 {@link IExposureCallback#show()}；
 * 离开有效区域（占比低于 showRatio 或被移出窗口）后再次进入时会重新回调。
 */
public class ExposureLayout extends FrameLayout {

    private static final float DEFAULT_SHOW_RATIO = 0.5f;

    private float mShowRatio = DEFAULT_SHOW_RATIO;
    private IExposureCallback mExposureCallback;
    /**
     * True once show() has fired for the current visible stretch; a later check that finds too
     * little area resets it to false.
     */
    private boolean mExposed;
    /**
     * Reused by every check, so frequent scroll events do not allocate a new Rect each time.
     */
    private final Rect mVisibleRect = new Rect();

    /**
     * Kept in a field so the same instance can be removed from the observer in
     * onDetachedFromWindow.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkExposure();
                }
            };

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkExposure();
                }
            };

    public ExposureLayout(Context context) {
        super(context);
    }

    /**
     * @param showRatio 可见面积占比（0~1]，达到后算作一次曝光
     */
    public void setShowRatio(float showRatio) {
        // A zero or negative ratio is ignored and the previous one kept; anything above 1 is
        // capped at 1. Changing the ratio does not trigger a check.
        if (showRatio <= 0) {
            return;
        }
        mShowRatio = Math.min(showRatio, 1f);
    }

    public void setExposureCallback(IExposureCallback callback) {
        mExposureCallback = callback;
        // If the view is already marked exposed, the new callback is not called until the view
        // leaves and re-enters.
        checkExposure();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(mGlobalLayoutListener);
        observer.addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(mGlobalLayoutListener);
        observer.removeOnScrollChangedListener(mScrollChangedListener);
        // Reset so a reattached view counts as a new exposure.
        mExposed = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkExposure();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        checkExposure();
    }

    private void checkExposure() {
        boolean visibleEnough = isVisibleEnough();
        if (visibleEnough && !mExposed) {
            mExposed = true;
            if (mExposureCallback != null) {
                mExposureCallback.show();
            }
        } else if (!visibleEnough) {
            mExposed = false;
        }
    }

    private boolean isVisibleEnough() {
        // isShown is false when this view or any ancestor is not VISIBLE.
        if (!isAttachedToWindow() || !isShown()) {
            return false;
        }
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        // A false result means the view is fully clipped, with no visible part.
        if (!getLocalVisibleRect(mVisibleRect)) {
            return false;
        }
        // Long math keeps width times height from overflowing int. Example: a 1080x400 view
        // showing 1080x250 gives 270000 against 432000 * 0.5 = 216000, so it counts as exposed.
        long visibleArea = (long) mVisibleRect.width() * mVisibleRect.height();
        long totalArea = (long) width * height;
        return visibleArea >= totalArea * mShowRatio;
    }
}
