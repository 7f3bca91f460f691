/*
 * Doubles the linear interpolation, so an input of 0.5 gives 1.0 and an input of 1.0 gives 2.0.
 */
package com.ximalaya.ting.android.host.view.dialog;

import android.view.animation.LinearInterpolator;

public class CustomLinearInterpolator extends LinearInterpolator {

    @Override
    public float getInterpolation(float input) {
        input = 2f * super.getInterpolation(input);
        return input;
    }

}
