/*
 * Draws a round colour swatch sized from the view's measured width. When a colour is set, the
 * swatch is a filled circle in that colour. While mColor is still -1, it draws a white disc with a
 * gray outline. When the view is selected, it adds an outer ring at a larger radius, drawn with
 * whatever colour the paint last held. Call setColor to switch from the placeholder to a real
 * swatch.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class ColorSelector extends View {

    private Paint mPaint;
    /**
     * -1 marks "no colour yet". Color.WHITE also equals -1, so setColor(Color.WHITE) draws the
     * same placeholder as never setting a colour.
     */
    private int   mColor = -1;
    private int   mWidth, mHeight;
    private int mMargin;

    public ColorSelector(Context context) {
        super(context);
        init();
    }

    public ColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(2);
        // The margin sets the gap between the swatch and the selection ring. The swatch radius is
        // width/2 - 2*margin and the ring radius is width/2 - margin. For example, a 40 px width
        // with a 4 px margin gives radius 12 for the swatch and 16 for the ring.
        mMargin = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 2f);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        this.mColor = color;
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
        if (mColor != -1) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The radius comes from the width only, so a view taller than it is wide still draws a
            // width-based circle centred vertically.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - 2 * mMargin, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - 2 * mMargin, mPaint);

            // The paint colour left here (gray) is also used by the selection ring below when no
            // colour is set.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.GRAY);

            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - 2 * mMargin, mPaint);
        }
        // The ring reuses mPaint's current colour: the chosen colour normally, or gray in the
        // placeholder case.
        if (isSelected()) {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mMargin, mPaint);
        }
    }

}
