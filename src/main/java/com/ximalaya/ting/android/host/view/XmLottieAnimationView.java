/*
 * Lottie animation view that attaches its own animator listener at construction. On each repeat,
 * that listener cancels the animation if the view is no longer attached or shown, so a looping
 * animation stops after its view leaves the screen. In debug builds it also logs starts and
 * repeats with the view's resource name and the animation name.
 */
package com.ximalaya.ting.android.host.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.framework.view.LottieAnimationViewCompat;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmLottieAnimationView extends LottieAnimationViewCompat {
    private final static String TAG = "XmLottieAnimationView";
    /**
     * Read once, when the class loads.
     */
    private static boolean IS_DEBUG = ConstantsOpenSdk.isDebug;

    public XmLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public XmLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XmLottieAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        XmAnimatorListener xmAnimatorListener = new XmAnimatorListener();
        addAnimatorListener(xmAnimatorListener);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Exceptions from the superclass are printed and not passed on to the caller.
        try {
            super.setLayerType(layerType, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopIfDetached() {
        boolean isAttached = ViewCompat.isAttachedToWindow(this);
        boolean isShown = isShown();
        // isShown is false if this view or any ancestor is not visible, so hiding a parent is
        // enough to stop the loop at its next repeat.
        if (!isAttached || !isShown) {
            cancelAnimation();
        }
    }

    private class XmAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            dumpInfo("onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            stopIfDetached();
            dumpInfo("onAnimationRepeat");
        }
    }

    private void dumpInfo(String message) {
        if (IS_DEBUG) {
            String id = null;
            try {
                // Throws for a view with no resource id, and the id is then logged as null.
                id = getResources().getResourceName(getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String animationName = getAnimationName();
            Logger.i(TAG, message + " id: " + id + ", animationName: " + animationName);
        }
    }

    private String getAnimationName() {
        try {
            // Reads the superclass's animationName field by reflection and returns null if the
            // field cannot be read.
            String animationName = (String) FieldUtils.readField(this, "animationName");
            return animationName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
