/*
 * Overlays a small bitmap on the bottom-right corner of a RoundImageView, drawn after the parent
 * image so it sits on top. Each setter takes its bitmap from a resource id, a BitmapDrawable or
 * any Drawable, records the width and height used for placement, and calls invalidate. onDraw then
 * places the bitmap using the view size cached in onSizeChanged. A null drawable or a resource id
 * of -1 clears the overlay.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;

public class RoundBottomRightCornerView extends RoundImageView {

    /**
     * Extra gap in pixels between the overlay and the right edge. Only the two-argument resource
     * setter changes it, so the other setters keep the last value.
     */
    private int mRightOffset;

    private int mWidth;

    private int mHeight;

    private Paint mPaint;

    private Bitmap mCornerBitmap;

    /**
     * Used only to position the overlay, since the bitmap is drawn at its own size. Values passed
     * to the three-argument setter that differ from the bitmap's size move it without scaling it.
     */
    private int mCornerWidth;
    private int mCornerHeight;

    public RoundBottomRightCornerView(Context context) {
        this(context, null);
    }

    public RoundBottomRightCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBottomRightCornerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw. Both stay 0 until the first layout, which places the overlay at
        // negative coordinates.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCornerBitmap != null) {
            // Left is width - cornerWidth - rightOffset and top is height - cornerHeight. For
            // example, a 100x80 view with a 20x16 bitmap and offset 4 draws at (76, 64).
            canvas.drawBitmap(mCornerBitmap, mWidth - mCornerWidth - mRightOffset, mHeight - mCornerHeight, mPaint);
        }
    }

    public void setDrawableIdToCornerBitmap(int res) {
        setDrawableIdToCornerBitmap(res, 0);
    }

    public void setDrawableIdToCornerBitmap(int res, int rightOffset) {
        mRightOffset = rightOffset;
        if (res != -1 && getContext() != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), res);
            if (drawable != null) {
                // The resource must be a bitmap drawable, because a vector or shape resource fails
                // this cast with ClassCastException.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                mCornerBitmap = bd.getBitmap();
                mCornerWidth = mCornerBitmap.getWidth();
                mCornerHeight = mCornerBitmap.getHeight();
            } else {
                mCornerBitmap = null;
            }
        } else {
            mCornerBitmap = null;
        }
        invalidate();
    }

    public void setDrawableIdToCornerBitmap(int res, int cornerWidth, int cornerHeight) {
        if (res != -1 && getContext() != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), res);
            if (drawable != null) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                mCornerBitmap = bd.getBitmap();
                mCornerWidth = cornerWidth;
                mCornerHeight = cornerHeight;
            } else {
                mCornerBitmap = null;
            }
        } else {
            mCornerBitmap = null;
        }
        invalidate();
    }

    public void setBitmapDrawableToCornerBitmap(BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable != null) {
            mCornerBitmap = bitmapDrawable.getBitmap();
            mCornerWidth = mCornerBitmap.getWidth();
            mCornerHeight = mCornerBitmap.getHeight();
        } else {
            mCornerBitmap = null;
        }
        invalidate();
    }

    public void setDrawableToCornerBitmap(Drawable drawable) {
        if (drawable != null) {
            // Rasterises any Drawable through BitmapUtils, so non-bitmap drawables work here,
            // unlike the resource setters.
            mCornerBitmap = BitmapUtils.drawable2bitmap(drawable);
            mCornerWidth = mCornerBitmap.getWidth();
            mCornerHeight = mCornerBitmap.getHeight();
        } else {
            mCornerBitmap = null;
        }
        invalidate();
    }

    public void setDrawableToCornerBitmap(Drawable drawable, int bitmapSize) {
        if (drawable != null) {
            // Requests a square bitmap of bitmapSize by bitmapSize, and the recorded size is read
            // back from the result.
            mCornerBitmap = BitmapUtils.getBitmap(drawable, bitmapSize, bitmapSize);
            mCornerWidth = mCornerBitmap.getWidth();
            mCornerHeight = mCornerBitmap.getHeight();
        } else {
            mCornerBitmap = null;
        }
        invalidate();
    }
}
