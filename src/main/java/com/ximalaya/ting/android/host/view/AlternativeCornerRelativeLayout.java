/*
 * Clips a RelativeLayout, and everything drawn inside it, to a rounded rectangle whose four
 * corners can each have a different radius. The radii come from XML attributes at construction or
 * from setSimpleCornerRadius. On every pass, draw rebuilds the clip path from the current measured
 * size and radii before the superclass draws the background and children.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.host.R;

/**
 * 可以手动设置不同Corner的圆角布局
 * <p>
 * 使用方法：
 * xml:
 * <com.ximalaya.ting.android.host.view.AlternativeCornerRelativeLayout
 * android:layout_width="match_parent"
 * android:layout_height="match_parent"
 * app:alter_left_top_corner_radius="0dp"
 * app:alter_right_top_corner_radius="0dp"
 * app:alter_right_bottom_corner_radius="6dp"
 * app:alter_left_bottom_corner_radius="6dp">
 * <p>
 * </com.ximalaya.ting.android.host.view.AlternativeCornerRelativeLayout>
 * <p>
 */

public class AlternativeCornerRelativeLayout extends RelativeLayout {
    private Path roundPath;
    private RectF rectF;

    /**
     * Corner radii in pixels; 0, the default when an attribute is absent, leaves that corner
     * square.
     */
    private float mLeftTopRadius;
    private float mRightTopRadius;
    private float mRightBottomRadius;
    private float mLeftBottomRadius;

    public AlternativeCornerRelativeLayout(Context context) {
        this(context,null);
    }

    public AlternativeCornerRelativeLayout(Context context,  AttributeSet attrs) {
        super(context, attrs);

        // The values are copied into fields before recycle hands the TypedArray back to the
        // framework.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlternativeCornerRelativeLayout);
        mLeftTopRadius = typedArray.getDimension(R.styleable.AlternativeCornerRelativeLayout_alter_left_top_corner_radius,0);
        mRightTopRadius = typedArray.getDimension(R.styleable.AlternativeCornerRelativeLayout_alter_right_top_corner_radius,0);
        mRightBottomRadius = typedArray.getDimension(R.styleable.AlternativeCornerRelativeLayout_alter_right_bottom_corner_radius,0);
        mLeftBottomRadius = typedArray.getDimension(R.styleable.AlternativeCornerRelativeLayout_alter_left_bottom_corner_radius,0);
        typedArray.recycle();

        init();
    }

    private void init(){
        // For a ViewGroup flagged will-not-draw, the parent can skip its draw method, which would
        // bypass the clipping override below.
        setWillNotDraw(false);

        roundPath = new Path();
        rectF = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // drop the previous outline so size or radius changes take effect
        roundPath.reset();
        // Radii are given as x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. With the XML example in the class comment, zero radii on top and 6dp on the
        // bottom give a square top and a rounded bottom.
        roundPath.addRoundRect(rectF, new float[]{mLeftTopRadius, mLeftTopRadius,
                mRightTopRadius, mRightTopRadius,
                mRightBottomRadius, mRightBottomRadius,
                mLeftBottomRadius, mLeftBottomRadius}, Path.Direction.CCW);

        // Clipping before super.draw cuts the background, the content and the children to the
        // outline.
        canvas.clipPath(roundPath);
        super.draw(canvas);
    }
    /**
     * Gives all four corners one radius in pixels; postInvalidate asks for a redraw and may be
     * called off the UI thread.
     */
    public void setSimpleCornerRadius(float radius) {
        this.mLeftTopRadius = radius;
        this.mRightTopRadius = radius;
        this.mRightBottomRadius = radius;
        this.mLeftBottomRadius = radius;

        postInvalidate();
    }
}
