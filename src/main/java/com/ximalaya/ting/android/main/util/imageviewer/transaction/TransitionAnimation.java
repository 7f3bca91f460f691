/*
 * Animates an image view between a thumbnail's on-screen rectangle and a centred rectangle that
 * fits the image to the viewer, while fading a background drawable. Callers first pass the source
 * geometry through setImageViewData and, optionally, a background. They then build an
 * AnimationParams with prepareEnterParams or prepareExitParams and hand it to a start method, and
 * every start method runs performAnimation. The view and background are held weakly, and the
 * view's layout params object is captured once and rewritten on each frame. When an enter
 * animation ends, the view is reset to full size at the origin, and zoom limits are tuned for tall
 * images.
 */
package com.ximalaya.ting.android.main.util.imageviewer.transaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;
import com.ximalaya.ting.android.main.util.imageviewer.view.IPhotoView;
import com.ximalaya.ting.android.main.util.imageviewer.view.UnScalePhotoView;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

public class TransitionAnimation {
    /**
     * Held weakly, so it may already be gone when params are prepared; both prepare methods check
     * for that before mutating it into mBackground.
     */
    private WeakReference<Drawable> mTargetBackground;
    /**
     * This is the drawable whose alpha performAnimation sets on each frame; while it is null, no
     * fade happens.
     */
    private Drawable mBackground;
    private TransitionParams mViewData;
    public int duration;
    private WeakReference<ImageView> mTarget;
    /**
     * Taken from the target once; each frame and the enter-end reset write width and height into
     * this same object and reassign it to the view.
     */
    private ViewGroup.LayoutParams mImageParams;

    private int mSrcViewX;
    private int mSrcViewY;
    /**
     * Set true by every branch of prepareEnterParams; startEnterAnim's end handler resets the view
     * only when it is set.
     */
    private boolean hasImageSize;

    public TransitionAnimation(ImageView target) {
        this.mTarget = new WeakReference<>(target);
        this.mImageParams = target.getLayoutParams();
    }


    public TransitionAnimation setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void setTargetBackground(Drawable background) {
        this.mTargetBackground = new WeakReference<>(background);
    }

    public void setImageViewData(TransitionParams imageViewData) {
        this.mViewData = imageViewData;
        mSrcViewX = imageViewData.sourceViewX;
        mSrcViewY = imageViewData.sourceViewY;
    }

    /**
     * Runs a ValueAnimator from 0 to 1 and, on each frame, moves, resizes and fades by the
     * animated fraction. The length comes from this object's duration field, with 200 ms used when
     * it is zero or negative, not from params.duration.
     */
    private ValueAnimator performAnimation(final AnimationParams params,
                                           final AnimationCallback callback) {
        final ImageView imageView = mTarget.get();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(duration <= 0 ? 200 : duration);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (callback != null) {
                    callback.onTransactionAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onTransactionAnimationEnd();
                }
            }
        });

         valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
             FloatEvaluator evaluator = new FloatEvaluator();
             @Override
             public void onAnimationUpdate(ValueAnimator animation) {
                 float f = animation.getAnimatedFraction();
                 Logger.d("xm_log","onAnimationUpdate f" + f);
                 // Position and size are computed as from + f × (to − from); for example, at f =
                 // 0.5 an x going from 100 to 0 is 50.
                 float x = evaluator.evaluate(f,params.fromX,params.toX);
                 float y = evaluator.evaluate(f,params.fromY, params.toY);

                 float width = evaluator.evaluate(f, params.oldWidth, params.newWidth);
                 float height = evaluator.evaluate(f, params.oldHeight, params.newHeight);

                 imageView.setX(x);
                 imageView.setY(y);

                 mImageParams.width = (int)width;
                 mImageParams.height = (int)height;
                 imageView.setLayoutParams(mImageParams);

                 // Entering fades the background in and exiting fades it out: at f = 0.25 the
                 // alpha is 63 when entering ((int) 63.75) and 191 when exiting ((int) 191.25).
                 float alpha;
                 if (params.exit) {
                     alpha = (int) ((1.0f - f) * 255);
                 } else {
                     alpha = (int) (f * 255);
                 }
                 if (mBackground != null) {
                     mBackground.setAlpha((int) alpha);
                 }
             }
         });
         valueAnimator.start();
         return valueAnimator;
    }

    /**
     * Compares height/width ratios against the current activity's screen: on a 1080×1920 screen
     * (ratio 1.78), a 1000×3000 image (ratio 3.0) counts as long.
     */
    private static boolean isLongImageBySize(int width, int height) {
        Activity activity = Utils.getCurrentActivity();
        return height * 1.0f / width > Utils.getScreenHeight(activity) * 1.0f /
                Utils.getScreenWidth(activity);
    }

    /**
     * Builds params that carry the view from the source view's rectangle to a centred end
     * rectangle. The viewport is the target's size, or the screen size for any dimension that is
     * still zero before layout.
     */
    public AnimationParams prepareEnterParams() {
        Logger.d("xm_log", "performEnterAnim " + this);

        ImageView target = mTarget.get();
        Context context = target.getContext();
        Drawable background = null;
        if (mTargetBackground != null && mTargetBackground.get() != null) {
            background = mTargetBackground.get();
        }

        int paramsWidth = target.getWidth();
        int paramsHeight = target.getHeight();
        int vwidth = Utils.getScreenWidth(context);
        int vheight = Utils.getScreenHeight(context);
        if(paramsWidth != 0) {
            vwidth = paramsWidth;
        }

        if(paramsHeight != 0) {
            vheight = paramsHeight;
        }

        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;

        float startW = mViewData.sourceViewWidth;
        float startH = mViewData.sourceViewHeight;
        float endW = 0;
        float endH = 0;

        // Fits the image inside the viewport with the smaller ratio, preferring the new drawable
        // size over the source drawable size; long images take the whole viewport. Example: a
        // 1080×1920 viewport and an 800×600 drawable give min(1.35, 3.2) = 1.35, so the end size
        // is 1080×810.
        if (mViewData.newDrawableWidth != 0 && mViewData.newDrawableHeight != 0) {
            float scale = Math.min((float) vwidth / mViewData.newDrawableWidth,
                    (float) vheight / mViewData.newDrawableHeight);
            if (isLongImageBySize(mViewData.newDrawableWidth, mViewData.newDrawableHeight)) {
                endW = vwidth;
                endH = vheight;
            } else {
                endW = mViewData.newDrawableWidth * scale;
                endH = mViewData.newDrawableHeight * scale;
            }
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            hasImageSize = true;
        } else if (mViewData.sourceDrawableWidth != 0 && mViewData.sourceDrawableHeight != 0) {
            float scale = Math.min((float) vwidth / mViewData.sourceDrawableWidth,
                    (float) vheight / mViewData.sourceDrawableHeight);
            if (isLongImageBySize(mViewData.sourceDrawableWidth, mViewData.sourceDrawableHeight)) {
                endW = vwidth;
                endH = vheight;
            } else {
                endW = mViewData.sourceDrawableWidth * scale;
                endH = mViewData.sourceDrawableHeight * scale;
            }
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            hasImageSize = true;
        } else {
            // No drawable size known: scale the source view to the screen width
            if (mViewData.sourceViewWidth > 0) {
                // Example: a 200×100 source view on a 1080-wide screen scales by 5.4 and ends at
                // 1080×540.
                endW = Utils.getScreenWidth(context);
                float aPercent = endW * 1f / mViewData.sourceViewWidth;
                endH = mViewData.sourceViewHeight * aPercent;
            } else {
                endW = vwidth;
                endH = vheight;
            }
            hasImageSize = true;
        }
        startX = mSrcViewX;
        startY = mSrcViewY;
        // Continuing the 1080×810 example, the end point is ((1080 − 1080) / 2, (1920 − 810) / 2)
        // = (0, 555).
        endX = (vwidth - endW) / 2;
        endY = (vheight - endH)/2;

        // mutate gives this drawable its own state, so the per-frame alpha changes do not reach
        // other drawables loaded from the same resource.
        if(background != null) {
            this.mBackground = background.mutate();
        }

        AnimationParams params = new AnimationParams();
        params.fromX = startX;
        params.fromY = startY;
        params.toX = endX;
        params.toY = endY;
        params.oldWidth = startW;
        params.oldHeight = startH;
        params.newWidth = endW;
        params.newHeight = endH;
        params.duration = duration;

        return params;
    }

    /**
     * Runs an enter animation from prepareEnterParams output. Only the end event reaches the
     * caller's callback, and it arrives after the view has been reset and the zoom limits set.
     */
    public ValueAnimator startEnterAnim(AnimationParams params, final AnimationCallback callback) {
        final ImageView imageView = mTarget.get();
        if(mTarget == null){
            return null;
        }

        Context context = imageView.getContext();

        int width = imageView.getWidth();
        int height = imageView.getHeight();

        // The final size is read before any frame rewrites the layout params, falling back to the
        // screen size for a dimension that is still zero.
        final float previewW = width != 0? imageView.getWidth(): Utils.getScreenWidth(context);
        final float previewH = height != 0? imageView.getHeight(): Utils.getScreenHeight(context);

        return performAnimation(params, new AnimationCallback() {
            @Override
            public void onTransactionAnimationStart() {

            }

            @Override
            public void onTransactionAnimationEnd() {
                if(hasImageSize){
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setX(0);
                    imageView.setY(0);

                    mImageParams.width = (int)previewW;
                    mImageParams.height = (int)previewH;
                    imageView.setLayoutParams(mImageParams);
                    setPhotoViewParams(mViewData);
                }

                if (callback != null) {
                    callback.onTransactionAnimationEnd();
                }
            }
        });
    }

    /**
     * For scalable photo views other than UnScalePhotoView whose drawable size is known, sets zoom
     * limits for images proportionally taller than the screen. Each dimension falls back
     * separately to the source drawable size, and on a pad the shorter side is used as the width.
     */
    private void setPhotoViewParams(TransitionParams params){
        if(params == null){
            return;
        }
        IPhotoView target = ((IPhotoView)mTarget.get());

        if(mTarget == null){
            return;
        }

        Context context = mTarget.get().getContext();

        if(target != null && context != null && !(target instanceof UnScalePhotoView)){
            float screenW = context.getResources().getDisplayMetrics().widthPixels;
            float screenH = context.getResources().getDisplayMetrics().heightPixels;

            int drawableWidth = params.newDrawableWidth;
            int drawableHeight = params.newDrawableHeight;
            if(drawableWidth <= 0){
                drawableWidth = params.sourceDrawableWidth;
            }
            if(drawableHeight <= 0){
                drawableHeight = params.sourceDrawableHeight;
            }

            if(drawableWidth > 0 && drawableHeight > 0) {
                if (Utils.isPad()) {
                    screenW = Math.min(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
                    screenH = Math.max(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
                }

                float aspect = drawableHeight * 1f / drawableWidth;

                float screenAspect = screenH / screenW;

                // Example: a 1080×1920 screen (ratio 1.78) and a 500×2000 drawable (ratio 4) give
                // a height-fitted width of 1920 / 2000 × 500 = 480, so the medium scale is 1080 /
                // 480 = 2.25 and the maximum is 3.375.
                if (aspect > screenAspect) {//缩放后的图，高是满屏，宽不确定。
                    float medium = screenH / drawableHeight * drawableWidth;
                    medium = screenW / medium;

                    float maxScale = medium * 1.5f;
                    float deafultM = target.getMediumScale();
                    if (maxScale > deafultM) {
                        target.setMaximumScale(maxScale);
                        target.setMediumScale(medium);

                    } else {
                        target.setMediumScale(medium);
                        target.setMaximumScale(maxScale);
                    }
                    target.setNeedToFitScreen(true);
                }
            }
        }
    }

    /**
     * Builds exit params that shrink the image from its fitted rectangle, centred in the viewport,
     * back onto the source view's position and size. The params are marked as an exit, so the
     * background fades out.
     */
    public AnimationParams prepareExitParams() {
        ImageView imageView = mTarget.get();
        if(mTarget == null){
            return null;
        }
        IPhotoView photoView = (IPhotoView)mTarget.get();

        Context mContext = imageView.getContext();

        float targetX = 0;
        float targetY = 0;

        float targetW = mViewData.sourceViewWidth;
        float targetH = mViewData.sourceViewHeight;

        int vwidth = Utils.getScreenWidth(mContext);
        int vheight = Utils.getScreenHeight(mContext);
        int paramsWidth = imageView.getWidth();
        int paramsHeight = imageView.getHeight();
        if(paramsWidth != 0) {
            vwidth = imageView.getWidth();
        }

        if(paramsHeight != 0) {
            vheight = imageView.getHeight();
        }

        if (photoView.getScale() > 1f) {
            photoView.setZoomable(false);
        }

        // The start size is the viewport for long images, otherwise the drawable's intrinsic size,
        // otherwise the source view size, and it is then fitted to the viewport. For example,
        // 800×600 in 1080×1920 becomes 1080×810 at (0, 555). If no size is known, the scale is 0
        // and the view's own size is used.
        float imgW = 0;
        float imgH = 0;
        Drawable imageViewDrawable = imageView.getDrawable();

        boolean isLongImage = isLongImageBySize(mViewData.newDrawableWidth, mViewData.newDrawableHeight);
        if (imageViewDrawable != null) {
            if (isLongImage) {
                imgW = vwidth;
                imgH = vheight;
            } else {
                imgW = imageViewDrawable.getIntrinsicWidth();
                imgH = imageViewDrawable.getIntrinsicHeight();
            }
        } else if (mViewData.sourceViewWidth != 0 && mViewData.sourceViewHeight != 0) {
            imgW = mViewData.sourceViewWidth;
            imgH = mViewData.sourceViewHeight;
        }
        float scale = imgW != 0 && imgH != 0 ? Math.min((float) vwidth / imgW, (float) vheight / imgH) : 0;
        imgW = imgW * scale;
        imgH = imgH * scale;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (imgW == 0) {
            imgW = imageView.getWidth();
        }
        if (imgH == 0) {
            imgH = imageView.getHeight();
        }

        targetX += mViewData.sourceViewX;
        targetY += mViewData.sourceViewY;

        float startX = (vwidth - imgW)/2;
        float startY = (vheight - imgH)/2;

        // The background is mutated here only if prepareEnterParams has not already done so and a
        // drawable is showing.
        if (imageViewDrawable != null && mBackground == null) {
            if (mTargetBackground != null && mTargetBackground.get() != null) {
                mBackground = mTargetBackground.get().mutate();
            }
        }

        AnimationParams params = new AnimationParams();
        params.fromX = startX;
        params.fromY = startY;
        params.toX = targetX;
        params.toY = targetY;
        params.oldWidth = imgW;
        params.oldHeight = imgH;
        params.newWidth = targetW;
        params.newHeight = targetH;
        params.duration = duration;
        params.exit = true;

        return params;
    }

    /**
     * The exit, restore and exit-on-move starters all run performAnimation unchanged; they differ
     * only in the params and callback the caller passes in.
     */
    public ValueAnimator startExitAnim(AnimationParams params, AnimationCallback callback) {
        return performAnimation(params, callback);
    }


    public ValueAnimator startRestoreAnimationOn(AnimationParams params, AnimationCallback callback) {
        return performAnimation(params, callback);
    }

    public ValueAnimator startExitOnMove(AnimationParams params, AnimationCallback callback) {
        return performAnimation(params, callback);
    }


}
