/*
 * A TextView that pulses its background as a loading placeholder until text arrives. The
 * constructor reads a base colour and two alpha bounds and starts the pulse at once.
 * setText(String) and detaching from the window stop it and leave a fully transparent background.
 * isLoading guards start and stop so that repeated calls return early.
 */
package com.ximalaya.ting.android.main.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;

public class PlaceHolderTextView extends TextView {
    private ValueAnimator animator;
    private int backgroundColor;
    /**
     * The channels are split out once, so each frame changes only the alpha: with the default grey
     * each frame sets argb(alpha, 232, 232, 232).
     */
    private final int red;
    private final int green;
    private final int blue;
    private final int lightAlpha;
    private final int darkAlpha;
    private final int blinkTime;
    private boolean isLoading;

    public PlaceHolderTextView(Context context) {
        this(context, null);
    }

    public PlaceHolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceHolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlaceHolderTextView, defStyleAttr, 0);
        backgroundColor = typedArray.getColor(R.styleable.PlaceHolderTextView_dynamicBackground, Color.rgb(232, 232, 232));
        red = Color.red(backgroundColor);
        green = Color.green(backgroundColor);
        blue = Color.blue(backgroundColor);
        darkAlpha = typedArray.getInt(R.styleable.PlaceHolderTextView_darkAlpha, 255);
        lightAlpha = typedArray.getInt(R.styleable.PlaceHolderTextView_lightAlpha, 64);
        blinkTime = 1000;
        startLoading();
        typedArray.recycle();
    }

    public void startLoading() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Alpha climbs linearly from lightAlpha to darkAlpha over blinkTime, then REVERSE runs it
        // back, with no end: with the defaults it goes from 64 to 255 in one second and back in
        // the next.
        animator = ValueAnimator.ofInt(lightAlpha, darkAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setBackgroundColor(Color.argb(value, red, green, blue));
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(blinkTime);
        animator.start();
    }

    /**
     * Only this String overload stops the pulse. A call through TextView's CharSequence setText
     * resolves to the inherited method and leaves the animation running.
     */
    public void setText(String text) {
        stopLoading();
        super.setText(text);
    }

    private void stopLoading() {
        if (!isLoading) {
            return;
        }
        // isLoading is cleared only when a running animator is cancelled here; if the animator is
        // not running, the flag stays set.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            isLoading = false;
            setBackgroundColor(Color.argb(0, red, green, blue));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }
}
