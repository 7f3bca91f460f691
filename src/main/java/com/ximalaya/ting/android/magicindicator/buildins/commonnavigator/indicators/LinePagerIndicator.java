/*
 * Draws a rounded bar along the bottom of this view that follows the pager. The navigator hands in
 * tab bounds through onPositionDataProvide. Each onPageScrolled call then takes the current and
 * next tab and works out the bar's edges for both under the chosen mode. It mixes those edges by
 * the scroll offset through the start and end interpolators and stores the result in a shared
 * rectangle before asking for a redraw. onDraw only paints that rectangle, so nothing shows until
 * a scroll callback has run after tab bounds arrive.
 */
package com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ximalaya.ting.android.magicindicator.buildins.UIUtil;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A line under the selected tab that slides (and stretches, by the interpolators) as the page scrolls. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** As wide as the tab. */
    public static final int MODE_MATCH_EDGE = 0;
    /** As wide as the tab's content. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** Exactly {@link #setLineWidth(float)} wide, centred on the tab. */
    public static final int MODE_EXACTLY = 2;

    /**
     * One of the three MODE_ constants; setMode rejects any other value.
     */
    private int mMode = MODE_MATCH_EDGE;
    /**
     * Set how fast the left edge (start) and the right edge (end) move; different curves make the
     * bar stretch and then shrink in mid-scroll.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * Lift of the bar above the view's bottom edge, in pixels.
     */
    private float mYOffset;
    private float mLineHeight;
    /**
     * Inset from each tab edge in the two edge modes; MODE_EXACTLY ignores it.
     */
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositionDataList = new ArrayList<>();
    /**
     * Null until setColors is called; while null, the paint colour is left as it is.
     */
    private List<Integer> mColors;
    /**
     * Reused for every frame: onPageScrolled writes it and onDraw reads it.
     */
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // The default bar is 3 dp high and 10 dp wide, converted to pixels with UIUtil.dip2px.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            // Colours cycle by position: with three colours, position 4 uses colour 1 and the next
            // page uses colour 2.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor(blend(currentColor, nextColor, positionOffset));
        }
        // Indexes are clamped, so on the last page next is the same tab and the bar stays put
        // instead of reading past the list.
        PositionData current = positionAt(position);
        PositionData next = positionAt(position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        } else {
            // Centres a bar of mLineWidth on the tab: a tab at 100 that is 80 wide, with a bar 30
            // wide, gives edges at 125 and 155.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }
        // Each edge moves from its current value to its next value by its own interpolated
        // fraction; at offset 0 the bar sits on the current tab.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // The bar hugs the bottom of this view, raised by mYOffset.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    private PositionData positionAt(int index) {
        int i = Math.max(0, Math.min(mPositionDataList.size() - 1, index));
        return mPositionDataList.get(i);
    }

    /**
     * Mixes the ARGB channels one by one and truncates each. Halfway from 0xFF000000 to 0xFFFFFFFF
     * each colour channel gives 127, so the result is 0xFF7F7F7F. Alpha is read with an unsigned
     * shift so its top bit is not spread.
     */
    private static int blend(int start, int end, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = (int) (((start >>> 24) & 0xff) + (((end >>> 24) & 0xff) - ((start >>> 24) & 0xff)) * f);
        int r = (int) (((start >> 16) & 0xff) + (((end >> 16) & 0xff) - ((start >> 16) & 0xff)) * f);
        int g = (int) (((start >> 8) & 0xff) + (((end >> 8) & 0xff) - ((start >> 8) & 0xff)) * f);
        int b = (int) ((start & 0xff) + ((end & 0xff) - (start & 0xff)) * f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * The bar moves only through onPageScrolled; selection and state changes draw nothing.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the given list itself; later onPageScrolled calls read from it.
        mPositionDataList = dataList;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** One colour, or one per tab (cycled), blended while scrolling. */
    public void setColors(Integer... colors) {
        // Arrays.asList gives a fixed-size list backed by the argument array.
        mColors = Arrays.asList(colors);
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // A null value falls back to linear, so onPageScrolled never gets a null interpolator.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
