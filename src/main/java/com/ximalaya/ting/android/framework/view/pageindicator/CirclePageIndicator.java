/*
 * Draws one indicator per page in a centred horizontal row, filling the current page's one, either
 * as circles or as rounded bars. It listens to a ViewPager for page selections. The page count
 * comes either from setPagerRealCount or from the pager's adapter. onMeasure and onDraw use the
 * same spacing, with every slot sized by the selected radius. The current position is taken modulo
 * the count, so looping adapters map onto the real pages, and the indicator moves only when a page
 * is selected, not during a scroll.
 */
package com.ximalaya.ting.android.framework.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, the current page's dot filled. For looping pagers (adapters that
 * repeat the pages), {@link #setPagerRealCount} gives the number of distinct pages.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mSmallRadius;
    private float mGap;
    private boolean mCircle = true;
    private ViewPager mViewPager;
    private int mCurrentPage;
    /**
     * -1 means no real count was set and the adapter's count is used; any value of 0 or more
     * overrides it.
     */
    private int mRealCount = -1;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The default sizes are given in dp and converted to pixels: at a density of 2 the radius
        // is 6 px and the gap 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSmallRadius = mRadius;
        mGap = 6 * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0x66FFFFFF);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    /** Follows the pager (null stops following). */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        // The listener is taken off the old pager so it no longer moves this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Starts from the pager's current item instead of waiting for the next selection.
            mCurrentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /** Dots as circles (true) or as short bars, the current one longer (false). */
    public void setCircle(boolean circle) {
        mCircle = circle;
        requestLayout();
        invalidate();
    }

    /** Radius of the current page's dot. */
    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    /** Radius of the other pages' dots. */
    public void setSmallRadius(float smallRadius) {
        mSmallRadius = smallRadius;
        requestLayout();
        invalidate();
    }

    /** Space between two dots. */
    public void setExtraSpacing(float spacing) {
        mGap = spacing;
        requestLayout();
        invalidate();
    }

    /** Colour of the current page's dot. */
    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    /** Colour of the other pages' dots. */
    public void setPageColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    /** Number of distinct pages of a looping pager. */
    public void setPagerRealCount(int realCount) {
        mRealCount = realCount;
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mRealCount >= 0) {
            return mRealCount;
        }
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width is the dots plus the gaps between them, plus one extra radius on each side in bar
        // mode for the longer current bar. One more pixel is added so truncating to int does not
        // cut off the edge. With 3 pages, a 6 px radius and a 12 px gap in circle mode this is 3 *
        // 12 + 2 * 12 + 1 = 61 px plus padding. resolveSize then applies the parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap
                + (mCircle ? 0 : 2 * mRadius) + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // A single page, or none, shows no indicator.
        if (count <= 1) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mGap + (mCircle ? 0 : 2 * mRadius);
        // Centres the row within the padded width. In bar mode the start moves right by one radius
        // because the current bar reaches one radius past its slot on each side.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f
                + (mCircle ? 0 : mRadius);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Maps a looping pager's position onto a real page: with 4 real pages, position 9 lights
        // dot 1.
        int current = mCurrentPage % count;
        for (int i = 0; i < count; i++) {
            // Slot centres are 2 * mRadius + mGap apart whatever the small radius is, so a smaller
            // radius for the other dots shrinks them without closing the gaps.
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            boolean selected = i == current;
            float r = selected ? mRadius : mSmallRadius;
            if (mCircle) {
                canvas.drawCircle(cx, cy, r, selected ? mPaintFill : mPaintPage);
            } else {
                // Bars are 2 * mRadius long for other pages and 4 * mRadius for the current one;
                // their height and end rounding come from the dot's own radius.
                float halfLength = selected ? mRadius * 2 : mRadius;
                canvas.drawRoundRect(cx - halfLength, cy - r, cx + halfLength, cy + r, r, r,
                        selected ? mPaintFill : mPaintPage);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
