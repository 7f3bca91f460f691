package com.ximalaya.ting.android.host.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan that reserves the picture's full height in the line, so a line made only of
 * emotions is as tall as the pictures and they are not clipped; drawn on the baseline (or at the
 * bottom with ALIGN_BOTTOM).
 */
public class FixedImageSpan extends ImageSpan {

    public FixedImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int height = rect.height();
            if (mVerticalAlignment == ALIGN_BASELINE) {
                fm.ascent = Math.min(pfm.ascent, -height);
                fm.descent = pfm.descent;
            } else {
                fm.ascent = pfm.ascent;
                fm.descent = Math.max(pfm.descent, height + pfm.ascent);
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int transY = mVerticalAlignment == ALIGN_BASELINE
                ? y - drawable.getBounds().bottom
                : bottom - drawable.getBounds().bottom;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
