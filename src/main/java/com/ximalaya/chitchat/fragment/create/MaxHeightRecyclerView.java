/*
 * A RecyclerView that can cap its measured height at a size read from the maxHeight attribute of
 * the MaxHeightScrollView styleable; without a positive value it measures like a plain
 * RecyclerView.
 */
package com.ximalaya.chitchat.fragment.create;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.main.R;

/**
 * 带最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    /**
     * An instance built in code reads no attributes, so mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // getLayoutDimension also accepts match_parent or wrap_content, which come back as
        // negative constants. Those values, and a missing attribute (default 0), all leave the cap
        // off.
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, mMaxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the list be shorter than the cap; for example, a 300px cap with 120px of
        // rows measures 120px. The parent's own height spec is replaced rather than combined.
        super.onMeasure(widthMeasureSpec, mMaxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
