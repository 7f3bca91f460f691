/*
 * Lets callers set each of a TextView's four fading-edge strengths directly, instead of using the
 * values TextView computes. The strengths are kept in one array indexed left, top, right, bottom,
 * and the four getter overrides read it back. All start at 0, so no edge fades until
 * setAllFadingEdgeStrength is called.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FadingEdgeTextView extends TextView {
    private float[] mFadingEdgeStrengthArr = {0, 0, 0, 0};

    public FadingEdgeTextView(Context context) {
        super(context);
    }

    public FadingEdgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingEdgeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return mFadingEdgeStrengthArr[0];
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return mFadingEdgeStrengthArr[1];
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return mFadingEdgeStrengthArr[2];
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return mFadingEdgeStrengthArr[3];
    }

    public void setAllFadingEdgeStrength(float leftStrength, float topStrength, float rightStrength,
            float bottomStrength) {
        mFadingEdgeStrengthArr[0] = leftStrength;
        mFadingEdgeStrengthArr[1] = topStrength;
        mFadingEdgeStrengthArr[2] = rightStrength;
        mFadingEdgeStrengthArr[3] = bottomStrength;
        // Schedules a redraw so the new strengths take effect; postInvalidate may be called from
        // any thread.
        postInvalidate();
    }
}
