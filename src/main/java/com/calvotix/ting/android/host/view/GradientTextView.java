/*
 * Draws a TextView's text with a two-color linear gradient, running either left to right or top to
 * bottom. The setters store the colors or the direction and call postInvalidate. onDraw builds the
 * shader from the current view size just before the text is drawn. Both colors start as white, so
 * the text stays plain white until setGradientColor is called.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// 实现一个渐变色的TextView
public class GradientTextView extends AppCompatTextView {

    private int fromColor = Color.WHITE;
    private int toColor = Color.WHITE;
    /**
     * False gives a vertical gradient from the top edge to the bottom edge.
     */
    private boolean isHorizontal = false ;


    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);

    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The shader is set before super.onDraw draws the text, so this draw already uses the
        // current colors, direction and size. A new gradient object is created on every draw.
        if (isHorizontal) {
            // The gradient spans the view's full width, padding included, so the colors the text
            // shows depend on where the text sits.
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, fromColor, toColor, Shader.TileMode.REPEAT));
        }
        else{
            getPaint().setShader(
                    new LinearGradient(0, 0, 0, getHeight(), fromColor, toColor,
                            Shader.TileMode.REPEAT));
        }

        super.onDraw(canvas);
    }

    /**
     * 设置渐变的颜色
     * @param fromColor
     * @param toColor
     */
    public void setGradientColor(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        // postInvalidate lets these setters be called from any thread.
        postInvalidate();
    }

    /**
     * 是否为横向渐变色
     * @param isHorizontal
     */
     public void isHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        postInvalidate();
    }
}
