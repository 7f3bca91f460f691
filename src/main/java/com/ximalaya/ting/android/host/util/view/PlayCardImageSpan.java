/*
 * An image span that draws its drawable centered vertically on the line's ascent-to-descent
 * midpoint rather than on the baseline.
 */
package com.ximalaya.ting.android.host.util.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class PlayCardImageSpan extends ImageSpan {

    public PlayCardImageSpan(Drawable d) {
        super(d);
    }

    public PlayCardImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With y 100, ascent -30 and descent 8, the midpoint is (108 + 70) / 2 = 89; a drawable
        // whose bounds bottom is 20 gets translated to 79.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
