/*
 * Lays out children as a grid of equal square cells, mSpan to a row, with the children supplied
 * and bound by a BaseGridLayoutAdapter. setAdapter binds the children once and registers a
 * DataSetObserver, so each data change reruns resetLayout, which rebinds existing children, adds
 * missing ones or hides surplus ones as GONE. onMeasure sizes every visible child from the width,
 * span and horizontal gap, and onLayout places them left to right, wrapping after every mSpan
 * items. Both passes read at most mMaxItem children and stop at the first GONE one, so the visible
 * cells must come first.
 */
package com.ximalaya.ting.android.host.socialModule.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Objects;

public class NineGridLayoutEx extends ViewGroup {
    /**
     * Column count; it must be positive, since onMeasure divides by it and onLayout takes it as a
     * modulus.
     */
    protected int mSpan = 3;
    protected int mHorizontalSpace = 0;
    protected int mVerticalSpace = 0;
    /**
     * Caps how many children are measured and laid out, and how many adapter items resetLayout
     * binds.
     */
    protected int mMaxItem = 9;
    protected BaseGridLayoutAdapter mAdapter;
    protected DataSetObserver mObserver;

    protected int mShowPicMaxNum;
    protected boolean mIsNewImage; // 是否是新图
    protected boolean mShowMore; //是否显示更多

    public NineGridLayoutEx(Context context) {
        this(context, null);
    }

    public NineGridLayoutEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridLayoutEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Values set in XML override the field defaults above, and the TypedArray is recycled once
        // they are read.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayoutEx);
        mSpan = arr.getInteger(R.styleable.NineGridLayoutEx_gridSpan, mSpan);
        mHorizontalSpace = (int) arr.getDimension(R.styleable.NineGridLayoutEx_gridHorizontalSpace, mHorizontalSpace);
        mVerticalSpace = (int) arr.getDimension(R.styleable.NineGridLayoutEx_gridVerticalSpace, mVerticalSpace);
        mMaxItem = arr.getInteger(R.styleable.NineGridLayoutEx_gridMaxItem, mMaxItem);
        arr.recycle();
    }

    /**
     * Replaces every grid setting at once but calls only invalidate(), which redraws without
     * requesting a new measure.
     */
    public void updateParms(int span, int hSpace, int vSpace, int maxItem, boolean showMore,boolean mIsNewImage,
                            int mShowPicMaxNum
    ) {
        this.mSpan = span;
        this.mHorizontalSpace = hSpace;
        this.mVerticalSpace = vSpace;
        this.mMaxItem = maxItem;
        this.mShowMore = showMore;
        this.mIsNewImage = mIsNewImage;
        this.mShowPicMaxNum = mShowPicMaxNum;

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 320, padding 10 on each side, mSpan 3 and mHorizontalSpace 10 give (300 -
        // 20) / 3 = 93, and integer division leaves the extra pixel at the right.
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        //单个item的宽度
        int singleSpanWidth = (contentWidth - mHorizontalSpace * (mSpan - 1)) / mSpan;
        int count = Math.min(getChildCount(), mMaxItem);
        // With no children, or mMaxItem of zero or less, the grid takes up no space at all.
        if (count <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        int visibleCount = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Children after the first GONE one are neither measured nor counted in the height.
            if (child.getVisibility() == View.GONE) break;
            visibleCount++;
            // Each child's layout params are forced to a square cell, whatever size it asked for.
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(singleSpanWidth, singleSpanWidth);
                child.setLayoutParams(lp);
            } else {
                lp.width = singleSpanWidth;
                lp.height = singleSpanWidth;
            }

            int spec = MeasureSpec.makeMeasureSpec(singleSpanWidth, MeasureSpec.EXACTLY);
            measureChild(child, spec, spec);
        }

        // Rows are rounded up. Example: 5 visible, mSpan 3 gives 2 rows, so the height is 2 * 100
        // plus one vertical gap, since (5 - 1) / 3 = 1, plus the top and bottom padding.
        int crossCount = visibleCount % mSpan == 0 ? visibleCount / mSpan : visibleCount / mSpan + 1;
        int measuredHeight = singleSpanWidth * crossCount + mVerticalSpace * ((visibleCount - 1) / mSpan)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, measuredHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), mMaxItem);
        if (count <= 0) return;
        // Children start at the top-left padding corner and use the sizes onMeasure just gave
        // them.
        int itemTop = getPaddingTop();
        int itemLeft = getPaddingLeft();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) break;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            child.layout(itemLeft, itemTop, itemLeft + childWidth, itemTop + childHeight);
            itemLeft += childWidth + mHorizontalSpace;
            // After each full row, for example after index 2 when mSpan is 3, the next child
            // starts a new row at the left padding, one cell height and one vertical gap lower.
            if ((i + 1) % mSpan == 0) {
                itemLeft = getPaddingLeft();
                itemTop += childHeight + mVerticalSpace;
            }
        }
    }

    protected void resetLayout() {
        if (mAdapter == null) return;
        // startResetLayout and endResetLayout bracket every rebinding pass, whichever of the three
        // branches runs.
        mAdapter.startResetLayout();
        int count = Math.min(mAdapter.getCount(), mMaxItem);
        int childCount = getChildCount();
        // Existing children are rebound in place, then getView is called with no view to reuse for
        // each missing position. No explicit requestLayout is needed here because addView requests
        // one itself.
        if (childCount < count) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.setVisibility(VISIBLE);
                mAdapter.getView(i, child, this);
            }
            for (int i = 0; i < count - childCount; i++) {
                View child = mAdapter.getView(i + childCount, null, this);
                addView(child);
            }
        } else if (childCount == count) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.setVisibility(VISIBLE);
                mAdapter.getView(i, child, this);
            }
            requestLayout();
        } else {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.setVisibility(VISIBLE);
                mAdapter.getView(i, child, this);
            }
            for (int i = 0; i < childCount - count; i++) {
                View child = getChildAt(count + i);
                child.setVisibility(GONE);
                mAdapter.hideView(count + i, child, this);
            }
            requestLayout();
        }
        mAdapter.endResetLayout();
    }

    public void setAdapter(BaseGridLayoutAdapter adapter) {
        // The old observer is unregistered first, so a replaced adapter no longer triggers
        // resetLayout on this view.
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter = null;
            mObserver = null;
        }
        // A null adapter throws here, after any previous adapter has already been detached.
        mAdapter = Objects.requireNonNull(adapter, "adapter is null");
        resetLayout();
        // The observer is registered only after the first resetLayout, so that initial binding is
        // always done directly.
        mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                resetLayout();
            }
        };
        mAdapter.registerDataSetObserver(mObserver);
    }

    public BaseGridLayoutAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment is passed on to the adapter only when one is set.
        if (mAdapter != null) {
            mAdapter.onAttachedToWindow();
        }
    }

    /**
     * This is not the framework's detach callback; the owner must call it itself after the item is
     * recycled, and it passes the detach on to the adapter.
     */
    public void onDetachedFromWindowAfterViewItemRecycle() {
        Logger.d("xm_log", " onDetachedFromWindowAfterViewItemRecycle ");
        if (mAdapter != null) {
            mAdapter.onDetachedFromWindow();
        }

    }
}
