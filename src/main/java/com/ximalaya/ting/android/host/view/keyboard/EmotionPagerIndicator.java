/*
 * Draws a row of page dots for a ViewPager, limited to a window of pages chosen with
 * setVisibleRange, and draws the selected page's dot larger and in its own paint. As a page change
 * listener, onPageSelected stores the new position and redraws the view. setTotalPageCount has to
 * be called before setVisibleRange, because the window is checked against that total. When the
 * parent does not fix the size, the view measures to fit the visible dots plus padding.
 */
package com.ximalaya.ting.android.host.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class EmotionPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private Context mContext;

    private int mVisibleStart;
    private int mVisibleLength;
    private int mNormalRadius;
    private int mSelectedRadius;
    private int mGap;


    private Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mTotalPagerCount;
    private int mSelectedPageIndex;

    public EmotionPagerIndicator(Context context) {
        this(context, null, 0);
    }

    public EmotionPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        mNormalRadius = BaseUtil.dp2px(mContext, 3.0f);
        mSelectedRadius = BaseUtil.dp2px(mContext, 4.0f);
        // The gap between dots equals the normal radius, so it is 3dp.
        mGap = mNormalRadius;

        mNormalPaint.setColor(ContextCompat.getColor(mContext, R.color.host_color_e8e8e8));
        mSelectedPaint.setColor(ContextCompat.getColor(mContext, R.color.host_color_cccccc));
    }

    public void setTotalPageCount(int totalPageCount) {
        this.mTotalPagerCount = totalPageCount;
    }

    public void setVisibleRange(int start, int length) {
        // A negative start, or a window that runs past the total, is ignored and the previous
        // range stays in place.
        if (start < 0 || start + length > mTotalPagerCount) {
            return;
        }

        this.mVisibleStart = start;
        this.mVisibleLength = length;

        invalidate();
        // A relayout is needed because the measured width depends on the visible length.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Each slot is as wide as the selected dot, so dots do not shift when the selection moves.
        // For example, 5 dots with 8dp slots and 3dp gaps need 5*8+4*3=52dp plus padding.
        int contentWidth = getPaddingLeft() + getPaddingRight() + (mSelectedRadius * 2) * mVisibleLength + (mVisibleLength - 1) * mGap;
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(contentWidth, widthSize);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // keep the exact size given by the parent
        } else {
            widthSize = contentWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = getPaddingTop() + getPaddingBottom() + mSelectedRadius * 2;
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(contentHeight, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // keep the exact size given by the parent
        } else {
            heightSize = contentHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;
        // The row is centred in the padded area, so any extra width from an EXACTLY spec is split
        // evenly on both sides.
        float beginX = centerX - ((mSelectedRadius * 2) * mVisibleLength + (mVisibleLength - 1) * mGap) / 2.0f;
        int index = mVisibleStart;

        for (int i = 0; i < mVisibleLength; i++) {
            int radius = mNormalRadius;
            // Indices are absolute page numbers starting at mVisibleStart, so if the selected page
            // is outside the window, no dot is enlarged.
            if (index == mSelectedPageIndex) {
                radius = mSelectedRadius;
            }
            // Each dot is centred one selected radius into its slot. getHeight()/2 uses integer
            // division.
            canvas.drawCircle(beginX + mSelectedRadius, getHeight() / 2, radius, index == mSelectedPageIndex ? mSelectedPaint : mNormalPaint);
            beginX += mSelectedRadius * 2 + mGap;
            ++index;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.mSelectedPageIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
