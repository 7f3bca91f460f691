/*
 * An ImageView that clips its image to a rounded rectangle, fills the rounded area behind it with
 * a background colour and strokes a border over it. The outline lives in a cached path that
 * radius, size and cache-mode changes mark stale through mPathValid. onDraw rebuilds it through
 * buildPath when needed, draws background and image inside the clip, then draws the border after
 * the clip is released. With a radius of zero or less no clip is applied.
 */
package com.ximalaya.ting.android.framework.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners and an optional border. The border background colour fills
 * the rounded area behind the image (seen where the image is transparent).
 */
public class RoundImageView extends AppCompatImageView {

    private int mCornerRadius;
    private int mBorderWidth;
    private int mBorderColor = Color.TRANSPARENT;
    private int mBorderBgColor = Color.TRANSPARENT;
    private boolean mUseCache = true;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * False whenever the outline may no longer match the radius or view size; buildPath sets it
     * once it has rebuilt mClipPath and mRect.
     */
    private boolean mPathValid;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    public int getCornerRadius() {
        return mCornerRadius;
    }

    /** Corner radius in px; a radius of half the size or more gives a circle. */
    public void setCornerRadius(int cornerRadius) {
        // Equal values are ignored, so no needless redraw or outline rebuild happens.
        if (mCornerRadius != cornerRadius) {
            mCornerRadius = cornerRadius;
            mPathValid = false;
            invalidate();
        }
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public int getBorderBgColor() {
        return mBorderBgColor;
    }

    public void setBorderBgColor(int borderBgColor) {
        mBorderBgColor = borderBgColor;
        invalidate();
    }

    /** Whether the rounded outline is kept between draws (false rebuilds it on each draw). */
    public void setUseCache(boolean useCache) {
        mUseCache = useCache;
        // Only marks the outline stale; it takes effect at the next draw, which this setter does
        // not request.
        mPathValid = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPathValid = false;
    }

    private void buildPath() {
        if (mPathValid && mUseCache) {
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        // The radius is capped at half the shorter side: a 100x60 view with radius 50 uses 30,
        // giving fully round ends.
        float radius = Math.min(mCornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        mPathValid = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no size there is nothing to clip, so the image is drawn plainly.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Built even when no clip is used, because the background fill below draws into mRect.
        buildPath();
        if (mCornerRadius <= 0) {
            if (mBorderBgColor != Color.TRANSPARENT) {
                mBgPaint.setColor(mBorderBgColor);
                canvas.drawRect(mRect, mBgPaint);
            }
            super.onDraw(canvas);
        } else {
            // Saving and restoring to this count limits the clip to the background and image, so
            // the border and any later drawing on the canvas are not clipped.
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            if (mBorderBgColor != Color.TRANSPARENT) {
                mBgPaint.setColor(mBorderBgColor);
                canvas.drawRect(mRect, mBgPaint);
            }
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (mBorderWidth > 0 && mBorderColor != Color.TRANSPARENT) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            float half = mBorderWidth / 2f;
            RectF borderRect = new RectF(half, half, getWidth() - half, getHeight() - half);
            // The border rectangle is inset by half the stroke and its radius reduced by the same
            // amount, so the stroke's outer edge follows the clip outline. With a 4 px border and
            // radius 20 the stroke is drawn on a rectangle inset 2 px with radius 18; the result
            // is floored at 0.
            float radius = Math.max(0, Math.min(mCornerRadius, Math.min(getWidth(), getHeight()) / 2f) - half);
            canvas.drawRoundRect(borderRect, radius, radius, mBorderPaint);
        }
    }
}
