package com.ximalaya.ting.android.hybridview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * An icon with two layers: the low layer (for a transparent title bar) and the high layer (for
 * an opaque bar). {@link #setCrossFadePercentage(int)} blends from low (0) to high (100).
 */
public class CrossFadeIcon extends androidx.appcompat.widget.AppCompatImageView {

    private Drawable lowLayer;
    private Drawable highLayer;
    private int percentage;

    public CrossFadeIcon(Context context) {
        super(context);
    }

    public CrossFadeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossFadeIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLowLayerIconResId(int resId) {
        lowLayer = resId > 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        invalidate();
    }

    public void setHighLayerIconResId(int resId) {
        highLayer = resId > 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        invalidate();
    }

    public void setCrossFadePercentage(int percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    public int getCrossFadePercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lowLayer == null && highLayer == null) {
            super.onDraw(canvas);
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int highAlpha = lowLayer == null ? 255 : highLayer == null ? 0 : 255 * percentage / 100;
        drawLayer(canvas, lowLayer, 255 - highAlpha, w, h);
        drawLayer(canvas, highLayer, highLayer == null ? 0 : highAlpha, w, h);
    }

    private void drawLayer(Canvas canvas, Drawable d, int alpha, int w, int h) {
        if (d == null || alpha <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth() > 0 ? Math.min(d.getIntrinsicWidth(), w) : w;
        int dh = d.getIntrinsicHeight() > 0 ? Math.min(d.getIntrinsicHeight(), h) : h;
        int left = getPaddingLeft() + (w - dw) / 2;
        int top = getPaddingTop() + (h - dh) / 2;
        d.setBounds(left, top, left + dw, top + dh);
        d.setAlpha(alpha);
        d.draw(canvas);
    }
}
