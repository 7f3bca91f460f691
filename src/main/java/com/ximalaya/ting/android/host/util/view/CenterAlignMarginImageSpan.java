/*
 * An ImageSpan that reserves a leading gap before the drawable and draws it shifted right by that
 * gap, centred on the text's ascent-to-descent band.
 */
package com.ximalaya.ting.android.host.util.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignMarginImageSpan extends ImageSpan {

    private  int mDrawablePadding;
    public CenterAlignMarginImageSpan(Drawable drawable,int drawablePadding) {
        super(drawable);
        this.mDrawablePadding = drawablePadding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        // Width uses the intrinsic width while draw positions by getBounds(); the Bitmap
        // constructor leaves the padding at zero.
        return mDrawablePadding +drawable.getIntrinsicWidth();
    }

    public CenterAlignMarginImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Same centring as BaselineAlignImageSpan: the drawable's middle lands on
        // y+(ascent+descent)/2.
        int transY = (y + fm.descent + y + fm.ascent - b.getBounds().bottom) / 2 ;
        canvas.save();
        // Shifting x by the padding puts the gap before the image, matching the extra width
        // counted in getSize.
        canvas.translate(x+mDrawablePadding, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
