/*
 * Draws a bitmap clipped to a rounded rectangle by filling the drawable's bounds with a round rect
 * painted through a BitmapShader. The constructor turns the dp radius into pixels and installs the
 * shader. onBoundsChange stretches the shader's bitmap onto the new bounds, which draw then fills.
 * Without a bitmap nothing is drawn and no intrinsic size is reported.
 */
package com.ximalaya.ting.android.host.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A bitmap drawn with rounded corners; radiusDp is the corner radius in dp. Its intrinsic size is
 * the bitmap's.
 */
public class RoundCornerDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundCornerDrawable(Bitmap bitmap, Context context, float radiusDp) {
        mBitmap = bitmap;
        // Radius in pixels for the current display density, e.g. 8 dp at density 2 gives 16 px.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, context.getResources().getDisplayMetrics());
        if (bitmap != null) {
            // The shader exists only when there is a bitmap; onBoundsChange and draw check mBitmap
            // before relying on it.
            mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect.set(bounds);
        if (mBitmap != null && mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Scales each axis on its own, so the bitmap is stretched to the bounds without
            // keeping its aspect: a 100x50 bitmap in 200x200 bounds is scaled by 2 and 4.
            matrix.setScale(bounds.width() / (float) mBitmap.getWidth(), bounds.height() / (float) mBitmap.getHeight());
            // Shader coordinates are canvas coordinates, so the bitmap is moved to the bounds'
            // corner to line up with mRect.
            matrix.postTranslate(bounds.left, bounds.top);
            mPaint.getShader().setLocalMatrix(matrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells callers there is no intrinsic width.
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
