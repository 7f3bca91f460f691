/*
 * An ImageSpan that takes up the drawable's right bound plus a trailing gap and draws the drawable
 * centred on the text's ascent-to-descent band.
 */
package com.ximalaya.ting.android.host.util.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class BaselineAlignImageSpan extends ImageSpan {

    /**
     * Extra width reserved after the image; it stays zero for the constructors that do not take
     * it, and draw ignores it.
     */
    private  int marginRightDp;
    public BaselineAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public BaselineAlignImageSpan(Drawable drawable,int marginRightDp){
        super(drawable);
        this.marginRightDp = marginRightDp;
    }

    public BaselineAlignImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        // Uses bounds, so the drawable needs its bounds set before layout; fontMetricsInt is left
        // alone, so the line height still comes from the text.
        return drawable.getBounds().right + marginRightDp;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // image to draw
        Drawable b = getDrawable();
        // font metrics of text to be replaced
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the image on y+(ascent+descent)/2. Example: y=100, ascent=-40, descent=10 and
        // height 30 give (100+10+100-40-30)/2 = 70, so the image spans 70..100 around 85.
        int transY = (y + fm.descent + y + fm.ascent - b.getBounds().bottom) / 2 ;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
