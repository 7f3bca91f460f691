/*
 * Clips an image to a rounded rectangle whose four corners each have their own horizontal and
 * vertical radius. onDraw paints the drawable into an offscreen bitmap the size of the view. It
 * then blends in a cached mask bitmap holding the rounded-rect path with DST_IN, so only pixels
 * inside the path survive, before copying the result to the screen canvas. Both bitmaps are reused
 * across frames; a size change recreates them, and either setRadii overload drops the mask so the
 * next draw rebuilds it.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;

public class SpecialRoundImageView extends RoundImageView {
    private RectF mRectF;
    /**
     * Eight values in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left,
     * each as an x radius then a y radius.
     */
    private float radii[];
    private int leftTopRadius_x;
    private int leftTopRadius_y;
    private int rightTopRadius_x;
    private int rightTopRadius_y;
    private int rightBottomRadius_x;
    private int rightBottomRadius_y;
    private int leftBottomRadius_x;
    private int leftBottomRadius_y;
    /**
     * DST_IN keeps the drawn image only where the mask has alpha and scales it by that alpha, so
     * anti-aliased mask edges give smooth corners.
     */
    private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint mMaskPaint;
    private Path mPath;
    private Paint mPaint;
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private Bitmap mMaskBitmap;
    private Canvas mMaskBitmapCanvas;

    public SpecialRoundImageView(Context context) {
        this(context, null);
    }

    public SpecialRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attributes, or for any corner left unset, radii are 0 and that corner stays
        // square.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpecialRoundImageView);
            leftTopRadius_x = typedArray.getDimensionPixelSize(R.styleable.SpecialRoundImageView_leftTopRadiusX, 0);
            leftTopRadius_y = typedArray.getDimensionPixelSize(R.styleable.SpecialRoundImageView_leftTopRadiusY, 0);
            rightTopRadius_x = typedArray.getDimensionPixelSize(R.styleable.SpecialRoundImageView_rightTopRadiusX, 0);
            rightTopRadius_y = typedArray.getDimensionPixelSize(R.styleable.SpecialRoundImageView_rightTopRadiusY, 0);
            rightBottomRadius_x = typedArray.getDimensionPixelSize(R.styleable.SpecialRoundImageView_rightBottomRadiusX, 0);
            rightBottomRadius_y = typedArray.getDimensionPixelSize(R.styleable.SpecialRoundImageView_rightBottomRadiusY, 0);
            leftBottomRadius_x = typedArray.getDimensionPixelSize(R.styleable.SpecialRoundImageView_leftBottomRadiusX, 0);
            leftBottomRadius_y = typedArray.getDimensionPixelSize(R.styleable.SpecialRoundImageView_leftBottomRadiusY, 0);
            typedArray.recycle();
        }

        setRadii(leftTopRadius_x, leftTopRadius_y, rightTopRadius_x, rightTopRadius_y, rightBottomRadius_x, rightBottomRadius_y, leftBottomRadius_x, leftBottomRadius_y);

        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPath = new Path();

        mRectF = new RectF(0, 0, 0, 0);
    }

    public void setRadii(int leftTopRadiusX, int leftTopRadiusY, int rightTopRadiusX, int rightTopRadiusY, int rightBottomRadiusX, int rightBottomRadiusY, int leftBottomRadiusX, int leftBottomRadiusY) {
        radii = new float[]{leftTopRadiusX, leftTopRadiusY,
                rightTopRadiusX, rightTopRadiusY,
                rightBottomRadiusX, rightBottomRadiusY,
                leftBottomRadiusX, leftBottomRadiusY};
        // Dropping the mask makes onDraw rebuild it with the new radii; the image bitmap is kept.
        mMaskBitmap = null;
        mMaskBitmapCanvas = null;
        invalidate();
    }

    public void setRadii (int radii) {
        // One radius on every corner in both directions, giving circular corners.
        this.radii = new float[]{radii, radii, radii, radii, radii, radii, radii, radii};
        mMaskBitmap = null;
        mMaskBitmapCanvas = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inherited onDraw is never called, so with no drawable nothing at all is drawn.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // A bitmap whose size no longer matches the view is replaced, and both canvases and
            // the mask are dropped since they belong to the old size.
            if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
                mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mBitmapCanvas = null;
                mMaskBitmap = null;
                mMaskBitmapCanvas = null;
            }

            if (mBitmapCanvas == null) {
                mBitmapCanvas = new Canvas(mBitmap);
            }

            // The drawable is stretched over the whole view. The bitmap is cleared first so pixels
            // cut away in the previous frame do not remain.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            mBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawable.draw(mBitmapCanvas);

            // The mask path is drawn only when the mask bitmap is missing, recycled or reset.
            if (mMaskBitmap == null || mMaskBitmap.isRecycled()) {
                mMaskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

                if (mMaskBitmapCanvas == null) {
                    mMaskBitmapCanvas = new Canvas(mMaskBitmap);
                }

                mPath.reset();
                // Left and top stay 0 from init, so the path covers the full view.
                mRectF.right = getWidth();
                mRectF.bottom = getHeight();
                mPath.addRoundRect(mRectF, radii, Path.Direction.CW);

                // The mask paint keeps Paint's default opaque black, so the inside of the path is
                // fully opaque.
                mMaskBitmapCanvas.drawPath(mPath, mMaskPaint);
            }

            mPaint.setXfermode(mXfermode);
            mBitmapCanvas.drawBitmap(mMaskBitmap, 0, 0, mPaint);
            // The xfermode is removed so the final copy to the screen draws normally.
            mPaint.setXfermode(null);

            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }
}
