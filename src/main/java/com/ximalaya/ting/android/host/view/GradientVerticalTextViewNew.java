/*
 * Draws its text in translucent white and can fade the bottom band of the view to fully
 * transparent. setGradient turns the fade on and sets how tall the band is. onSizeChanged records
 * the view height that places the band. onDraw puts either the shader or a flat colour on the
 * paint before the text draws.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientVerticalTextViewNew extends AppCompatTextView {
    private int mViewHeight = 0;
    private int mOffset;
    private boolean canGradient = false;

    public GradientVerticalTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientVerticalTextViewNew(Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mViewHeight stays 0 until the first size change.
        mViewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canGradient) {
            // With a height of 100 and an offset of 30, y=70 to y=100 goes from 0xCC alpha down to
            // 0. CLAMP keeps everything above y=70 at the start colour.
            LinearGradient mLinearGradient = new LinearGradient(0,
                    mViewHeight - mOffset, 0, mViewHeight, 0xCCFFFFFF,
                    0x00FFFFFF,
                    Shader.TileMode.CLAMP);
            getPaint().setShader(mLinearGradient);
        } else if (getPaint() != null){
            // This path, without the fade, uses the same colour as the gradient's start.
            getPaint().setColor(Color.parseColor("#CCFFFFFF"));
        }
        super.onDraw(canvas);
    }

    public void setGradient(int offset) {
        // Nothing in the class sets canGradient back to false.
        canGradient = true;
        mOffset = offset;
        postInvalidate();
    }
}
