/*
 * Draws the wrapped drawable through a perspective matrix that squeezes its left edge inward,
 * giving a trapezoid whose right edge keeps the full height. The matrix is rebuilt on each bounds
 * change and applied in draw around the forwarded drawing.
 */
package com.ximalaya.ting.android.host.view.drawable;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class XmScrewDrawable extends ForwardingDrawable {
    private Matrix mDrawMatrix = new Matrix();
    private DrawFilter filter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG);
    //比例
    private float ratio;
    //绘制高度
    private int viewHeight;

    public XmScrewDrawable(Drawable drawable, int viewHeight, float ratio) {
        super(drawable);
        this.viewHeight = viewHeight;
        this.ratio = ratio;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bounds != null) {
            mDrawMatrix.reset();
            
            // Inset of the two left corners, e.g. viewHeight 100 and ratio 0.1 put the left edge
            // from y=10 to y=bottom-10 while the right edge still spans 0 to bottom.
            float marginHeight = viewHeight*ratio;

            float[] src = new float[]{
                    0, 0,                       //0,0
                    bounds.right, 0,                    //1,0
                    bounds.right, bounds.bottom,         //1,1
                    0, bounds.bottom,                    //0,1
            };

            float[] dst = new float[]{
                    0, marginHeight,
                    bounds.right, 0,
                    bounds.right, bounds.bottom ,
                    0, bounds.bottom-marginHeight
            };
            // src.length >> 1 is 4, one point pair per corner, which setPolyToPoly needs for a
            // full perspective mapping.
            mDrawMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(filter);
        // Save and restore keep the matrix from affecting whatever the canvas draws after this
        // drawable.
        int savedCount = canvas.save();
        canvas.concat(mDrawMatrix);
        super.draw(canvas);
        canvas.restoreToCount(savedCount);
    }
}
