/*
 * Draws an ImageView clipped to a rounded rectangle whose four corners each have their own x and y
 * radius, read from XML attributes or set with setRadii. onDraw rebuilds the clip path from the
 * current size on each draw, then lets ImageView draw the image inside it. With
 * setShowShade(true), onTouchEvent tracks the press state, and onDraw covers the image with a
 * translucent black rounded rectangle while a finger is down.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ximalaya.ting.android.host.R;

public class MyRoundImageView extends ImageView {

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; only updated while showShade is
     * set.
     */
    private boolean isDown;
    private boolean showShade;
    private Paint colorPaint;

    private int leftTopRadius_x;
    private int leftTopRadius_y;
    private int rightTopRadius_x;
    private int rightTopRadius_y;
    private int rightBottomRadius_x;
    private int rightBottomRadius_y;
    private int leftBottomRadius_x;
    private int leftBottomRadius_y;
    /**
     * Corner radii of the press overlay, separate from the clip radii in radii.
     */
    private int shadow_x;
    private int shadow_y;

    // 圆角半径
    private float[] radii;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    private Path mPath;
    private RectF mRectF;

    public MyRoundImageView(Context context) {
        this(context, null);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attributes every radius stays 0, so the image is drawn unrounded until setRadii
        // is called.
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRoundImageView);
            leftTopRadius_x = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_leftTopRadius_x, 0);
            leftTopRadius_y = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_leftTopRadius_y, 0);

            rightTopRadius_x = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_rightTopRadius_x, 0);
            rightTopRadius_y = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_rightTopRadius_y, 0);

            rightBottomRadius_x = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_rightBottomRadius_x, 0);
            rightBottomRadius_y = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_rightBottomRadius_y, 0);

            leftBottomRadius_x = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_leftBottomRadius_x, 0);
            leftBottomRadius_y = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_leftBottomRadius_y, 0);


            shadow_x = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_shadow_x, 0);
            shadow_y = ta.getDimensionPixelSize(R.styleable.MyRoundImageView_shadow_y, 0);
            ta.recycle();
        }

        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        colorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setColor(Color.BLACK);
        // Alpha 100 out of 255 makes the overlay roughly 39% opaque black.
        colorPaint.setAlpha(100);

        setRadii(leftTopRadius_x, leftTopRadius_y, rightTopRadius_x,
                rightTopRadius_y, rightBottomRadius_x, rightBottomRadius_y, leftBottomRadius_x, leftBottomRadius_y);

        // Turns on anti-aliasing and bitmap filtering for drawing onto the clipped canvas, to
        // smooth the curved edges.
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPath = new Path();
        mRectF = new RectF(0, 0, 0, 0);

    }

    public void setRadii(int leftTopRadius_x, int leftTopRadius_y, int rightTopRadius_x,
                         int rightTopRadius_y, int rightBottomRadius_x, int rightBottomRadius_y,
                         int leftBottomRadius_x, int leftBottomRadius_y) {
        // Eight values in the order Path.addRoundRect expects: x,y pairs for top-left, top-right,
        // bottom-right and bottom-left.
        this.radii = new float[]{leftTopRadius_x, leftTopRadius_y, rightTopRadius_x, rightTopRadius_y,
                rightBottomRadius_x, rightBottomRadius_y, leftBottomRadius_x, leftBottomRadius_y};
        invalidate();

    }

    public void setRadii(int radius) {
        // The same radius on both axes of all four corners.
        this.radii = new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius};
        invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without the shade, touches go straight to ImageView and isDown is not tracked.
        if (!showShade) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setShowShade(boolean showShade) {
        this.showShade = showShade;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Left and top stay 0 from construction, so the rectangle covers the whole view.
        mRectF.right = w;
        mRectF.bottom = h;
        mPath.reset();
        mPath.addRoundRect(mRectF, radii, Path.Direction.CW);
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        // The clip has to come before super.onDraw so the image is only painted inside the rounded
        // path.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        if (showShade && isDown) {
            // Drawn after the image, on top of it and within the same clip.
            canvas.drawRoundRect(mRectF, shadow_x, shadow_y, colorPaint);
        }
    }


}
