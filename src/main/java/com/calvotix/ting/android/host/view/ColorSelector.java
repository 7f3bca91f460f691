/*
 * Draws a circular color swatch sized from the view's width, with an extra outer ring while the
 * view is selected. setColor stores the color and repaints. onMeasure caches the size that onDraw
 * uses for the center and both radii.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class ColorSelector extends View {

    /**
     * -1 marks "no color". Color.WHITE is also -1, so setting white draws the empty-swatch style.
     */
    private int mColor = -1;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mMargin;
    private int mRadius;

    public ColorSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ColorSelector(Context context) {
        super(context);
        init();
    }

    public ColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(2);
        // A 2dp gap. The swatch radius leaves two gaps from half the width, and the selection ring
        // leaves one.
        mMargin = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 2);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        mColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mColor != -1) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // For example, a width of 40px and a 4px margin give a swatch radius of 20-8=12. Only
            // the width sets the radius.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mMargin * 2, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mMargin * 2, mPaint);
            // The paint is left gray here, so the selection ring below is gray for an empty swatch
            // and in the swatch color otherwise.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.GRAY);
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mMargin * 2, mPaint);
        }

        if(isSelected()) {
            mPaint.setStyle(Paint.Style.STROKE);
            // With the same example the ring radius is 20-4=16, drawn with the 2px stroke.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mMargin, mPaint);
        }

    }
}
