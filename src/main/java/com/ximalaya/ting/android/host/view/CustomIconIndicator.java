/*
 * Replaces the indicator line with a bitmap when one is set. On each scroll step it recomputes
 * where the parent's line would start and end, using the same mode rules and interpolators, stores
 * the midpoint and redraws with the icon centred there. Tab positions arrive through
 * onPositionDataProvide and are read by every later scroll step. Until the first scroll the centre
 * stays at -1, and an icon-mode indicator draws nothing.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab indicator that draws a picture (setIcon) instead of a line: the picture keeps its size,
 * sits at the bottom of the indicator view and follows the centre of the line a LinePagerIndicator
 * would draw (same mode, offsets and start/end interpolators). Without an icon it draws the line.
 */
public class CustomIconIndicator extends LinePagerIndicator {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mIcon;
    private List<PositionData> mPositions = new ArrayList<>();
    private float mCenterX = -1;

    public CustomIconIndicator(Context context) {
        super(context);
    }

    public void setIcon(Bitmap icon) {
        mIcon = icon;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        super.onPositionDataProvide(dataList);
        mPositions = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // With no tab positions there is nothing to interpolate, so the previous centre is kept.
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        PositionData current = at(position);
        // On the last tab, at() clamps the index, so next equals current and the centre stays put.
        PositionData next = at(position + 1);
        float left = left(current);
        float right = right(current);
        float nextLeft = left(next);
        float nextRight = right(next);
        // For example, in the centred mode with linear interpolators: tab 100–180 with line width
        // 20 gives 130–150, and next tab 180–260 gives 210–230. At offset 0.5 the ends are 170 and
        // 190, so the centre is 180.
        float l = left + (nextLeft - left) * getStartInterpolator().getInterpolation(positionOffset);
        float r = right + (nextRight - right) * getEndInterpolator().getInterpolation(positionOffset);
        mCenterX = (l + r) / 2;
        invalidate();
    }

    private PositionData at(int index) {
        return mPositions.get(Math.max(0, Math.min(mPositions.size() - 1, index)));
    }

    private float left(PositionData data) {
        if (getMode() == MODE_MATCH_EDGE) {
            return data.mLeft + getXOffset();
        } else if (getMode() == MODE_WRAP_CONTENT) {
            return data.mContentLeft + getXOffset();
        }
        // Any mode other than the two edge modes centres a line of getLineWidth inside the tab;
        // xOffset plays no part here.
        return data.mLeft + (data.width() - getLineWidth()) / 2;
    }

    private float right(PositionData data) {
        if (getMode() == MODE_MATCH_EDGE) {
            return data.mRight - getXOffset();
        } else if (getMode() == MODE_WRAP_CONTENT) {
            return data.mContentRight - getXOffset();
        }
        return data.mLeft + (data.width() + getLineWidth()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIcon == null || mIcon.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        if (mCenterX < 0) {
            return;
        }
        float x = mCenterX - mIcon.getWidth() / 2f;
        // The icon's bottom sits yOffset above the view's bottom, and the bitmap is drawn at its
        // own size, unscaled.
        float y = getHeight() - getYOffset() - mIcon.getHeight();
        canvas.drawBitmap(mIcon, x, y, mBitmapPaint);
    }
}
