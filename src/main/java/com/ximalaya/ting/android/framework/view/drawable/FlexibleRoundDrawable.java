/*
 * Draws a bitmap clipped to a rounded rectangle whose four corners can each have a different
 * radius. The constructor turns the four radii into the eight-value array that Path.addRoundRect
 * expects and wraps the bitmap in a clamping shader. onBoundsChange rebuilds the outline and
 * stretches the shader to the new bounds, and draw only fills that outline with the shader paint.
 * Until bounds are set the outline is empty, so nothing shows.
 */
package com.ximalaya.ting.android.framework.view.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** A bitmap drawn with its own radius at each corner (top-left, top-right, bottom-right, bottom-left). */
public class FlexibleRoundDrawable extends Drawable {

    private final Bitmap mBitmap;
    /**
     * Holds an x and a y radius for each corner, in the order top-left, top-right, bottom-right,
     * bottom-left. Both values of a pair are equal, so each corner is a circular arc.
     */
    private final float[] mRadii = new float[8];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader mShader;
    private final Path mPath = new Path();

    public FlexibleRoundDrawable(Bitmap bitmap, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mBitmap = bitmap;
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // For example a topRight of 8 fills mRadii[2] and mRadii[3] with 8.
            mRadii[i * 2] = corners[i];
            mRadii[i * 2 + 1] = corners[i];
        }
        mShader = bitmap != null ? new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null;
        mPaint.setShader(mShader);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        RectF rect = new RectF(bounds);
        mPath.reset();
        mPath.addRoundRect(rect, mRadii, Path.Direction.CW);
        if (mBitmap != null && mShader != null && mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0) {
            Matrix matrix = new Matrix();
            // FILL scales each axis on its own, so the picture is stretched rather than cropped: a
            // 100x50 bitmap in 200x200 bounds is scaled by 2 across and 4 down. The size check
            // keeps the mapping from starting at an empty rectangle.
            matrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
            mShader.setLocalMatrix(matrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // A recycled bitmap cannot be drawn from, so the draw is skipped.
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap != null ? mBitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap != null ? mBitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
