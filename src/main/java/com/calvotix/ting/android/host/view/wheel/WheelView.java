/*
 * Draws and drives a scrollable picker. The adapter supplies the row strings, and mCurrentItem
 * plus the pixel mOffset decide where rows are drawn. Drags feed moveBy directly; a fast release
 * instead starts an OverScroller, whose positions computeScroll turns into moveBy calls on each
 * animation frame. Both paths end with snap, which settles on a whole row. startScrolling and
 * finishScrolling bracket each turn, while setCurrentItem is the only place that assigns
 * mCurrentItem and notifies change listeners.
 */
package com.calvotix.ting.android.host.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows from a {@link WheelAdapter}: an odd number of rows is visible, the
 * middle one is the current item, framed by two divider lines. Dragging or flinging turns the
 * wheel; it always stops on a whole row. Changes of the current item go to the
 * {@link OnWheelChangedListener}s, the start and end of a turn to the {@link OnWheelScrollListener}s.
 */
public class WheelView extends View {
    /**
     * Used until setVisibleItems is called; it is odd so that a middle row exists.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /** Pixels the rows are moved from the current item's place (positive = dragged down). */
    private float mOffset;
    /**
     * Each row is 40dp high, and every offset and step is measured against it.
     */
    private final int mItemHeight;
    /**
     * True from the first move or fling of a turn until its end, so scroll listeners hear one
     * start and one finish per turn.
     */
    private boolean mScrolling;
    private final List<OnWheelChangedListener> mChangedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollListeners = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * Y of the previous touch event, used to get per-move deltas.
     */
    private float mLastY;
    /**
     * A fling starts at scroller position 0; this holds the previous position so computeScroll can
     * turn absolute positions into deltas.
     */
    private int mLastScrollerY;
    /**
     * Scaled fling speeds in pixels per second. A release below the minimum just snaps, and
     * velocity above the maximum is capped.
     */
    private final int mMinFling;
    private final int mMaxFling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mItemHeight = (int) dp(40);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(Color.LTGRAY);
        mDividerPaint.setStrokeWidth(dp(1));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Re-clamps the current index to the new adapter's rows and clears the offset. For
        // example, item 8 with a new 5-row adapter becomes 4, and change listeners fire.
        setCurrentItem(mCurrentItem);
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    /** Number of rows shown; an even number is raised by one so a middle row exists. */
    public void setVisibleItems(int count) {
        // For example, 4 becomes 5, 7 stays 7, and 0 or any negative value becomes 1.
        mVisibleItems = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Moves the wheel to index (kept inside the adapter's rows). */
    public void setCurrentItem(int index) {
        int count = itemCount();
        // With no rows the index is 0. Otherwise it is clamped, so with 10 rows an index of 12
        // becomes 9 and -1 becomes 0.
        int target = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        // The offset is cleared even when the index is unchanged; moveBy relies on this and saves
        // its remainder before calling here.
        mOffset = 0;
        if (target != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = target;
            // Listeners are called over a copy, so one may add or remove listeners during the
            // callback.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangedListeners)) {
                listener.onChanged(this, old, target);
            }
        }
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            mChangedListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangedListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null) {
            mScrollListeners.add(listener);
        }
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    private int itemCount() {
        return mAdapter != null ? mAdapter.getItemsCount() : 0;
    }

    // ---- measuring / drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the visible rows times 40dp plus padding; for example, 5 rows give 200dp.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        if (mAdapter != null && mAdapter.getMaximumLength() > 0) {
            // Width estimates the widest text as the width of "0" times the adapter's maximum
            // length.
            width = Math.max(width, (int) (mTextPaint.measureText("0") * mAdapter.getMaximumLength())
                    + getPaddingLeft() + getPaddingRight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // centerTop is the top of the middle row, centred inside the padding whatever the measured
        // height.
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // ascent is negative, so this baseline centres the text's ascent-to-descent box within a
        // row.
        float baseline = (mItemHeight - metrics.ascent - metrics.descent) / 2f;
        int count = itemCount();
        // One extra row is drawn on each side so a row sliding in during a drag is already
        // visible. For example, 5 visible rows draw items current-3 through current+3.
        int half = mVisibleItems / 2 + 1;
        int alpha = mTextPaint.getAlpha();
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            String text = mAdapter.getItem(i);
            if (text == null) {
                continue;
            }
            float top = centerTop + (i - mCurrentItem) * mItemHeight + mOffset;
            float distance = Math.abs(top - centerTop) / mItemHeight;
            // Alpha drops by 30% per row of distance from the centre, with a floor of 30%. The
            // middle row is drawn full, the next at 70%, then 40%, then 30%.
            mTextPaint.setAlpha((int) (alpha * Math.max(0.3f, 1f - distance * 0.3f)));
            canvas.drawText(text, centerX, top + baseline, mTextPaint);
        }
        // The shared paint's alpha is restored so the fade does not build up across frames.
        mTextPaint.setAlpha(alpha);
        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), centerTop + mItemHeight, getWidth() - getPaddingRight(), centerTop + mItemHeight, mDividerPaint);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty leaves the touch to other views.
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling so the wheel can be caught.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops parent views from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                // Positive dy (finger moving down) raises mOffset, which turns the wheel toward
                // earlier items.
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the maximum. The tracker is recycled
                // here and obtained again on the next touch.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFling) {
                    startScrolling();
                    mLastScrollerY = 0;
                    // The fling is bounded to 50 rows each way; moveBy still clamps at the
                    // adapter's ends.
                    mScroller.fling(0, 0, 0, (int) velocity, 0, 0, -mItemHeight * 50, mItemHeight * 50);
                    postInvalidateOnAnimation();
                } else {
                    // A slow release settles the drag and ends the turn at once.
                    snap();
                    finishScrolling();
                }
                return true;
            default:
                return true;
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Moves the rows by dy pixels, stepping the current item each whole row. */
    private void moveBy(float dy) {
        int count = itemCount();
        mOffset += dy;
        // The cast truncates toward zero, so only whole rows step. With 100px rows, mOffset 180
        // gives 1 step and keeps 80, while -250 gives -2 steps and keeps -50.
        int steps = (int) (mOffset / mItemHeight);
        if (steps != 0) {
            int target = mCurrentItem - steps;
            int clamped = Math.max(0, Math.min(count - 1, target));
            // The remainder is saved before setCurrentItem, which clears mOffset.
            float keep = mOffset - steps * mItemHeight;
            setCurrentItem(clamped);
            // If the target was clamped at an end, the leftover offset is dropped.
            mOffset = target == clamped ? keep : 0;
        }
        // No pulling far past the first or last row.
        if (mCurrentItem == 0 && mOffset > mItemHeight / 2f) {
            mOffset = mItemHeight / 2f;
        } else if (mCurrentItem == count - 1 && mOffset < -mItemHeight / 2f) {
            mOffset = -mItemHeight / 2f;
        }
        invalidate();
    }

    private void snap() {
        // Past half a row, the wheel completes the step. With 100px rows, mOffset 60 moves by 40
        // to reach 100 and steps one item back; -60 moves by -40 and steps one forward. Half a row
        // or less falls back to the current row.
        if (Math.abs(mOffset) > mItemHeight / 2f) {
            moveBy(mOffset > 0 ? mItemHeight - mOffset : -mItemHeight - mOffset);
        }
        mOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // getCurrY is measured from the fling's start at 0, so its difference from
            // mLastScrollerY is this frame's movement.
            int y = mScroller.getCurrY();
            moveBy(y - mLastScrollerY);
            mLastScrollerY = y;
            int count = itemCount();
            // A fling pushing past the first or last row is stopped there.
            if ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0)) {
                mScroller.forceFinished(true);
            }
            if (mScroller.isFinished()) {
                snap();
                finishScrolling();
            } else {
                // Requests another frame, which calls computeScroll again until the scroller
                // finishes.
                postInvalidateOnAnimation();
            }
        }
    }
}
