/*
 * Draws a bitmap into its bounds as a rounded rectangle or an oval, with an optional stroked
 * border on top. The bitmap feeds a clamping shader whose matrix onBoundsChange recomputes from
 * the bounds and the scale type, either centre-cropping or stretching. draw fills the shape with
 * that shader, then strokes the border. The bounds rectangle kept by onBoundsChange is the one
 * draw uses, so nothing visible is drawn before bounds are set.
 */
package com.ximalaya.ting.android.framework.view.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** A bitmap drawn with rounded corners (or as an oval) and an optional border. */
public class RoundDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader mShader;
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float mCornerRadius;
    private final int mBorderWidth;
    private final boolean mOval;
    /**
     * Only CENTER_CROP is handled specially; every other value, including the null fallback,
     * stretches the bitmap.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;

    public RoundDrawable(Bitmap bitmap, int cornerRadius, int borderWidth, int borderColor, boolean oval) {
        mBitmap = bitmap;
        mCornerRadius = cornerRadius;
        mBorderWidth = borderWidth;
        mOval = oval;
        mShader = bitmap != null ? new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null;
        mPaint.setShader(mShader);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setColor(borderColor);
    }

    /** The drawable's picture with rounded corners; drawables without a bitmap come back unchanged. */
    public static Drawable fromDrawable(Drawable drawable, int cornerRadius) {
        // An existing RoundDrawable is returned as it is, so it is never wrapped twice; anything
        // that is not a BitmapDrawable has no bitmap to round.
        if (drawable instanceof RoundDrawable || !(drawable instanceof BitmapDrawable)) {
            return drawable;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap != null ? new RoundDrawable(bitmap, cornerRadius, 0, 0, false) : drawable;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** How the bitmap fills the bounds: CENTER_CROP keeps its ratio and crops, others stretch it. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType != null ? scaleType : ImageView.ScaleType.FIT_XY;
        // The shader matrix depends on the scale type, so it is rebuilt against the current bounds
        // at once instead of waiting for the next bounds change.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect.set(bounds);
        if (mBitmap != null && mShader != null && mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0) {
            if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
                // The larger of the two ratios makes the bitmap cover the bounds on both axes, and
                // the translation centres the overflow. For a 100x50 bitmap in 80x80 bounds at the
                // origin, scale is max(0.8, 1.6) = 1.6, giving 160x80. It is shifted by (80 - 160)
                // / 2 = -40 across and 0 down, so 40 px are cut off each side.
                float scale = Math.max(mRect.width() / mBitmap.getWidth(), mRect.height() / mBitmap.getHeight());
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate(mRect.left + (mRect.width() - mBitmap.getWidth() * scale) / 2f,
                        mRect.top + (mRect.height() - mBitmap.getHeight() * scale) / 2f);
            } else {
                // Stretches each axis to the bounds, ignoring the bitmap's aspect ratio.
                mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mRect, Matrix.ScaleToFit.FILL);
            }
            mShader.setLocalMatrix(mMatrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        if (mOval) {
            canvas.drawOval(mRect, mPaint);
        } else {
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        }
        if (mBorderWidth > 0) {
            // A stroke is centred on its outline, so insetting the rectangle by half the width
            // keeps the whole border inside the bounds: a 4 px border is drawn on a rectangle
            // inset by 2 px. The border keeps the full corner radius.
            float half = mBorderWidth / 2f;
            RectF border = new RectF(mRect.left + half, mRect.top + half, mRect.right - half, mRect.bottom - half);
            if (mOval) {
                canvas.drawOval(border, mBorderPaint);
            } else {
                canvas.drawRoundRect(border, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells callers the drawable has no intrinsic size.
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
        // Pixels outside the rounded shape stay transparent, so the result is never reported as
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
