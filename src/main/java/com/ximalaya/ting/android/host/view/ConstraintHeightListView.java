/*
 * ListView whose height is capped at a maximum taken from the host_maxHeight attribute or from
 * setMaxHeight. onMeasure swaps in an AT_MOST spec of that maximum when it fits within the size
 * offered, so a long list stops growing at the cap and scrolls instead.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ximalaya.ting.android.host.R;

public class ConstraintHeightListView extends ListView {

    /**
     * The value is in pixels. It defaults to 100 when no attribute is given. An attribute that
     * cannot be read yields -1, which disables the cap.
     */
    private float mMaxHeight = 100;

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context,
                                              AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightListView(Context context,
                                              AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.host_ConstraintHeightListView, 0, defStyle);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.host_ConstraintHeightListView_host_maxHeight) {
                mMaxHeight = typedArray.getDimension(attr, -1);
            }
        }
        typedArray.recycle();
    }

    public void setMaxHeight(float maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mHeightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies only when the maximum is above -1 and no larger than the offered size.
        // For example, a 300 max with 800 offered gives AT_MOST 300, while a 1000 max keeps the
        // parent's spec. The local variable holds a size first and a spec after this line.
        mHeightMeasureSpec = mMaxHeight <= mHeightMeasureSpec && mMaxHeight > -1 ? MeasureSpec.makeMeasureSpec(Float.valueOf(mMaxHeight).intValue(), MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);
    }
}
