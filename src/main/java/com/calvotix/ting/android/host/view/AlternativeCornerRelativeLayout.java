/*
 * A RelativeLayout that clips its background and children to a rounded rectangle. Each corner has
 * its own radius, read from XML attributes with a default of 0, or setSimpleCornerRadius sets all
 * four at once. The clip path is rebuilt on every draw() from the current measured size, so new
 * radii and sizes apply on the next redraw.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.host.R;

public class AlternativeCornerRelativeLayout extends RelativeLayout {
    //切圆角的路径
    private Path roundPath;
    private RectF rectF;

    /**
     * Radii are in pixels, because TypedArray.getDimension converts the XML units.
     */
    private float mLeftTopRadius;
    private float mRightTopRadius;
    private float mRightBottomRadius;
    private float mLeftBottomRadius;

    public AlternativeCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public AlternativeCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlternativeCornerRelativeLayout);
        mLeftTopRadius = typedArray.getDimension(
                R.styleable.AlternativeCornerRelativeLayout_alter_left_top_corner_radius,
                0);

        mRightTopRadius = typedArray.getDimension(
                R.styleable.AlternativeCornerRelativeLayout_alter_right_top_corner_radius,
                0);

        mRightBottomRadius = typedArray.getDimension(
                R.styleable.AlternativeCornerRelativeLayout_alter_right_bottom_corner_radius,
                0);

        mLeftBottomRadius = typedArray.getDimension(
                R.styleable.AlternativeCornerRelativeLayout_alter_left_bottom_corner_radius,
                0);

        typedArray.recycle();
        init();
    }

    private void init() {
        // Clears the flag that lets a ViewGroup skip its own draw() and only dispatch to its
        // children, so this draw() and its clip run.
        setWillNotDraw(false);
        roundPath = new Path();
        rectF = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Path radii come as x,y pairs per corner in the order top-left, top-right, bottom-right,
        // bottom-left; equal x and y give circular corners.
        float[] floats = new float[8];
        floats[0] = floats[1] = mLeftTopRadius;
        floats[2] = floats[3] = mRightTopRadius;
        floats[4] = floats[5] = mRightBottomRadius;
        floats[6] = floats[7] = mLeftBottomRadius;
        // 每次绘制前清空旧的路径，避免叠加
        roundPath.reset();
        roundPath.addRoundRect(rectF, floats, Path.Direction.CCW);
        // Clipping before super.draw() cuts the background, foreground and children alike.
        canvas.clipPath(roundPath);
        super.draw(canvas);
    }

    /**
     * 设置简单的圆角
     * @param radius
     */
    public void setSimpleCornerRadius(float radius){
        mLeftTopRadius = radius;
        mRightTopRadius = radius;
        mRightBottomRadius = radius;
        mLeftBottomRadius = radius;
        // postInvalidate schedules a redraw and may be called off the UI thread.
        postInvalidate();
    }
}
