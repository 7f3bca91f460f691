/*
 * A pull-to-refresh list that fades its top edge. draw renders the list into an offscreen layer,
 * masks the top band with a flat alpha, and masks the band below it with a gradient from that
 * alpha to opaque. Heights and alpha come from styled attributes or setters, and each setter
 * rebuilds the paints through update, which also invalidates. Content below both bands is left
 * untouched.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.host.R;

public class FadingEdgeRefreshLoadMoreListView extends RefreshLoadMoreListView {
    /**
     * Pixel height of the top band masked at a flat alpha; the gradient band starts where this one
     * ends.
     */
    private int mTranslucentHeight;
    private int mGradientTranslucentHeight;

    private Paint mTranslucentPaint;
    private Paint mGradientTranslucentPaint;
    /**
     * Fraction of content opacity kept in the top band, expected from 0 to 1; update does not
     * clamp it.
     */
    private float mFadingAlpha = 1;

    public FadingEdgeRefreshLoadMoreListView(Context context) {
        super(context);

        myInit();
    }

    public FadingEdgeRefreshLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor reads attributes; the others leave both heights at zero, so there
        // is no fade until the setters are called.
        parseAttrs(attrs);

        myInit();
    }

    public FadingEdgeRefreshLoadMoreListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);

        myInit();
    }

    public FadingEdgeRefreshLoadMoreListView(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);

        myInit();
    }

    private void parseAttrs(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.FadingEdgeRefreshLoadMoreListView,
                0,
                0
        );
        mTranslucentHeight = array.getDimensionPixelSize(
                R.styleable.FadingEdgeRefreshLoadMoreListView_translucentHeight, 0);
        mGradientTranslucentHeight = array.getDimensionPixelOffset(
                R.styleable.FadingEdgeRefreshLoadMoreListView_gradientHeight, 0);
        mFadingAlpha = array.getFloat(R.styleable.FadingEdgeRefreshLoadMoreListView_fadingAlpha, 1);
        array.recycle();
    }

    private void myInit() {
        // Clears the skip-draw state so the framework calls draw rather than going straight to the
        // children, which the masking in draw relies on.
        setWillNotDraw(false);
        mTranslucentPaint = new Paint();
        // DST_IN scales the layer's existing pixels by the paint's alpha, so the rectangles act as
        // alpha masks instead of painting black.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mTranslucentPaint.setXfermode(xfermode);

        mGradientTranslucentPaint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mGradientTranslucentPaint.setXfermode(xfermode);

        update();
    }

    public void setFadingAlpha(float alpha) {
        mFadingAlpha = alpha;
        update();
    }

    public void update() {
        // An alpha of 0.4 gives 102, so the top band keeps 40 percent of the content's opacity.
        int alpha = (int)(255 * mFadingAlpha);
        int targetColor = argb(alpha, 0, 0, 0);
        mTranslucentPaint.setColor(targetColor);
        // Vertical gradient over the second band, from the band alpha at its top to fully opaque
        // at its bottom; CLAMP keeps both ends solid beyond that span.
        mGradientTranslucentPaint.setShader(new LinearGradient(0, mTranslucentHeight, 0,
                mTranslucentHeight + mGradientTranslucentHeight,
                targetColor,
                0xFF000000,
                Shader.TileMode.CLAMP
        ));
        invalidate();
    }

    public void setTranslucentHeight(int translucentHeight) {
        mTranslucentHeight = translucentHeight;
        update();
    }

    public void setGradientTranslucentHeight(int gradientTranslucentHeight) {
        mGradientTranslucentHeight = gradientTranslucentHeight;
        update();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        //先捕获内容,在overlay带有透明区域的Paint之后
        //再overlay回去。 这样就能实现透明区域下的内容
        //的出现了
        try {
            // The offscreen layer is needed so that DST_IN masks only this view's pixels and does
            // not cut into what the parent already drew.
            int saveCount = canvas.saveLayer(0,
                    0,
                    getWidth(),
                    getHeight(),
                    null,
                    Canvas.ALL_SAVE_FLAG
            );

            super.draw(canvas);

            canvas.drawRect(
                    0,
                    0,
                    getWidth(),
                    mTranslucentHeight,
                    mTranslucentPaint
            );
            canvas.drawRect(
                    0,
                    mTranslucentHeight,
                    getWidth(),
                    mTranslucentHeight + mGradientTranslucentHeight,
                    mGradientTranslucentPaint
            );

            // Composites the masked layer back onto the parent canvas.
            canvas.restoreToCount(saveCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs four channels of 0 to 255 into one ARGB int, with alpha in the top byte.
     */
    private static int argb(int alpha, int red, int green, int blue) {
        return  (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
