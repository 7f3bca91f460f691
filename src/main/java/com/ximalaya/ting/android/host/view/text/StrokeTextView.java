/*
 * Draws a TextView's text with an outline. onDraw first draws the text in STROKE style with the
 * border colour and width, then lets TextView draw the filled text over it. The stroke paint is
 * created once and refreshed on each draw from the text paint and the optional shadow settings.
 * Border colour and width come from attributes, black and 0 by default, and the width can later be
 * set in pixels.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;

public class StrokeTextView extends TextView {
    private float mBordWith;
    private int mBorderColor;
    private TextPaint strokePaint;
    private float mShadowRadius;
    private float mShadowDx;
    private float mShadowDy;
    private int mShadowColor;
    private boolean mHasShadow = false;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mBorderColor = ta.getColor(R.styleable.StrokeTextView_borderColor, Color.BLACK);
        mBordWith = ta.getFloat(R.styleable.StrokeTextView_border_width_custom, 0f);
        ta.recycle();
    }

    /**
     * 描边宽度，单位是 px
     */
    public void setBorderWidth(float with) {
        // Takes effect on the next draw; this setter does not invalidate.
        mBordWith = with;
    }

    /**
     * 设置阴影属性
     */
    public void setShadowAttribute(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        mShadowRadius = shadowRadius;
        mShadowDx = shadowDx;
        mShadowDy = shadowDy;
        mShadowColor = shadowColor;
        // mHasShadow is set to true only here and is never cleared, so the shadow applies to every
        // later draw.
        mHasShadow = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }
        TextPaint paint = getPaint();
        // Copies size, typeface, flags and (after the border colour below) alpha from the text
        // paint so the outline matches the filled glyphs.
        strokePaint.setTextSize(paint.getTextSize());
        strokePaint.setTypeface(getTypeface());
        strokePaint.setFlags(paint.getFlags());

        if (mHasShadow) {
            strokePaint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
        }

        strokePaint.setStyle(Paint.Style.STROKE); //描边效果
        strokePaint.setColor(mBorderColor);
        strokePaint.setAlpha(paint.getAlpha());
        strokePaint.setStrokeWidth(mBordWith);
        String text = getText().toString();

        //居中起始位置
        float width = (getWidth() - strokePaint.measureText(text)) / 2;
        // Uses the TextView's own baseline and centres the outline by its measured width; for
        // example, a 300 px view with 200 px of text starts at x = 50.
        canvas.drawText(text, width, getBaseline(), strokePaint);

        super.onDraw(canvas);
    }
}
