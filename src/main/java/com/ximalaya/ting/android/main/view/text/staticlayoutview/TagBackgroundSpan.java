/*
 * Draws a run of text as a tag: a filled rounded rectangle with a stroked border behind the text,
 * widened on each side by the border width.
 */
package com.ximalaya.ting.android.main.view.text.staticlayoutview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class TagBackgroundSpan extends ReplacementSpan {
    private final float cornerRadius;
    private final int backgroundColor;
    private final int borderColor;
    private final int borderWidth;

    public TagBackgroundSpan(int backgroundColor, int borderColor, float cornerRadius, int borderWidth) {
        super();
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Width is the measured text plus one border width per side, rounded up. For 40.3px of
        // text and a 2px border it returns ceil(44.3) = 45. fm is left untouched, so line height
        // is unchanged.
        return (int) Math.ceil(paint.measureText(text, start, end) + (borderWidth * 2));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The rectangle spans the full line height at the width reported by getSize. The fill is
        // drawn before the stroke so the border stays on top.
        RectF rect = new RectF(x, top, x + getSize(paint, text, start, end, null), bottom);
        // 绘制背景
        Paint paintColor = new Paint();
        paintColor.setColor(backgroundColor);
        paintColor.setAntiAlias(true);
        // 绘制边框
        Paint paintBorder = new Paint();
        paintBorder.setColor(borderColor);
        paintBorder.setStyle(Paint.Style.STROKE);
        paintBorder.setStrokeWidth(borderWidth);
        paintBorder.setAntiAlias(true);

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paintColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paintBorder);

        // 在背景上绘制文本
        Paint clonedPaint = new Paint(paint);
        clonedPaint.setColor(Color.RED);
        // Draws the text in red with a copy of the layout paint, so the original paint is
        // unchanged, and shifts it right by borderWidth to sit inside the border.
        canvas.drawText(text, start, end, x + borderWidth, y, clonedPaint);
    }
}
