/*
 * An ImageSpan that takes up the drawable's right bound plus a trailing gap and centres the
 * drawable between the line's top and bottom instead of on the font metrics.
 */
package com.ximalaya.ting.android.host.util.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {

    private  int marginRightDp;
    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Drawable drawable,int marginRightDp){
        super(drawable);
        this.marginRightDp = marginRightDp;
    }

    public CenterAlignImageSpan(Bitmap bitmap) {
        super(bitmap);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        // fm is not changed, so the span does not enlarge the line, and a drawable taller than the
        // line extends past it.
        return drawable.getBounds().right + marginRightDp;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // image to draw
        Drawable b = getDrawable();
        paint.getFontMetricsInt();
        // 在行的 top 与 bottom 之间垂直居中
        int transY = ((bottom- top  - b.getBounds().bottom) / 2) + top;
        // save and restore undo the translation, so later drawing on this canvas uses the original
        // origin.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
