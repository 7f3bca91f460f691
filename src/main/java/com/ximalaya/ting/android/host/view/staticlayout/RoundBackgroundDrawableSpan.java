/*
 * Replaces a run of text with that same text drawn over a filled rounded rectangle. The Builder
 * collects colours, radius, text size, horizontal paddings and box height, and build copies them
 * into a new span. getSize and draw both set the paint's text size first, so the width reserved on
 * the line and the width of the drawn box use the same measurement. Fields the Builder never
 * assigns keep their default of zero.
 */
package com.ximalaya.ting.android.host.view.staticlayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class RoundBackgroundDrawableSpan extends ReplacementSpan {
    private int mDrawableWidth;
    private int mDrawablePadding;
    private Drawable mDrawable;
    private int mHeight;

    private int mBackgroundColor;
    private int mTextColor;
    private int mRadius;
    private int mMarginLeft;
    private int mPaddingLeftPx;
    private int mBgHeight;
    private int mPaddingRightPx;
    private float mTextSize;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The box spans top to bottom unless the line is taller than mBgHeight. In that case it is
        // centred: top 0, bottom 40 and mBgHeight 24 give a box from 8 to 32.
        int height = bottom - top;
        float tempTop = (float) top;
        float tempBottom = (float) bottom;

        if (height > mBgHeight) {
            tempTop += (height - mBgHeight) * 0.5f;
            tempBottom = tempTop + mBgHeight;
        }

        // The box width is the measured text plus both paddings. This matches getSize, except that
        // getSize rounds, so the two can differ by less than a pixel.
        RectF rectF = new RectF(x, tempTop, x + measureText(paint, text, start, end) + mPaddingLeftPx + mPaddingRightPx, tempBottom);
        paint.setColor(mBackgroundColor);

        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        // These calls change the Paint that was passed in. It keeps this size, colour and typeface
        // after draw returns.
        paint.setTextSize(mTextSize);
        paint.setColor(mTextColor);
        paint.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // tempY / 2 is the middle of the glyph box around the baseline y. The baseline is shifted
        // so that this middle sits at the line centre. With y 30, ascent -20, descent 5, top 0 and
        // bottom 40: tempY is 45, 45 / 2 is 22, the centre is 20, and the new y is 28.
        int tempY = y + fm.descent + y + fm.ascent;
        y = y - (tempY / 2 - (top + bottom) / 2);

        canvas.drawText(text, start, end, x + mPaddingLeftPx, y, paint);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(mTextSize);
        return Math.round(paint.measureText(text, start, end)) + mPaddingLeftPx + mPaddingRightPx;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        paint.setTextSize(mTextSize);
        return paint.measureText(text, start, end);
    }

    /**
     * Any value not set stays 0. With bgHeight 0, any line taller than zero gets a box of zero
     * height at its vertical centre.
     */
    public static class Builder {
        private int backgroundColor;
        private int textColor;
        private int radius;
        private float textSize;
        private int paddingLeftPx;
        private int paddingRightPx;
        private int bgHeight;

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setPaddingLeftPx(int paddingLeftPx) {
            this.paddingLeftPx = paddingLeftPx;
            return this;
        }

        public Builder setPaddingRightPx(int paddingRightPx) {
            this.paddingRightPx = paddingRightPx;
            return this;
        }

        public Builder setBgHeight(int bgHeight) {
            this.bgHeight = bgHeight;
            return this;
        }

        public RoundBackgroundDrawableSpan build() {
            RoundBackgroundDrawableSpan span = new RoundBackgroundDrawableSpan();
            span.mBackgroundColor = backgroundColor;
            span.mTextColor = textColor;
            span.mRadius = radius;
            span.mTextSize = textSize;
            span.mPaddingLeftPx = paddingLeftPx;
            span.mPaddingRightPx = paddingRightPx;
            span.mBgHeight = bgHeight;
            return span;
        }
    }
}
