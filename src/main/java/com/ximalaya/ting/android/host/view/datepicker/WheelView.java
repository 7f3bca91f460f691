/*
 * Draws an adapter's rows as a turning wheel and lets the user move it by dragging or flinging.
 * All movement goes through moveBy, which adds pixels to mOffset and turns each whole row of
 * offset into a new mCurrentItem through setCurrentItem; that method clamps the index and tells
 * the listeners. onDraw places the rows around the middle slot from mCurrentItem and mOffset,
 * reusing adapter views slot by slot. On release, either an OverScroller fling feeds computeScroll
 * frame by frame, or snap settles the leftover offset; both end with the offset at zero.
 */
package com.ximalaya.ting.android.host.view.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.ximalaya.ting.android.host.view.datepicker.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of rows from a WheelViewAdapter: five rows are visible, the middle one is the
 * current item, framed by two divider lines. Dragging or flinging turns the wheel; it always stops
 * on a whole row.
 */
public class WheelView extends View {
    /**
     * onMeasure sizes the view to this many rows, and onDraw centres the middle one of them.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** Told whenever the current item changes. */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    /** Pixels the rows are moved from the current item's place (positive = dragged down). */
    private float mOffset;
    /**
     * Cached row height; 0 means not yet measured, and itemHeight fills it on next use. Adapter
     * changes reset it to 0.
     */
    private int mItemHeight;
    /**
     * Never attached to a window; it serves only as the parent handed to the adapter when rows are
     * created or measured.
     */
    private final FrameLayout mItemParent;
    /**
     * Row views kept by draw slot: the n-th row drawn in a frame gets the n-th entry back as its
     * convertView.
     */
    private final List<View> mRecycled = new ArrayList<>();
    private final List<OnWheelChangedListener> mChangedListeners = new ArrayList<>();
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    /**
     * Scroller position already applied through moveBy; computeScroll passes on only the
     * difference since the last frame.
     */
    private int mLastScrollerY;
    private final int mMinFling;
    private final int mMaxFling;

    /**
     * When the adapter reports new data, the index is clamped to the new row count and the height
     * cache is dropped, so the next measure asks the adapter again.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(mCurrentItem);
            mItemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemParent = new FrameLayout(context);
        mScroller = new OverScroller(context);
        mDividerPaint.setColor(Color.LTGRAY);
        mDividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        // Views from the old adapter are dropped, so none of them is handed to the new adapter as
        // a convertView.
        mRecycled.clear();
        mItemHeight = 0;
        // Reclamps the kept index to the new adapter's rows, e.g. index 30 with a 28-row adapter
        // becomes 27; listeners hear of it if the index moves.
        setCurrentItem(mCurrentItem);
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Moves the wheel to index (kept inside the adapter's rows). */
    public void setCurrentItem(int index) {
        int count = mAdapter != null ? mAdapter.getItemsCount() : 0;
        // With no rows the index is 0; otherwise it is clamped to 0..count-1, e.g. index 15 with
        // 12 rows gives 11, and -2 gives 0.
        int target = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        // Any partial drag is dropped on every call, so moveBy reads the leftover offset before
        // calling here and puts it back afterwards.
        mOffset = 0;
        if (target != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = target;
            // Listeners are called on a copy, so one may add listeners while being told without
            // disturbing the loop; they are told only when the index really changes.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangedListeners)) {
                listener.onChanged(this, old, target);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            mChangedListeners.add(listener);
        }
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    // ---- measuring / drawing ----

    private int itemHeight() {
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        // The row height comes from the first row, or from the adapter's empty row when there are
        // no rows, measured at its natural size.
        View sample = null;
        if (mAdapter != null && mAdapter.getItemsCount() > 0) {
            sample = mAdapter.getItem(0, null, mItemParent);
        }
        if (sample == null && mAdapter != null) {
            sample = mAdapter.getEmptyItem(null, mItemParent);
        }
        int height = 0;
        if (sample != null) {
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = sample.getMeasuredHeight();
        }
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // At least 40dp: a 30dp sample still gives 40dp rows, and with no adapter the height is
        // the 40dp alone.
        mItemHeight = Math.max(height, minHeight);
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus padding, e.g. 40dp rows make 200dp before padding; resolveSize lets the
        // parent's spec win where it is exact or tighter.
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle slot: the content height less one row, halved, below the top padding.
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
        if (mAdapter != null && width > 0) {
            int count = mAdapter.getItemsCount();
            // Three rows each side of the current one, one more than the two visible, so a row
            // sliding in at the edge while mOffset is nonzero is already drawn.
            int half = VISIBLE_ITEMS / 2 + 1;
            int recycleIndex = 0;
            for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
                // Indices before the first or past the last row are skipped, so near the ends the
                // wheel shows blank slots.
                if (i < 0 || i >= count) {
                    continue;
                }
                View convert = recycleIndex < mRecycled.size() ? mRecycled.get(recycleIndex) : null;
                View item = mAdapter.getItem(i, convert, mItemParent);
                if (item == null) {
                    continue;
                }
                // A new view from the adapter takes the slot's place in the cache for the next
                // frame.
                if (convert != item) {
                    if (recycleIndex < mRecycled.size()) {
                        mRecycled.set(recycleIndex, item);
                    } else {
                        mRecycled.add(item);
                    }
                }
                recycleIndex++;
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, itemHeight);
                // Each row sits its distance in rows from the current one, shifted by the drag;
                // with 100px rows and mOffset 30, the next row is drawn 130px below the middle
                // slot.
                float top = centerTop + (i - mCurrentItem) * itemHeight + mOffset;
                float distance = Math.abs(top - centerTop) / itemHeight;
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                // Fades with its distance in rows from the middle slot: 1 row gives 0.7, 2 rows
                // give 0.4, and from about 2.33 rows on it stays at 0.3.
                item.setAlpha(Math.max(0.3f, 1f - distance * 0.3f));
                item.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), centerTop + itemHeight, getWidth() - getPaddingRight(), centerTop + itemHeight, mDividerPaint);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to other views while the wheel is disabled or
        // has no rows.
        if (!isEnabled() || mAdapter == null || mAdapter.getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling, so the finger takes over from where the wheel is.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFling) {
                    mLastScrollerY = 0;
                    // The fling starts from 0 with room for 50 rows each way, and computeScroll
                    // turns each step of it into a moveBy; a positive (downward) velocity raises
                    // mOffset and so moves to earlier rows.
                    mScroller.fling(0, 0, 0, (int) velocity, 0, 0, -itemHeight() * 50, itemHeight() * 50);
                } else {
                    snap();
                }
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    /** Moves the rows by dy pixels, stepping the current item each whole row. */
    private void moveBy(float dy) {
        int itemHeight = itemHeight();
        int count = mAdapter.getItemsCount();
        mOffset += dy;
        // Whole rows in the offset, truncated toward zero: with 100px rows, 30 + 150 = 180 gives
        // one step back with 80px kept, and -250 gives two steps forward with -50 kept.
        int steps = (int) (mOffset / itemHeight);
        if (steps != 0) {
            int target = mCurrentItem - steps;
            int clamped = Math.max(0, Math.min(count - 1, target));
            float keep = mOffset - steps * itemHeight;
            setCurrentItem(clamped);
            // When the target ran past an end it was clamped, and the leftover is dropped rather
            // than kept.
            mOffset = target == clamped ? keep : 0;
        }
        // No pulling far past the first or last row.
        if (mCurrentItem == 0 && mOffset > itemHeight / 2f) {
            mOffset = itemHeight / 2f;
        } else if (mCurrentItem == count - 1 && mOffset < -itemHeight / 2f) {
            mOffset = -itemHeight / 2f;
        }
        invalidate();
    }

    private void snap() {
        int itemHeight = itemHeight();
        // More than half a row out, the move is completed to the next row: with 100px rows, 60
        // moves by 40 to 100 (one step back), and -70 moves by -30 (one step forward); otherwise
        // the wheel springs back to the current row.
        if (Math.abs(mOffset) > itemHeight / 2f) {
            moveBy(mOffset > 0 ? itemHeight - mOffset : -itemHeight - mOffset);
        }
        mOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            moveBy(y - mLastScrollerY);
            mLastScrollerY = y;
            int count = mAdapter != null ? mAdapter.getItemsCount() : 0;
            // At the first or last row with the rows pulled past it, the fling is stopped instead
            // of pushing against the edge.
            if ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0)) {
                mScroller.forceFinished(true);
            }
            if (mScroller.isFinished()) {
                // A finished fling settles on a whole row, just as a slow release does.
                snap();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
