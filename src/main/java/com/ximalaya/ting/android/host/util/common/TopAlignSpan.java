/*
 * A superscript span that draws its text at a given pixel size and raises it so that its top lines
 * up with the top of the surrounding text.
 */
package com.ximalaya.ting.android.host.util.common;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

/**
 *  Usage: ssb.append("多行标题: ").append(DevSetting.VERSION, new TopAlignSpan(12), 0);
 */
public class TopAlignSpan extends SuperscriptSpan {
    protected float shiftPercentage = 0;
    private float fontSizePx;

    public TopAlignSpan(float fontSizePx, float shiftPercentage) {
        // Only a fraction strictly between 0 and 1 is kept; it shrinks the upward shift in
        // proportion, so 0.5 raises the text half as far.
        if (shiftPercentage > 0 && shiftPercentage < 1)
            this.shiftPercentage = shiftPercentage;
        this.fontSizePx = fontSizePx;
    }

    public TopAlignSpan(float fontSizePx) {
        this(fontSizePx, 0);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The ascent is read before the size change because the shift is the gap between the old
        // and the new ascent.
        float ascent = paint.ascent();
        paint.setTextSize(fontSizePx);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        paint.baselineShift += (ascent - fontMetrics.ascent) * (1 - shiftPercentage);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring uses the same size and shift as drawing, so layout matches what is drawn.
        updateDrawState(paint);
    }
}
