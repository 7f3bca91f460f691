/*
 * Draws a rounded rectangle behind a TextView's text, as an outline, a fill or both. The
 * constructor reads attributes for the colour, the corner radius as a fraction of the view height
 * and the paint style, and init prepares an anti-aliased paint with a 1 dp stroke. Each draw
 * paints the rectangle first, then lets TextView draw the text over it. The setters update the
 * fields and invalidate, so the next draw uses the new values.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class LabelTextView extends TextView {
    /**
     * Marker meaning no border colour was given; while the border colour equals 1, the border
     * follows the current text colour.
     */
    private static final int INVALIDATE_COLOR = 1;
    private static final float DEFAULT_BORDER_RADIUS_RATIO = 0.2f;

    private float mBorderRadiusRatio = DEFAULT_BORDER_RADIUS_RATIO;
    private int mBorderColor = INVALIDATE_COLOR;
    private Paint mBorderPaint;
    private int mStrokeWidth;
    private Paint.Style mBorderStyle = Paint.Style.STROKE;

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelTextView, defStyle, 0);
        mBorderColor = ta.getColor(R.styleable.LabelTextView_border_color, INVALIDATE_COLOR);
        mBorderRadiusRatio = ta.getFloat(R.styleable.LabelTextView_border_ratio, DEFAULT_BORDER_RADIUS_RATIO);
        mBorderStyle = getBorderStyle(ta.getInt(R.styleable.LabelTextView_border_style, 1));
        ta.recycle();

        init();
    }

    private void init() {
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true); // 设置画笔的抗锯齿效果

        mStrokeWidth = BaseUtil.dp2px(getContext(), 1.0F);
        mBorderPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * Maps the integer style attribute: 0 gives FILL, 1 gives STROKE, 2 gives FILL_AND_STROKE, and
     * any other value gives STROKE.
     */
    private Paint.Style getBorderStyle(int borderStyle) {
        switch (borderStyle) {
            case 0:
                return Paint.Style.FILL;
            case 1:
                return Paint.Style.STROKE;
            case 2:
                return Paint.Style.FILL_AND_STROKE;
            default:
                return Paint.Style.STROKE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 40 px tall view with the default 0.2 ratio gets 8 px corners.
        float radius = getMeasuredHeight() * mBorderRadiusRatio;
        // Insets by half the stroke width so the stroke stays inside the view; this is integer
        // division, so a 3 px stroke insets by 1 px.
        RectF rect = new RectF(mStrokeWidth / 2, mStrokeWidth / 2,
                getMeasuredWidth() - mStrokeWidth / 2, getMeasuredHeight() - mStrokeWidth / 2);
        if (mBorderColor != 1) {
            mBorderPaint.setColor(mBorderColor);
        } else {
            mBorderPaint.setColor(getCurrentTextColor());
        }
        mBorderPaint.setStyle(mBorderStyle);
        canvas.drawRoundRect(rect, radius, radius, mBorderPaint);

        super.onDraw(canvas);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Redraws so that a border following the text colour picks up the new colour.
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setBorderRadiusRatio(float ratio) {
        mBorderRadiusRatio = ratio;
        invalidate();
    }

    public void setBorderStyle(Paint.Style style) {
        mBorderStyle = style;
        invalidate();
    }
}
