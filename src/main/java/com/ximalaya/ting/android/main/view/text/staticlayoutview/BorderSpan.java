/*
 * Draws a run of text over a rounded rectangle filled with one color and outlined with another,
 * then draws the same characters on top. The reported width is the bare text width, so the box is
 * exactly as wide as the text and as tall as the line bounds passed to draw.
 */
package com.ximalaya.ting.android.main.view.text.staticlayoutview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.util.McColorUtils;

/**
 * 实现背景及边框效果的 span
 */
public class BorderSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int borderColor;
    private final int borderWidth;
    private final int cornerRadius;

    public BorderSpan(int backgroundColor, int borderColor, int borderWidth, int cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Returns the plain text width with no padding. The font metrics are left untouched, so
        // the line height stays as the surrounding text sets it.
        return (int) paint.measureText(charSequence, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int baseLine, int bottom, @NonNull Paint paint) {
        // 背景，圆角
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The width is measured with the incoming paint, the same way getSize does, so the
        // rectangle covers exactly the space reserved for the span.
        RectF rect = new RectF(x, top, x + paint.measureText(charSequence, start, end), bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        // 实现边框
        Paint borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // The border is stroked on the same rectangle as the fill, so the stroke is centred on its
        // edge and half of borderWidth lies outside the text area.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        // 绘制文字
        paint.setColor(McColorUtils.parseColor("#131313"));
        canvas.drawText(charSequence, start, end, x, baseLine, paint);
    }
}
