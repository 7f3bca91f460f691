/*
 * Draws one rounded bar per page in a centred row, and follows a ViewPager only through
 * onPageSelected, so the highlight jumps on selection rather than sliding. setViewPager registers
 * the listener and reads the current item. setPageCount sets how many bars there are, resizes the
 * view and maps the pager's current item onto that count. Either call may come first, because each
 * one recomputes the current bar when the other value is already present.
 */
package com.ximalaya.ting.android.host.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner page indicator drawn as a row of short rounded lines, the current page's line longer and
 * opaque. The banner's pager loops (its adapter repeats the pages), so the current page is the
 * pager position modulo setPageCount.
 */
public class NewLineBannerIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ViewPager mViewPager;
    private int mPageCount;
    private int mCurrent;
    /**
     * Bar sizes are fixed at construction in dp: 6 wide, 12 wide for the selected bar, 2 high,
     * with a 4 dp gap between bars.
     */
    private final float mLineWidth;
    private final float mSelectedWidth;
    private final float mLineHeight;
    private final float mGap;

    public NewLineBannerIndicator(Context context) {
        this(context, null);
    }

    public NewLineBannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewLineBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineWidth = dp(6);
        mSelectedWidth = dp(12);
        mLineHeight = dp(2);
        mGap = dp(4);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing the same pager again is ignored, so the listener is not added twice; when a
        // different pager is passed, this listener is first removed from the old one.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            updateCurrent(viewPager.getCurrentItem());
        }
    }

    public void setPageCount(int pageCount) {
        mPageCount = Math.max(0, pageCount);
        if (mViewPager != null) {
            updateCurrent(mViewPager.getCurrentItem());
        }
        requestLayout();
        invalidate();
    }

    private void updateCurrent(int position) {
        // Positions beyond the page count wrap around, so item 7 of 3 pages is bar 1. With no
        // pages, the first bar counts as selected.
        mCurrent = mPageCount > 0 ? position % mPageCount : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(mPageCount, 0);
        // Every bar but one takes its normal width plus a gap, and one bar takes the selected
        // width. For 3 pages that is 2 × 10 + 12 = 32 dp, plus padding.
        float width = count == 0 ? 0 : (count - 1) * (mLineWidth + mGap) + mSelectedWidth;
        int w = resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) Math.ceil(mLineHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page shows no bars, although onMeasure still reserves the selected bar's width
        // for it.
        if (mPageCount <= 1) {
            return;
        }
        float total = (mPageCount - 1) * (mLineWidth + mGap) + mSelectedWidth;
        // Offsets the row so it is centred in the content area; the next line centres the bar
        // height vertically in the same way.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mLineHeight) / 2f;
        for (int i = 0; i < mPageCount; i++) {
            boolean selected = i == mCurrent;
            float width = selected ? mSelectedWidth : mLineWidth;
            mPaint.setColor(selected ? Color.WHITE : Color.argb(0x66, 0xff, 0xff, 0xff));
            mRect.set(x, top, x + width, top + mLineHeight);
            // A corner radius of half the height gives the bars round ends.
            canvas.drawRoundRect(mRect, mLineHeight / 2, mLineHeight / 2, mPaint);
            x += width + mGap;
        }
    }

    /**
     * Scroll progress is ignored; only onPageSelected moves the highlight.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
