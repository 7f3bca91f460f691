/*
 * RelativeLayout that clips its children to a rounded rectangle. Only the corners chosen by a bit
 * mask are rounded. The radius and mask come from XML or the setters, and updateRadii turns them
 * into the eight-value array used by dispatchDraw on every frame. setNotMeasuredView(true) turns
 * clipping off.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class CornerRelativeLayout extends RelativeLayout {

    /**
     * Bit flags that can be combined with OR: top-left 1, top-right 2, bottom-left 4, bottom-right
     * 8, so ALL is 15.
     */
    public static final int CORNER_TOP_LEFT = 0x0001;
    public static final int CORNER_TOP_RIGHT = CORNER_TOP_LEFT << 1;
    public static final int CORNER_BOTTOM_RIGHT = CORNER_TOP_LEFT << 3;
    public static final int CORNER_BOTTOM_LEFT = CORNER_TOP_LEFT << 2;
    public static final int CORNER_ALL = CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT | CORNER_TOP_LEFT | CORNER_TOP_RIGHT;


    /**
     * The constructor replaces this with the corner_radius attribute, which defaults to 0. Without
     * that attribute, no corner is rounded until setCornerRadius is called.
     */
    private float mCornerRadius = BaseUtil.dp2px(getContext(), 4);
    private float[] mRadii;
    private RectF mRectF;
    private Path mRoundPath;

    private int mRoundCorners = CORNER_ALL;

    private boolean notMeasuredView = false;


    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The array must exist before init, because init calls updateRadii, which writes into it.
        mRadii = new float[8];

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerRelativeLayout, defStyleAttr, 0);
        mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.CornerRelativeLayout_corner_radius, 0);
        mRoundCorners = typedArray.getInt(R.styleable.CornerRelativeLayout_corner, CORNER_ALL);

        typedArray.recycle();


        init();
    }

    private void init() {
        mRoundPath = new Path();
        mRectF = new RectF();
        updateRadii();
    }

    /**
     * Clears every entry first so that corners removed from the mask lose their rounding. It then
     * fills x,y radius pairs in Path.addRoundRect order: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private void updateRadii() {
        for (int i = 0; i < mRadii.length; i++) {
            mRadii[i] = 0;
        }

        if ((mRoundCorners & CORNER_TOP_LEFT) != 0) {
            mRadii[0] = mCornerRadius;
            mRadii[1] = mCornerRadius;
        }

        if ((mRoundCorners & CORNER_TOP_RIGHT) != 0) {
            mRadii[2] = mCornerRadius;
            mRadii[3] = mCornerRadius;
        }

        if ((mRoundCorners & CORNER_BOTTOM_RIGHT) != 0) {
            mRadii[4] = mCornerRadius;
            mRadii[5] = mCornerRadius;
        }

        if ((mRoundCorners & CORNER_BOTTOM_LEFT) != 0) {
            mRadii[6] = mCornerRadius;
            mRadii[7] = mCornerRadius;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is rebuilt from the current measured size on each draw. rewind reuses the
        // path's storage instead of allocating a new one.
        if (!notMeasuredView) {
            // Adds anti-alias and bitmap filtering to paints drawn through this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            mRoundPath.rewind();

            mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mRoundPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);

            canvas.clipPath(mRoundPath);
        }

        super.dispatchDraw(canvas);

    }

    public void setCornerRadius(float radius) {
        this.mCornerRadius = radius;

        updateRadii();
        // postInvalidate allows these setters to be called off the UI thread.
        postInvalidate();
    }

    public void setRoundCorners(int roundCorners) {
        this.mRoundCorners = roundCorners;

        updateRadii();
        postInvalidate();
    }

    /**
     * 为 true 时绘制子View不做圆角裁剪
     */
    public void setNotMeasuredView(boolean notMeasuredView){
        // This takes effect at the next draw, because no invalidate is triggered here.
        this.notMeasuredView = notMeasuredView;
    }
}
