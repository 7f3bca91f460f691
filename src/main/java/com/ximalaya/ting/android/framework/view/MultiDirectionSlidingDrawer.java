/*
 * Implements a frame that holds a main content view, a dimming shadow image and a panel that
 * slides in from the top or from the left, as chosen by mFrom. The panel is hidden and shown only
 * by scrolling its own content: a scroll of mUpDistance along the slide axis hides it, a scroll of
 * 0 shows it fully, and the shadow's alpha follows that scroll. Touches reach
 * onInterceptTouchEvent first, which decides whether a drag, or a touch beyond an open panel,
 * belongs to the drawer. onTouchEvent then drags the panel directly and, on release, starts a
 * Scroller animation that computeScroll plays frame by frame. The panel must be found in
 * onFinishInflate or set with setPullDownContentView before the first measure, and the first hide
 * waits for the first draw after mUpDistance becomes positive.
 */
package com.ximalaya.ting.android.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class MultiDirectionSlidingDrawer extends FrameLayout {
    /**
     * Tags that onFinishInflate looks up to find the content and panel children; when a tag is
     * absent, lookup falls back to an id.
     */
    public static final String TAG_CONTENT_VIEW = "content_view";
    public static final String TAG_PULL_DOWN_CONTENT_VIEW = "pull_down_content_view";
    /**
     * Not final, so the id used as the content fallback can be reassigned for all drawers before
     * inflation.
     */
    public static int CONTENT_ID = com.ximalaya.ting.android.framework.R.id.framework_content;
    /**
     * Values accepted by setFrom; with any other value no direction switch has a matching case, so
     * the panel is never moved.
     */
    public static final int FROM_LEFT = 1;
    public static final int FROM_TOP = 0;
    /**
     * Fling speed in pixels per second (velocity is computed over 1000 ms on release); above it
     * the release direction alone decides open or close.
     */
    private static final int VELOCITY_THRESHOLD = 300;
    private Callback mCallback;
    private View mContentView;
    /**
     * Set once dispatchDraw has scrolled the panel to its hidden position, so that the first hide
     * happens only once.
     */
    private boolean mInititaledPanel;
    private float mLastX;
    private float mLastY;
    /**
     * Set when an open panel is touched beyond its far edge; the next up or cancel closes the
     * panel instead of settling it by velocity.
     */
    private boolean mPrepareClose;
    private View mPullDownContentView;
    /**
     * Pixels along the slide axis that the panel leaves uncovered; subtracted both from the
     * panel's forced size and from the derived mUpDistance.
     */
    private int mPullDownViewMarginBottom;
    /**
     * Replaced by a fresh Scroller, with the interpolator each animation needs; computeScroll
     * reads whichever one is current.
     */
    private Scroller mScroller;
    /**
     * Full-size dim layer drawn between content and panel; its alpha runs from 0 when hidden to
     * 200 when fully open.
     */
    private ImageView mShadowView;
    private int mTouchSlop;
    /**
     * Scroll offset along the slide axis at which the panel is fully hidden; 0 means fully shown.
     * It keeps a value from setUpDistance, or is derived in onLayout while still 0.
     */
    private int mUpDistance;
    private VelocityTracker mVelocityTracker;
    /**
     * False while the panel is open, so children keep their drags unless mAlwaysGestureControl is
     * set.
     */
    private boolean mEnableInterceptTouchEvent = true;
    private int mFrom = FROM_TOP;
    private boolean mAlwaysGestureControl = false;
    /**
     * Honoured only while the panel is not showing.
     */
    private boolean mDisallow = false;
    private boolean mShowing = false;
    private int mPullDownViewHeight = -1;

    public MultiDirectionSlidingDrawer(Context context) {
        super(context);
        init(context);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Refuses the add when more than three children are already attached; onLayout checks the same
     * count limit.
     */
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 3)
            throw new java.lang.IllegalArgumentException("The widget only and must only have 2 child views");
        super.addView(child, index, params);
    }

    /**
     * Maps the panel scroll to a dim level. Example: mUpDistance 1000 and scroll 250 give percent
     * 0.75 and alpha 150; fully hidden gives 0, fully open gives 200.
     */
    private void changeDim() {
        float percent = 0f;
        switch (mFrom) {
            case FROM_TOP:
                percent = (float) (mUpDistance - mPullDownContentView.getScrollY()) / mUpDistance;
                break;
            case FROM_LEFT:
                percent = (float) (mUpDistance - mPullDownContentView.getScrollX()) / mUpDistance;
                break;
        }
        mShadowView.setAlpha((int) (percent * 200));
    }

    /**
     * Closes with no visible animation: a zero-duration scroll ends on the first computeScroll
     * pass, jumping straight to mUpDistance. The flags and the callback change at once, not when
     * drawing catches up.
     */
    public void closePullDownPanel() {
        mScroller = new Scroller(getContext(), new AccelerateInterpolator());
        switch (mFrom) {
            case FROM_TOP:
                mScroller.startScroll(0,
                        mPullDownContentView.getScrollY(),
                        0,
                        mUpDistance - mPullDownContentView.getScrollY(),
                        0);
                break;
            case FROM_LEFT:
                mScroller.startScroll(mPullDownContentView.getScrollX(), 0,
                        mUpDistance - mPullDownContentView.getScrollX(), 0, 0);
                break;
        }
        mShowing = false;
        if (null != mCallback)
            mCallback.onCompletePullBack();
        enableInterceptTouchEvent(true);
        invalidate();
    }

    /**
     * Called by the framework while drawing. It moves the panel, not this view, to the Scroller's
     * current offset, updates the dim and invalidates so the next frame continues until the
     * Scroller reports it is done.
     */
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            switch (mFrom) {
                case FROM_TOP:
                    mPullDownContentView.scrollTo(0, mScroller.getCurrY());
                    break;
                case FROM_LEFT:
                    mPullDownContentView.scrollTo(mScroller.getCurrX(), 0);
                    break;
            }
            changeDim();
            invalidate();
        }
    }

    /**
     * Stops the drawer from intercepting touches while the panel is closed; an open panel still
     * handles them.
     */
    public void disallowInterceptTouchEvent(boolean a_bDisallow) {
        mDisallow = a_bDisallow;
    }

    protected void dispatchDraw(Canvas canvas) {
        // On first draw, scroll the panel fully out of sight
        if (!mInititaledPanel && mUpDistance > 0) {
            switch (mFrom) {
                case FROM_TOP:
                    mPullDownContentView.scrollTo(0, mUpDistance);
                    mInititaledPanel = true;
                    break;
                case FROM_LEFT:
                    mPullDownContentView.scrollTo(mUpDistance, 0);
                    mInititaledPanel = true;
                    break;
            }
        }
        super.dispatchDraw(canvas);
    }

    public void enableInterceptTouchEvent(boolean enable) {
        mEnableInterceptTouchEvent = enable;
    }

    /**
     * Must run before onFinishInflate, which inserts the shadow view created here.
     */
    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        mShadowView = new ImageView(context);
        mShadowView.setImageResource(R.drawable.framework_shape_window_dim);
        mShadowView.setAlpha(0);
    }

    public boolean isShowing() {
        return mShowing;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        // Tags take priority over ids, so a layout can mark the two children either way.
        mPullDownContentView = findViewWithTag(TAG_PULL_DOWN_CONTENT_VIEW);
        mContentView = findViewWithTag(TAG_CONTENT_VIEW);
        if (null == mPullDownContentView)
            mPullDownContentView = findViewById(com.ximalaya.ting.android.framework.R.id.framework_pulldown_widget);
        if (null == mContentView)
            mContentView = findViewById(MultiDirectionSlidingDrawer.CONTENT_ID);
        // Index 1 places the shadow after the first child, so FrameLayout draws it over that child
        // and under any later child.
        addView(mShadowView, 1);
    }

    /**
     * Decides whether the drawer takes a gesture from its children. Checks run in order: the
     * disallow flag (closed panel only), then a touch beyond an open panel, then drag detection
     * along the slide axis.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (mDisallow && !mShowing)
            return super.onInterceptTouchEvent(ev);
        switch (mFrom) {
            case FROM_TOP:
                // With the panel fully open, a touch beyond its far edge is claimed at once, so
                // releasing it closes the panel.
                if (mPullDownContentView.getScrollY() == 0 && ev.getY() > mPullDownContentView.getHeight()) {
                    mPrepareClose = true;
                    return true;
                }
                break;
            case FROM_LEFT:
                if (mPullDownContentView.getScrollX() == 0 && ev.getX() > mPullDownContentView.getWidth()) {
                    mPrepareClose = true;
                    return true;
                }
                break;
        }
        if (mEnableInterceptTouchEvent || mAlwaysGestureControl) {
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = x;
                    mLastY = y;
                    // A down during a running animation is claimed so the finger can catch the
                    // panel; onTouchEvent then aborts the Scroller.
                    if (!mScroller.isFinished()) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    switch (mFrom) {
                        case FROM_TOP:
                            // Claims the drag only when movement on the slide axis dominates and
                            // exceeds the touch slop. mLastX and mLastY stay at the down point
                            // here, so, for FROM_TOP with slop 8, a move from (0,0) to (3,20) is
                            // claimed.
                            if (Math.abs(y - mLastY) > Math.abs(x - mLastX)) {
                                if (Math.abs(y - mLastY) > mTouchSlop) {
                                    return true;
                                }
                            }
                            break;
                        case FROM_LEFT:
                            if (Math.abs(x - mLastX) > Math.abs(y - mLastY)) {
                                if (Math.abs(x - mLastX) > mTouchSlop) {
                                    return true;
                                }
                            }
                            break;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    /**
     * Places every child at the drawer's top-left instead of using FrameLayout gravity, then
     * derives mUpDistance if it is still 0.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count > 3)
            throw new IllegalArgumentException("The widget only and must only have 2 child views");
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                if (child == mPullDownContentView) {
                    switch (mFrom) {
                        case FROM_LEFT:
                            // For FROM_LEFT the panel stops mPullDownViewMarginBottom short of the
                            // right edge, matching the width forced in onMeasure.
                            child.layout(left, 0, right - mPullDownViewMarginBottom, child.getMeasuredHeight());
                            break;
                        case FROM_TOP:
                            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                            break;
                    }
                } else if (child == mContentView) {
                    child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                } else if (child == mShadowView) {
                    // The shadow spans the drawer's full width and measured height, so it also
                    // covers the strip the panel leaves uncovered.
                    mShadowView.layout(left, 0, right, getMeasuredHeight());
                }
            }
        }
        // Example for FROM_TOP: height 1920 and margin 200 give mUpDistance 1720, the panel's
        // forced height, so scrolling by it moves all panel content out of the panel's bounds.
        // Because this runs only while mUpDistance is 0, a margin changed later resizes the panel
        // but not this distance unless setUpDistance is called.
        if (mUpDistance == 0)
            switch (mFrom) {
                case FROM_LEFT:
                    mUpDistance = getWidth() - mPullDownViewMarginBottom;
                    break;
                case FROM_TOP:
                    mUpDistance = getHeight() - mPullDownViewMarginBottom;
                    break;
            }
    }

    /**
     * Lets FrameLayout measure every child, then re-measures the panel so its size along the slide
     * axis is exactly the drawer size minus the margin; the other axis keeps the parent's spec.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The panel must exist by the first measure, from onFinishInflate or from
        // setPullDownContentView.
        if (null == mPullDownContentView)
            throw new IllegalArgumentException("Pull down panel can't be null");
        switch (mFrom) {
            case FROM_TOP:
                mPullDownContentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height - mPullDownViewMarginBottom, MeasureSpec.EXACTLY));
                break;
            case FROM_LEFT:
                mPullDownContentView.measure(MeasureSpec.makeMeasureSpec(width - mPullDownViewMarginBottom, MeasureSpec.EXACTLY), heightMeasureSpec);
                break;
        }
    }

    /**
     * Handles a gesture once the drawer owns it. Moves drag the panel one event at a time. Up or
     * cancel either closes after a touch beyond the panel, or settles the panel open or closed by
     * fling speed and position.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Created on first use and then reused, so every event is added for velocity.
        if (null == mVelocityTracker)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Deltas are last minus current, so a finger moving up or left gives a positive
                // change, which raises the scroll and hides more of the panel.
                float changeY = mLastY - y;
                float changeX = mLastX - x;
                mLastX = x;
                mLastY = y;
                switch (mFrom) {
                    case FROM_TOP:
                        // Already at an end and dragging further past it leaves nothing to move;
                        // the return value reports whether a close by a touch beyond the panel is
                        // pending.
                        if (mPullDownContentView.getScrollY() <= 0 && changeY < 0 || mPullDownContentView.getScrollY() >= mUpDistance && changeY > 0)
                            return mPrepareClose;
                        // Clamps the step so the scroll lands exactly on 0 or mUpDistance.
                        // Example: scroll 30 with changeY -50 becomes -30; the panel is then fully
                        // open, so state, callback and interception switch now.
                        if (mPullDownContentView.getScrollY() + changeY <= 0 && changeY < 0) {
                            changeY = -mPullDownContentView.getScrollY();
                            mShowing = true;
                            if (null != mCallback)
                                mCallback.onCompletePullDown();
                            enableInterceptTouchEvent(false);
                        } else if (mPullDownContentView.getScrollY() + changeY >= mUpDistance && changeY > 0) {
                            changeY = mUpDistance - mPullDownContentView.getScrollY();
                            mShowing = false;
                            if (null != mCallback)
                                mCallback.onCompletePullBack();
                            enableInterceptTouchEvent(true);
                        }
                        // The step is truncated to an int, and the fraction is not carried into
                        // the next move.
                        mPullDownContentView.scrollBy(0, (int) changeY);
                        changeDim();
                        return true;
                    case FROM_LEFT:
                        // Same drag and clamp logic as FROM_TOP, on the horizontal axis.
                        if (mPullDownContentView.getScrollX() <= 0 && changeX < 0 || mPullDownContentView.getScrollX() >= mUpDistance && changeX > 0)
                            return mPrepareClose;
                        if (mPullDownContentView.getScrollX() + changeX <= 0 && changeX < 0) {
                            changeX = -mPullDownContentView.getScrollX();
                            mShowing = true;
                            if (null != mCallback)
                                mCallback.onCompletePullDown();
                            enableInterceptTouchEvent(false);
                        } else if (mPullDownContentView.getScrollX() + changeX >= mUpDistance && changeX > 0) {
                            changeX = mUpDistance - mPullDownContentView.getScrollX();
                            mShowing = false;
                            if (null != mCallback)
                                mCallback.onCompletePullBack();
                            enableInterceptTouchEvent(true);
                        }
                        mPullDownContentView.scrollBy((int) changeX, 0);
                        changeDim();
                        return true;
                    default:
                        return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pending close from a touch beyond the panel wins over every fling or position
                // rule.
                if (mPrepareClose) {
                    closePullDownPanel();
                    mPrepareClose = false;
                    return true;
                } else {
                    mLastX = 0;
                    mLastY = 0;
                    // Pixels per second; positive values mean the finger was moving right or down.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    switch (mFrom) {
                        case FROM_LEFT:
                            // A fast swipe in the opening direction opens the panel from wherever
                            // it is, unless it is already fully open.
                            if (velocityX > VELOCITY_THRESHOLD) {
                                if (mPullDownContentView.getScrollX() > 0) {
                                    mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
                                    // Duration scales with the distance left: with mUpDistance
                                    // 1000 and scroll 500 it is 500 * 400 / 1000 = 200 ms; a full
                                    // travel takes 400 ms.
                                    mScroller.startScroll(mPullDownContentView.getScrollX(), 0, -mPullDownContentView.getScrollX(), 0, mPullDownContentView.getScrollX() * 400 / mUpDistance);
                                    // State and callback change when the animation starts, not
                                    // when it ends.
                                    mShowing = true;
                                    if (null != mCallback)
                                        mCallback.onCompletePullDown();
                                    enableInterceptTouchEvent(false);
                                    invalidate();
                                }
                            } else if (velocityX < -VELOCITY_THRESHOLD) {
                                if (mPullDownContentView.getScrollX() < mUpDistance) {
                                    mScroller = new Scroller(getContext(), new AccelerateInterpolator());
                                    mScroller.startScroll(mPullDownContentView.getScrollX(), 0, mUpDistance - mPullDownContentView.getScrollX(), 0, (mUpDistance - mPullDownContentView.getScrollX()) * 400 / mUpDistance);
                                    mShowing = false;
                                    if (null != mCallback)
                                        mCallback.onCompletePullBack();
                                    enableInterceptTouchEvent(true);
                                    invalidate();
                                }
                            } else {
                                // Slow release settles by position. mUpDistance >> 2 is a quarter,
                                // so with mUpDistance 1000 a scroll above 750 (under a quarter
                                // shown) closes, and anything else opens.
                                if (mPullDownContentView.getScrollX() > mUpDistance - (mUpDistance >> 2)) {
                                    if (mPullDownContentView.getScrollX() < mUpDistance) {
                                        mScroller = new Scroller(getContext(), new AccelerateInterpolator());
                                        mScroller.startScroll(mPullDownContentView.getScrollX(), 0, mUpDistance - mPullDownContentView.getScrollX(), 0, (mUpDistance - mPullDownContentView.getScrollX()) * 400 / mUpDistance);
                                        mShowing = false;
                                        if (null != mCallback)
                                            mCallback.onCompletePullBack();
                                        enableInterceptTouchEvent(true);
                                        invalidate();
                                    }
                                } else {
                                    if (mPullDownContentView.getScrollX() > 0) {
                                        mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
                                        mScroller.startScroll(mPullDownContentView.getScrollX(), 0, -mPullDownContentView.getScrollX(), 0, mPullDownContentView.getScrollX() * 400 / mUpDistance);
                                        mShowing = true;
                                        if (null != mCallback)
                                            mCallback.onCompletePullDown();
                                        enableInterceptTouchEvent(false);
                                        invalidate();
                                    }
                                }
                            }
                            break;
                        // The vertical version of the same three rules: a downward fling opens, an
                        // upward fling closes, and otherwise the quarter-position rule decides.
                        case FROM_TOP:
                            if (velocityY > VELOCITY_THRESHOLD) {
                                if (mPullDownContentView.getScrollY() > 0) {
                                    mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
                                    mScroller.startScroll(0, mPullDownContentView.getScrollY(), 0, -mPullDownContentView.getScrollY(), mPullDownContentView.getScrollY() * 400 / mUpDistance);
                                    mShowing = true;
                                    if (null != mCallback)
                                        mCallback.onCompletePullDown();
                                    enableInterceptTouchEvent(false);
                                    invalidate();
                                }
                            } else if (velocityY < -VELOCITY_THRESHOLD) {
                                if (mPullDownContentView.getScrollY() < mUpDistance) {
                                    mScroller = new Scroller(getContext(), new AccelerateInterpolator());
                                    mScroller.startScroll(0, mPullDownContentView.getScrollY(), 0, mUpDistance - mPullDownContentView.getScrollY(), (mUpDistance - mPullDownContentView.getScrollY()) * 400 / mUpDistance);
                                    mShowing = false;
                                    if (null != mCallback)
                                        mCallback.onCompletePullBack();
                                    enableInterceptTouchEvent(true);
                                    invalidate();
                                }
                            } else {
                                if (mPullDownContentView.getScrollY() > mUpDistance - (mUpDistance >> 2)) {
                                    if (mPullDownContentView.getScrollY() < mUpDistance) {
                                        mScroller = new Scroller(getContext(), new AccelerateInterpolator());
                                        mScroller.startScroll(0, mPullDownContentView.getScrollY(), 0, mUpDistance - mPullDownContentView.getScrollY(), (mUpDistance - mPullDownContentView.getScrollY()) * 400 / mUpDistance);
                                        mShowing = false;
                                        if (null != mCallback)
                                            mCallback.onCompletePullBack();
                                        enableInterceptTouchEvent(true);
                                        invalidate();
                                    }
                                } else {
                                    if (mPullDownContentView.getScrollY() > 0) {
                                        mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
                                        mScroller.startScroll(0, mPullDownContentView.getScrollY(), 0, -mPullDownContentView.getScrollY(), mPullDownContentView.getScrollY() * 400 / mUpDistance);
                                        mShowing = true;
                                        if (null != mCallback)
                                            mCallback.onCompletePullDown();
                                        enableInterceptTouchEvent(false);
                                        invalidate();
                                    }
                                }
                            }
                            break;
                    }
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a settle animation at the last offset that computeScroll
                // applied, and records the start point for the next move delta.
                if (!mScroller.isFinished())
                    mScroller.abortAnimation();
                if (null != mCallback)
                    mCallback.onStartPullDown();
                mLastX = x;
                mLastY = y;
                return true;
            default:
                return true;
        }
    }

    /**
     * Opens with no visible animation: as in closePullDownPanel, a zero-duration scroll lands on 0
     * at the next computeScroll, and the flags and callback switch right away.
     */
    public void openPullDownPanel() {
        mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        switch (mFrom) {
            case FROM_TOP:
                mScroller.startScroll(0, mPullDownContentView.getScrollY(), 0, -mPullDownContentView.getScrollY(), 0);
                break;
            case FROM_LEFT:
                mScroller.startScroll(mPullDownContentView.getScrollX(), 0, -mPullDownContentView.getScrollX(), 0, 0);
                break;
        }
        mShowing = true;
        if (null != mCallback)
            mCallback.onCompletePullDown();
        enableInterceptTouchEvent(false);
        invalidate();
    }

    public void setAlwaysGesureControl(boolean a_bAlwaysGestureControl) {
        mAlwaysGestureControl = a_bAlwaysGestureControl;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Replaces the content child; the new view is added after the children already present.
     */
    public void setContentView(View view) {
        if (null != mContentView)
            removeView(mContentView);
        mContentView = view;
        addView(view);
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    /**
     * Replaces the panel. With content present, the shadow is removed and re-added at index 1 and
     * the panel added at index 2, giving draw order content, shadow, panel; the removal is needed
     * because a view that still has a parent can't be added again.
     */
    public void setPullDownContentView(View view) {
        if (null != mPullDownContentView)
            removeView(mPullDownContentView);
        mPullDownContentView = view;
        if (null != mContentView) {
            removeView(mShadowView);
            addView(mShadowView, 1);
            addView(mPullDownContentView, 2);
        } else {
            // Without content, the panel is appended after the other children.
            addView(view);
        }
    }

    /**
     * Requests a new measure and layout so the panel's size picks up the margin.
     */
    public void setPullDownViewMarginBottom(int margin) {
        mPullDownViewMarginBottom = margin;
        requestLayout();
    }

    /**
     * Sets the hide distance directly; any nonzero value stops onLayout from deriving it.
     */
    public void setUpDistance(int distance) {
        mUpDistance = distance;
    }

    public void setPullDownViewHeight(int height) {
        if (height < BaseUtil.getScreenHeight(getContext())) {
            mPullDownViewHeight = height;
        }
    }

    /**
     * onCompletePullDown means the panel is or is being sent fully shown, and onCompletePullBack
     * fully hidden; after a release both fire when the animation starts.
     */
    public interface Callback {
        public void onCompletePullBack();

        public void onCompletePullDown();

        public void onStartPullDown();
    }

}
