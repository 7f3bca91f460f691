/*
 * Draws its text filled with a two-colour linear gradient that runs either across the width or
 * down the height. The colours and the direction live in fields changed by two setters, each of
 * which schedules a redraw. onDraw builds a new shader from those fields and puts it on the text
 * paint before TextView draws. Both colours start as white, so until setGradientColor is called
 * the text looks plain white.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

    private int fromColor = Color.WHITE;
    private int toColor = Color.WHITE;
    /**
     * False means the gradient runs top to bottom, which is the default.
     */
    private boolean isHorizontal = false;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

    /**
     * The gradient is rebuilt from the current width or height on each draw, before the text is
     * drawn, so a size change needs no separate handling.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        LinearGradient mLinearGradient;
        if (isHorizontal) {
            // For a width of 200, x=0 gets fromColor, x=200 gets toColor, and x=100 gets an even
            // mix.
            mLinearGradient = new LinearGradient(0,
                    0, getWidth(), 0, fromColor,
                    toColor, Shader.TileMode.REPEAT);
        } else {
            mLinearGradient = new LinearGradient(0,
                    0, 0, getHeight(), fromColor,
                    toColor, Shader.TileMode.REPEAT);
        }
        // A shader on the paint takes the place of the paint's own colour for the text.
        getPaint().setShader(mLinearGradient);
        super.onDraw(canvas);
    }

    /**
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    public void setGradientColor(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        postInvalidate();
    }

    /**
     * Despite its name this is a setter, and it returns nothing.
     */
    public void isHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        postInvalidate();
    }
}
