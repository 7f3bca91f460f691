/*
 * Draws a rounded-rectangle drop shadow into an alpha-only bitmap and installs it as this frame
 * layout's background each time the view gets a usable new size. The constructor reads corner
 * radius, blur radius, x/y offset and color from XML attributes and, unless disabled, pads the
 * children inward so they sit inside the shadow. onSizeChanged passes the current size and those
 * fields to createShadowBitmap. The setters only change fields, so new values show up at the next
 * size change, not at once.
 */
package com.ximalaya.ting.android.host.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

/**
 * 以生成的阴影位图作为背景的帧布局
 */
public class ShadowLayout2 extends FrameLayout {

    /**
     * Corner radius of the drawn rectangle in pixels; the attribute defaults to 2dp, but the field
     * stays 0 when the view is built without attributes.
     */
    private float cornerRadius;
    private float shadowRadius;
    private float dx;
    private float dy;
    private int shadowColor;

    public ShadowLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout2, 0, 0);

            // Padding defaults to on; turning it off lets children overlap the shadow area.
            boolean isNeedPadding = typedArray.getBoolean(R.styleable.ShadowLayout2_sl_need_padding, true);

            cornerRadius = typedArray.getDimension(R.styleable.ShadowLayout2_sl_cornerRadius, BaseUtil.dp2px(context, 2));
            shadowRadius = typedArray.getDimension(R.styleable.ShadowLayout2_sl_shadowRadius, BaseUtil.dp2px(context, 2));
            dx = typedArray.getDimension(R.styleable.ShadowLayout2_sl_dx, 0);
            dy = typedArray.getDimension(R.styleable.ShadowLayout2_sl_dy, 0);
            shadowColor = typedArray.getColor(R.styleable.ShadowLayout2_sl_shadowColor, Color.parseColor("#66000000"));

            typedArray.recycle();

            if (isNeedPadding) {
                // Each side is inset by blur plus offset magnitude, truncated to int; e.g.
                // shadowRadius 6.5px, dx 0, dy 3 gives h = 6 and v = 9.
                int h = (int) (shadowRadius + Math.abs(dx));
                int v = (int) (shadowRadius + Math.abs(dy));
                setPadding(h, v, h, v);
            }
        }
    }

    /**
     * Builds a width×height bitmap with one alpha byte per pixel, so only coverage is kept. The
     * rectangle is inset so the blurred, offset shadow stays inside the bitmap edges.
     */
    private Bitmap createShadowBitmap(int width, int height, float cornerRadius, float shadowRadius, float dx, float dy, int shadowColor, int fillColor) {
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(output);

        // First inset by the blur radius on all sides so the blur is not clipped.
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                width - shadowRadius,
                height - shadowRadius);

        // Insetting by |dx| and |dy| on both sides keeps room for an offset in either direction;
        // e.g. width 100, shadowRadius 4, dx -2 gives left 6 and right 94.
        shadowRect.top += Math.abs(dy);
        shadowRect.bottom -= Math.abs(dy);
        shadowRect.left += Math.abs(dx);
        shadowRect.right -= Math.abs(dx);

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // The shadow layer is skipped in the layout editor preview, where only the filled
        // rectangle is drawn.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }

    /**
     * 宽高变化的时候生成阴影
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes are skipped, and the area is capped at 4,000,000 pixels (about 4 MB for
        // ALPHA_8). When skipped, the previous background stays in place.
        if (w > 0 && h > 0 && w * h <= 2000 * 2000) {
            Bitmap bitmap = createShadowBitmap(w, h, cornerRadius, shadowRadius, dx, dy, shadowColor, shadowColor);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            setBackground(drawable);
        }
    }

    /**
     * Like the other setters below, this neither regenerates the bitmap nor updates the padding.
     */
    public void setmCornerRadius(float mCornerRadius) {
        this.cornerRadius = mCornerRadius;
    }

    public void setmDx(float mDx) {
        this.dx = mDx;
    }

    public void setmDy(float mDy) {
        this.dy = mDy;
    }

    public void setmShadowColor(int mShadowColor) {
        this.shadowColor = mShadowColor;
    }

    public void setmShadowRadius(float mShadowRadius) {
        this.shadowRadius = mShadowRadius;
    }

    /**
     * Returning 0 keeps the background bitmap's size and any minHeight from imposing a minimum
     * height during measurement.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }
}
