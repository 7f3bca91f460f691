/*
 * Draws a run of text as a pill: a rounded rectangle in its own color, with the text inside in its
 * own size and color and padded on the left and right. The nested Builder fills every field, and
 * any value left unset stays zero. Both getSize and draw set mTextSize on the passed paint before
 * measuring, so the reserved width and the drawn rectangle agree: the text width plus both
 * paddings. Vertically, the background is centred within the line when the line is taller than
 * mBgHeight, and the baseline is shifted so the glyphs sit in the line's middle.
 */
package com.ximalaya.ting.android.main.view.text.staticlayoutview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private int mBackgroundColor;  // 背景颜色(圆角)
    private int mTextColor;  // 文字颜色
    private int mRadius; // 背景圆角半径
    private float mTextSize;
    private int mPaddingLeftPx; // 文字左边距
    private int mPaddingRightPx; // 文字右边距
    private int mBgHeight; // 背景高度

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
            float x, int dirtyTop, int y, int dirtyBottom, @NonNull Paint paint) {

        float top = dirtyTop;
        float bottom = dirtyBottom;
        int fullHeight = dirtyBottom - dirtyTop;

        // 行高大于背景高度时，背景垂直居中
        if (fullHeight > mBgHeight) {
            // Example: with dirtyTop 10, dirtyBottom 50 and mBgHeight 20, top = 20 * 0.5 + 10 = 20
            // and bottom = 40. When the line is no taller than mBgHeight, the background fills the
            // whole line instead. An mBgHeight of zero gives a zero-height background on any line
            // with positive height.
            top = (fullHeight - mBgHeight) * 0.5f + dirtyTop;
            bottom = top + mBgHeight;
        }

        RectF rect = new RectF(x, top, x + measureText(paint, text, start, end) + mPaddingLeftPx + mPaddingRightPx,
                bottom);

        // Let's draw a rectangle as text background
        paint.setColor(mBackgroundColor);
        // draw!
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        // 绘制文字
        paint.setTextSize(mTextSize);
        paint.setColor(mTextColor);

        // The metrics are read after setTextSize, so they describe the span's own text size rather
        // than the surrounding text.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // 垂直居中文字
        int offsetY = (y + fontMetrics.descent + y + fontMetrics.ascent) / 2 - (dirtyTop + dirtyBottom) / 2;
        int newY = y - offsetY;
        canvas.drawText(text, start, end, x + mPaddingLeftPx, newY, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
            @Nullable Paint.FontMetricsInt fontMetricsInt) {

        paint.setTextSize(mTextSize);
        // The width is rounded to an int for layout. draw uses the unrounded float, so the two can
        // differ by under a pixel.
        return Math.round(paint.measureText(text, start, end)) + mPaddingLeftPx + mPaddingRightPx;
    }

    /**
     * Measures the width of the text using the span's text size
     */
    private float measureText(Paint paint, CharSequence text, int start, int end) {
        paint.setTextSize(mTextSize);
        return paint.measureText(text, start, end);
    }

    public static class Builder {
        private int backgroundColor;
        private int textColor;
        private int radius;
        private float textSize;
        private int paddingLeftPx;
        private int paddingRightPx;
        private int bgHeight;

        public Builder() {
        }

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

        /**
         * Each call makes a new span from the current builder values, so one builder can produce
         * several identical spans.
         */
        public RoundedBackgroundSpan build() {
            RoundedBackgroundSpan span = new RoundedBackgroundSpan();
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
