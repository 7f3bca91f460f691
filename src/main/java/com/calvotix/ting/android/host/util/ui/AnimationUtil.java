/*
 * Helpers for Android view animation: factories that return unstarted ObjectAnimators for alpha
 * and translation, one that starts an alpha fade immediately, a chained attention shake, and start
 * and stop helpers for a rotation loaded from an anim resource. The property-name constants are
 * the names ObjectAnimator resolves to the view's setters. startShakeAnimation links its stages
 * through end listeners, so each stage starts only when the previous one ends. The rotateView
 * overloads all funnel into the five-argument version, and stopAnimation undoes it through
 * clearAnimation.
 */
package com.calvotix.ting.android.host.util.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ximalaya.ting.android.host.R;

public class AnimationUtil {

    public static final String ANIMATOR_PROPERTY_ALPHA = "alpha";

    public static final String ANIMATOR_PROPERTY_TRANSLATION_Y = "translationY";

    public static final String ANIMATOR_PROPERTY_TRANSLATION_X = "translationX";

    public static final String ANIMATOR_PROPERTY_SCALE_X = "scaleX";

    public static final String ANIMATOR_PROPERTY_SCALE_Y = "scaleY";

    public static final String ANMATOR_PROPERTY_ROTATION = "rotation";

    /**
     * Returns the animator unstarted so callers can set a duration or listeners, or combine it
     * with others, before start(). The values are alpha keyframes; for example, (1f, 0f) fades the
     * view out.
     */
    public final static ObjectAnimator buildAlphaObjectAnimator(View target,
                                                                float... values) {
        return ObjectAnimator.ofFloat(target, ANIMATOR_PROPERTY_ALPHA, values);
    }

    /**
     * Starts at once and returns the running animator so the caller can cancel it or attach
     * listeners. A duration of 0 jumps straight to the last value.
     */
    public final static ObjectAnimator startAlphaObjectAnimator(View target, long duaration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, ANIMATOR_PROPERTY_ALPHA, values);
        animator.setDuration(duaration);
        animator.start();
        return animator;
    }


    /**
     * The values are pixel offsets from the view's laid-out position, not absolute coordinates.
     */
    public final static ObjectAnimator buildTranslationYObjectAnimator(
            View target, float... values) {
        return ObjectAnimator.ofFloat(target, ANIMATOR_PROPERTY_TRANSLATION_Y,
                values);
    }

    public final static ObjectAnimator buildTranslationXObjectAnimator(
            View target, float... values) {
        return ObjectAnimator.ofFloat(target, ANIMATOR_PROPERTY_TRANSLATION_X,
                values);
    }

    /**
     * Runs three stages on the view. After 1300 ms it grows to 1.2x over 300 ms, then wobbles
     * through 0, -30, 30, 0 degrees over 600 ms, then shrinks back to 1.0x over 300 ms.
     * reapeatCount adds extra wobble cycles, so 2 gives three wobbles and a total of 1300 + 300 +
     * 3 × 600 + 300 = 3700 ms. Later stages are declared first because each listener must capture
     * the stage it starts. Passing ValueAnimator.INFINITE means the wobble never ends, so the
     * shrink never runs.
     */
    public static void startShakeAnimation(final View mHigherVolumTxt, final int reapeatCount) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mHigherVolumTxt, ANIMATOR_PROPERTY_SCALE_X, new float[]{1.2f, 1.0f});
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mHigherVolumTxt, ANIMATOR_PROPERTY_SCALE_Y, new float[]{1.2f, 1.0f});
        final AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration overrides the children's durations, so both scales finish
        // together in 300 ms.
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleXAnimator,
                scaleYAnimator);
        final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(mHigherVolumTxt, ANMATOR_PROPERTY_ROTATION, new float[]{0, -30, 30, 0});
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(reapeatCount);
        // onAnimationEnd fires only after the last repeat, so the shrink waits for every wobble
        // cycle.
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet.start();
            }
        });
        rotationAnimator.setDuration(600);

        ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(mHigherVolumTxt, ANIMATOR_PROPERTY_SCALE_X, new float[]{1.0f, 1.2f});
        ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(mHigherVolumTxt, ANIMATOR_PROPERTY_SCALE_Y, new float[]{1.0f, 1.2f});
        // The listener sits on the Y scale rather than on the set. Both scales start together and
        // share the set's 300 ms, so it fires when the grow stage ends.
        scaleYAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rotationAnimator.start();
            }
        });
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(300);
        // This delay postpones the whole chain, since every later stage is triggered from this
        // one.
        animatorSet1.setStartDelay(1300);
        animatorSet1.playTogether(scaleXAnimator1,
                scaleYAnimator1);
        animatorSet1.start();
    }

    /**
     * 旋转View
     */
    public static void rotateView(Context context, View view) {
        // A duration of 0 keeps the resource's own duration, and a null listener means no
        // callbacks.
        rotateView(context, view, 0, null);
    }

    public static void rotateView(Context context, View view, int duration, Animation.AnimationListener listener) {
        // Defaults to a linear interpolator, which replaces whatever interpolator the resource
        // declares and keeps the rotation speed constant.
        rotateView(context, view, duration, listener, new LinearInterpolator());
    }


    public static void rotateView(Context context, View view, int duration, Animation.AnimationListener listener, Interpolator interpolator) {
        // A null view returns without loading anything.
        if (view == null) {
            return;
        }
        try {
            // A fresh Animation is loaded on each call. A loading failure, or the exception from a
            // null context, lands in the catch and is only printed.
            Animation roatate = AnimationUtils.loadAnimation(context, R.anim.host_loading_rotate);
            roatate.setInterpolator(interpolator);
            // Only positive durations override the resource; 0 or a negative value keeps the
            // resource's value.
            if (duration > 0) {
                roatate.setDuration(duration);
            }
            roatate.setAnimationListener(listener);
            // startAnimation replaces any view animation already running on this view.
            view.startAnimation(roatate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopAnimation(View view) {
        if (view != null) {
            // clearAnimation cancels only view animations such as the one from rotateView.
            // ObjectAnimators from the other helpers keep running.
            view.clearAnimation();
        }
    }
}
