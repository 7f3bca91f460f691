/*
 * Lottie view that pauses while hidden and resumes when shown again, remembering in
 * lastIsAnimating whether playback is wanted. playAnimation records that wish even while hidden
 * and starts only when both the view and its window are visible; pauseAnimation and
 * cancelAnimation clear it.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class XmLottieAnimationView extends LottieAnimationView {

    private boolean lastIsAnimating = false;

    public XmLottieAnimationView(Context context) {
        super(context);
    }

    public XmLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XmLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Any exception from changing the layer type is printed and swallowed, so the view keeps
        // its current layer type.
        try {
            super.setLayerType(layerType, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        try {
            if (visibility != View.VISIBLE) {
                // The flag is read before pausing, and the pause goes through super so this
                // class's pauseAnimation override does not reset the flag to false.
                lastIsAnimating = isAnimating();
                if (isAnimating()) {
                    super.pauseAnimation();
                }
            } else {
                if (lastIsAnimating) {
                    // Goes through the override, which checks visibility again before starting.
                    playAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
        this.lastIsAnimating = false;
    }

    @Override
    public void playAnimation() {
        this.lastIsAnimating = true;
        if (getVisibility() == View.VISIBLE && getWindowVisibility() == View.VISIBLE) {
            super.playAnimation();
        }
    }

    @Override
    public void cancelAnimation() {
        super.cancelAnimation();
        this.lastIsAnimating = false;
    }
}
