/*
 * Extends a Lottie drawable so that playback follows visibility and host attachment. Hiding stops
 * playback and remembers whether it was running, showing again restarts it, and a play request
 * made while hidden is deferred through the same flag. A listener added at construction stops
 * playback on start or repeat when no callback is attached, and logs details in debug builds.
 * Drawing and image-asset lookup swallow exceptions, and each invalidation first forces a software
 * layer on the host view on one platform level. The intrinsic size is multiplied by a factor set
 * through setScale.
 */
package com.ximalaya.ting.android.host.view;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.ximalaya.ting.android.framework.autosize.AutoSizeCompat;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmLottieDrawable extends LottieDrawable {

    private static final String TAG = XmLottieDrawable.class.getSimpleName();
    /**
     * Read once at class load from the SDK debug constant; it gates only the logging in dumpInfo.
     */
    private static boolean IS_DEBUG = ConstantsOpenSdk.isDebug;

    /**
     * Set when the drawable is hidden mid-animation or asked to play while hidden, and consumed by
     * setVisible(true) to restart; cancelAnimation clears it so a later show does not undo an
     * explicit cancel.
     */
    private boolean mWasAnimatingWhenSetInvisible;
    /**
     * Starts at 1 so reported sizes match the composition until setScale is called.
     */
    private float mScale = 1f;

    public XmLottieDrawable() {
        super();
        init();
    }

    private void init() {
        addAnimatorListener(new XmAnimatorListener());
    }

    /**
     * Runs on start and repeat, so an animation running with no host to invalidate is halted at
     * its next cycle.
     */
    private void stopIfCallbackIsNull() {
        if (getCallback() == null) {
            stop();
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super.setVisible returns true only when visibility actually changed; restart lets
        // playback resume even when it did not.
        boolean result = super.setVisible(visible, restart);
        if (visible) {
            // Example: hidden while animating sets the flag, then setVisible(true, false) returns
            // true, so the flag is cleared and start() resumes playback.
            if ((result || restart) && mWasAnimatingWhenSetInvisible) {
                mWasAnimatingWhenSetInvisible = false;
                start();
            }
        } else {
            if (result) {
                mWasAnimatingWhenSetInvisible = isAnimating();
            }
            // Stops on every hide, even when the drawable was already invisible.
            stop();
        }
        return result;
    }

    @Override
    public void playAnimation() {
        if (isVisible()) {
            super.playAnimation();
        } else {
            // The request is deferred rather than dropped: the next visible transition starts
            // playback.
            mWasAnimatingWhenSetInvisible = true;
        }
    }

    @Override
    public void cancelAnimation() {
        mWasAnimatingWhenSetInvisible = false;
        super.cancelAnimation();
    }

    private void dumpInfo(String event) {
        if (IS_DEBUG) {
            Callback callback = getCallback();
            StringBuilder info = new StringBuilder(toString()).append(" ").append(event);
            if (callback instanceof View) {
                String idName = null;
                View view = (View) callback;
                try {
                    // getResourceName throws for a view without a resource id, so the name stays
                    // null in that case and the stack trace is printed.
                    idName = view.getResources().getResourceName(view.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                info.append(" id: ").append(idName);
            } else {
                info.append(" callback: ").append(callback);
            }
            info.append(", imageAssetsFolder: ").append(getImageAssetsFolder());
            info.append(", composition: ").append(getComposition());
            Logger.i(TAG, info.toString());
        }
    }

    private void setSoftwareLayer() {
        // Only on API level 24 is the host view switched to a software layer, and only if it is
        // not one already, so repeated invalidations do not reset the layer each time.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                && getCallback() instanceof View
                && ((View) getCallback()).getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            try {
                ((View) getCallback()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void invalidateSelf() {
        setSoftwareLayer();
        super.invalidateSelf();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        setSoftwareLayer();
        super.invalidateDrawable(who);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        try {
            // A rendering exception is logged and the frame is skipped instead of failing the
            // whole draw pass.
            super.draw(canvas);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public Bitmap getImageAsset(String id) {
        try {
            // A failure while loading the asset is logged and yields null, the same result as a
            // missing asset.
            return super.getImageAsset(id);
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

    /**
     * Lottie 5 has no setScale: the drawable draws its composition into its bounds, so the scale
     * is applied to the intrinsic size the host view lays out with.
     */
    public void setScale(float scale) {
        // The caller's factor is multiplied by the AutoSizeCompat conversion value; with a value
        // of 1, scale 1.5 makes a 100-pixel-wide composition report width 150.
        mScale = scale * AutoSizeCompat.getConvertScaleValueFloat();
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        int width = super.getIntrinsicWidth();
        // Negative values, which mean no intrinsic size under the Drawable contract, pass through
        // unscaled; otherwise the product is truncated toward zero.
        return width < 0 ? width : (int) (width * mScale);
    }

    @Override
    public int getIntrinsicHeight() {
        int height = super.getIntrinsicHeight();
        return height < 0 ? height : (int) (height * mScale);
    }

    /**
     * Only start and repeat react; end and cancel do nothing.
     */
    private class XmAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            stopIfCallbackIsNull();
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
            stopIfCallbackIsNull();
            dumpInfo("onAnimationRepeat");
        }

    }
}
