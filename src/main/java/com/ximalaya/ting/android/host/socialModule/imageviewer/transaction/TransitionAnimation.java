/*
 * Animates a viewer view between a thumbnail's rectangle on screen and a rectangle fitted and
 * centred inside the viewer, while fading a background drawable in or out. Callers first set the
 * duration, the background and the TransitionParams. They then call prepareEnterParams or
 * prepareExitParams to get an AnimationParams holding start and end position and size, and pass it
 * to one of the start methods, each of which runs performAnimation. Every frame writes X/Y and the
 * width and height of the single LayoutParams object captured at construction. When the enter
 * animation ends, the view snaps back to fill its container, and zoom limits are tuned for tall
 * images.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.transaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.socialModule.imageviewer.longimage.SubsamplingScaleImageView;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.Utils;
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.IPhotoView;
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.UnScalePhotoView;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

/**
 * 负责目标view的属性动画
 */
public class TransitionAnimation {
    /**
     * Held weakly so this object does not keep the view alive; each method reads it through get().
     */
    private final WeakReference<View> mTarget;
    /**
     * Captured once and mutated in place on every frame, then reapplied, so size changes go
     * through the view's own params object.
     */
    private final ViewGroup.LayoutParams mImageParams;
    /**
     * Values of zero or less make performAnimation fall back to 200 ms.
     */
    public int duration;
    /**
     * Screen position of the thumbnail, copied in setImageViewData; prepareEnterParams uses it as
     * the starting point of the enter animation.
     */
    private int mSrcViewX;
    private int mSrcViewY;
    private TransitionParams mViewData;
    /**
     * The drawable whose alpha performAnimation animates; the prepare methods may replace it with
     * a mutate()d copy so alpha changes stay off other users of the same drawable state.
     */
    private Drawable mBackground;
    private WeakReference<Drawable> mTargetBackground;

    /**
     * prepareEnterParams sets this to true in every branch; startEnterAnim's end handler only
     * resets the view when it is true.
     */
    private boolean hasImageSize;

    public TransitionAnimation(View target) {
        this.mTarget = new WeakReference<>(target);
        this.mImageParams = target.getLayoutParams();
    }

    /**
     * Treats an image as long when its height/width ratio exceeds the screen's, e.g. 1000x4000
     * gives 4.0 against 2340/1080 ≈ 2.17, so it is long; screen size comes from the top activity.
     */
    private static boolean isLongImageBySize(int w, int h) {
        Activity act = BaseApplication.getTopActivity();
        float imageRatio = h * 1f / w;
        float screenRatio = BaseUtil.getScreenHeight(act) * 1f / BaseUtil.getScreenWidth(act);

        return imageRatio > screenRatio;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTargetBackground(Drawable background) {
        mTargetBackground = new WeakReference<>(background);
        mBackground = mTargetBackground.get();
    }

    /**
     * Must be called before any prepare method, since they all read mViewData without a null
     * check.
     */
    public void setImageViewData(TransitionParams data) {
        mViewData = data;
        mSrcViewX = data.sourceViewX;
        mSrcViewY = data.sourceViewY;
    }

    /**
     * Runs a 0→1 animator and, on each frame, interpolates position and size from params. The
     * callback is told about start and end through the listener.
     */
    private ValueAnimator performAnimation(final AnimationParams params, final AnimationCallback animationCallback) {
        final View target = mTarget.get();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration <= 0 ? 200 : duration);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (animationCallback != null) {
                    animationCallback.onTransactionAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (animationCallback != null) {
                    animationCallback.onTransactionAnimationEnd();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            FloatEvaluator evaluator = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float f = animator.getAnimatedFraction();

                Logger.d("xm_log", "onAnimationUpdate f" + f);

                // Linear blend by the animated fraction, e.g. f=0.5, fromX=100, toX=0 gives x=50.
                float x = evaluator.evaluate(f, params.fromX, params.toX);
                float y = evaluator.evaluate(f, params.fromY, params.toY);
                float w = evaluator.evaluate(f, params.oldWidth, params.newWidth);
                float h = evaluator.evaluate(f, params.oldHeight, params.newHeight);

                target.setX(x);
                target.setY(y);
                // Sizes are truncated to whole pixels before being applied.
                mImageParams.width = (int) w;
                mImageParams.height = (int) h;
                target.setLayoutParams(mImageParams);

                int alpha;
                // Exit fades the background from 255 to 0, enter from 0 to 255; e.g. enter at
                // f=0.25 gives alpha 63.
                if (params.exit) {
                    alpha = (int) ((1 - f) * 255);
                } else {
                    alpha = (int) (f * 255);
                }

                if (mBackground != null) {
                    mBackground.setAlpha(alpha);
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Builds enter params that grow the view from the thumbnail rect to the image fitted and
     * centred in the target. The image size comes from newDrawable dimensions first, then
     * sourceDrawable, and otherwise from the source view's own size.
     */
    public AnimationParams prepareEnterParams() {
        Logger.d("xm_log", "performEnterAnim " + TransitionAnimation.this);
        final View target = mTarget.get();
        Context ctx = target.getContext();

        Drawable background;
        if (mTargetBackground != null && mTargetBackground.get() != null) {
            background = mTargetBackground.get();
        } else {
            background = null;
        }
        int targetRealWidth = target.getWidth();
        int targetRealHeight = target.getHeight();

        int w = BaseUtil.getScreenWidth(ctx);
        int h = BaseUtil.getScreenHeight(ctx);

        float target_init_x = 0;
        float target_init_y = 0;
        float x, y;
        float old_w, old_h;
        float new_w, new_h;

        // x and y first hold the container size, using the screen size when the target is not laid
        // out yet; later they are reused as the centred top-left offset.
        x = targetRealWidth != 0 ? targetRealWidth : w;
        y = targetRealHeight != 0 ? targetRealHeight : h;

        old_w = mViewData.sourceViewWidth;
        old_h = mViewData.sourceViewHeight;

        float scale, src_w, src_h;
        if (mViewData.newDrawableWidth != 0 && mViewData.newDrawableHeight != 0) {
            src_w = mViewData.newDrawableWidth;
            src_h = mViewData.newDrawableHeight;

            // Fit-inside scale, e.g. container 1080x1920 and image 500x1000 give min(2.16,
            // 1.92)=1.92, so 960x1920.
            scale = Math.min(x / src_w, y / src_h);

            boolean isLongImage = isLongImageBySize(mViewData.newDrawableWidth, mViewData.newDrawableHeight);
            // Long images take the full container instead of the fitted size.
            if (isLongImage) {
                new_w = x;
                new_h = y;
            } else {
                new_w = src_w * scale;
                new_h = src_h * scale;
            }
            if (target instanceof ImageView) {
                ((ImageView) target).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            hasImageSize = true;
        } else if (mViewData.sourceDrawableWidth != 0 && mViewData.sourceDrawableHeight != 0) {
            src_w = mViewData.sourceDrawableWidth;
            src_h = mViewData.sourceDrawableHeight;

            scale = Math.min(x / src_w, y / src_h);

            boolean isLongImage = isLongImageBySize(mViewData.sourceDrawableWidth, mViewData.sourceDrawableHeight);
            if (isLongImage) {
                new_w = x;
                new_h = y;
            } else {
                new_w = src_w * scale;
                new_h = src_h * scale;
            }
            if (target instanceof ImageView) {
                ((ImageView) target).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            hasImageSize = true;
        } else {
            // With no drawable size known, the source view's aspect ratio is used instead.
            int imageRealWidth = mViewData.sourceViewWidth;
            int imageRealHeight = mViewData.sourceViewHeight;
            if (imageRealWidth > 0) {
                // 按屏幕宽度等比缩放源view的尺寸
                new_w = w;
                // E.g. screen width 1080 and source 200x100 give 1080x540.
                new_h = imageRealHeight * (1f * new_w / imageRealWidth);
            } else {
                new_w = x;
                new_h = y;
            }

            hasImageSize = true;
        }

        target_init_x = mSrcViewX;
        target_init_y = mSrcViewY;

        // Centres the final rect, e.g. (1080-960)/2 = 60 horizontally and 0 vertically for the
        // 960x1920 case.
        x = (x - new_w) / 2;
        y = (y - new_h) / 2;

        // When no background was set, mBackground keeps whatever value it already had.
        if (background != null) {
            mBackground = background.mutate();
        }
        AnimationParams params = new AnimationParams();
        params.fromX = target_init_x;
        params.fromY = target_init_y;
        params.toX = x;
        params.toY = y;
        params.oldWidth = old_w;
        params.oldHeight = old_h;
        params.newWidth = new_w;
        params.newHeight = new_h;
        params.duration = duration;
        return params;
    }

    /**
     * Reads the target's size when called, not when the animation ends, and snaps the view to
     * (0,0) at that size once the animation finishes, before forwarding the end callback.
     */
    public ValueAnimator startEnterAnim(AnimationParams params, final AnimationCallback animationCallback) {
        final View imageView = mTarget.get();
        Context context = imageView.getContext();
        int realWidth = imageView.getWidth();
        int realHeight = imageView.getHeight();
        final float previewW = realWidth != 0 ? realWidth : BaseUtil.getScreenWidth(context);
        final float previewH = realHeight != 0 ? realHeight : BaseUtil.getScreenHeight(context);

        return performAnimation(params, new AnimationCallback() {
            @Override
            public void onTransactionAnimationEnd() {
                if (hasImageSize) {
                    if (imageView instanceof ImageView) {
                        ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    imageView.setX(0);
                    imageView.setY(0);
                    mImageParams.width = (int) previewW;
                    mImageParams.height = (int) previewH;
                    imageView.setLayoutParams(mImageParams);
                    // Zoom limits are applied only after the view has its full layout size.
                    setPhotoViewParams(mViewData);
                }

                if (animationCallback != null) {
                    animationCallback.onTransactionAnimationEnd();
                }
            }

            @Override
            public void onTransactionAnimationStart() {
            }
        });
    }

    /**
     * For images taller than the screen's aspect ratio, sets medium scale so the image width fills
     * the screen when it is fitted to height. E.g. screen 1080x1920 and image 500x3000: ratio 6 >
     * 1.78, fitted width 500*(1920/3000)=320, medium 1080/320=3.375, max 5.0625. UnScalePhotoView
     * is skipped.
     */
    private void setPhotoViewParams(TransitionParams viewData) {
        if (viewData == null) return;
        View view = mTarget.get();
        Context context = mTarget.get().getContext();
        if (view == null || context == null) return;
        if (view instanceof UnScalePhotoView) {
            return;
        }
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int imgWidth = viewData.newDrawableWidth > 0 ? viewData.newDrawableWidth : viewData.sourceDrawableWidth;
        int imgHeight = viewData.newDrawableHeight > 0 ? viewData.newDrawableHeight : viewData.sourceDrawableHeight;
        if (imgWidth > 0 && imgHeight > 0) {
            // On pads the shorter side is taken as width, so the ratio uses portrait orientation.
            if (Utils.isPad()) {
                screenWidth = Math.min(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
                screenHeight = Math.max(Utils.getPadScreenWidth(), Utils.getPadScreenHeight());
            }

            float imageRatio = (float) imgHeight / (float) imgWidth;
            float screenRatio = screenHeight / screenWidth;
            //图片的长宽比大于设备长宽比，即图片很长
            if (imageRatio > screenRatio) {
                float mediumScale = screenWidth / (imgWidth * (screenHeight / imgHeight));
                float maxScale = 1.5f * mediumScale;
                if (view instanceof IPhotoView) {
                    IPhotoView photoView = (IPhotoView) view;
                    // Setter order keeps medium ≤ maximum at each step, given that the current
                    // maximum is at least the current medium: raise the maximum first when it
                    // grows past the current medium, otherwise lower the medium first.
                    if (maxScale > photoView.getMediumScale()) {
                        photoView.setMaximumScale(maxScale);
                        photoView.setMediumScale(mediumScale);
                    } else {
                        photoView.setMediumScale(mediumScale);
                        photoView.setMaximumScale(maxScale);
                    }

                    photoView.setNeedToFitScreen(true);
                } else if (view instanceof SubsamplingScaleImageView) {
                    ((SubsamplingScaleImageView) view).setMaxScale(maxScale);
                }
            }
        }
    }

    /**
     * Photo views derive the visible shape from their drawable; other views use the source view's
     * size.
     */
    public AnimationParams prepareExitParams() {
        final View target = mTarget.get();
        if (target instanceof IPhotoView) {
            return prepareExitParamOnPhotoView(target);
        } else {
            return prepareExitParamOnView(target);
        }
    }

    /**
     * Exit params run from the source view's shape, fitted and centred in the target, to the
     * source rect on screen. E.g. target 1080x1920 and source 200x100 give scale 5.4, start
     * 1080x540 at y=690.
     */
    private AnimationParams prepareExitParamOnView(final View target) {
        AnimationParams params = null;
        final Context ctx = target.getContext();

        int screenWidth = BaseUtil.getScreenWidth(ctx);
        int screenHeight = BaseUtil.getScreenHeight(ctx);

        int targetRealWidth = target.getWidth();
        int targetRealHeight = target.getHeight();

        float w = targetRealWidth != 0 ? target.getWidth() : screenWidth;
        float h = targetRealHeight != 0 ? target.getHeight() : screenHeight;

        float new_w, new_h;
        float source_w = 0;
        float source_h = 0;
        float final_w, final_h;
        float target_init_x, target_init_y;

        if (mViewData.sourceViewWidth != 0 && mViewData.sourceViewHeight != 0) {
            source_w = mViewData.sourceViewWidth;
            source_h = mViewData.sourceViewHeight;
        }

        // Scale stays 0 when the source size is unknown, which triggers the fallbacks below.
        float scale = source_w != 0 && source_h != 0 ? Math.min(w / source_w, h / source_h) : 0;

        new_w = source_w * scale;
        new_h = source_h * scale;

        // Falls back to the target's current size so the animation still starts from the visible
        // bounds.
        if (new_w == 0) {
            new_w = target.getWidth();
        }

        if (new_h == 0) {
            new_h = target.getHeight();
        }

        final_w = mViewData.sourceViewWidth;
        final_h = mViewData.sourceViewHeight;
        target_init_x = (w - new_w) / 2;
        target_init_y = (h - new_h) / 2;
        params = new AnimationParams();
        params.fromX = target_init_x;
        params.fromY = target_init_y;
        params.toX = mViewData.sourceViewX;
        params.toY = mViewData.sourceViewY;
        params.oldWidth = new_w;
        params.oldHeight = new_h;
        params.newWidth = final_w;
        params.newHeight = final_h;
        params.duration = duration;
        params.exit = true;

        return params;
    }

    /**
     * Like prepareExitParamOnView, but it takes the fitted shape from the drawable's intrinsic
     * size when one is present.
     */
    private AnimationParams prepareExitParamOnPhotoView(View target) {
        AnimationParams params = null;
        final IPhotoView photoView = (IPhotoView) target;
        final Context ctx = target.getContext();
        int screenWidth = BaseUtil.getScreenWidth(ctx);
        int screenHeight = BaseUtil.getScreenHeight(ctx);

        int targetRealWidth = target.getWidth();
        int targetRealHeight = target.getHeight();

        float x = targetRealWidth != 0 ? target.getWidth() : screenWidth;
        float y = targetRealHeight != 0 ? target.getHeight() : screenHeight;

        float old_w;
        float old_h;
        float new_w;
        float new_h;
        float src_w;
        float src_h;
        float final_w;
        float final_h;
        float scale;
        float target_init_x;
        float target_init_y;

        // Zoom is turned off when the view is zoomed in past 1.
        if (photoView.getScale() > 1) {
            photoView.setZoomable(false);
        }

        Drawable imageDrawable;
        if (target instanceof ImageView) {
            imageDrawable = ((ImageView) target).getDrawable();
        } else {
            imageDrawable = null;
        }

        if (imageDrawable != null) {
            src_w = imageDrawable.getIntrinsicWidth();
            src_h = imageDrawable.getIntrinsicHeight();
        } else {
            if (mViewData.sourceViewWidth == 0 || mViewData.sourceViewHeight == 0) {
                src_w = 0;
                src_h = 0;
            } else {
                src_w = mViewData.sourceViewWidth;
                src_h = mViewData.sourceViewHeight;
            }
        }

        scale = src_w != 0 && src_h != 0 ? Math.min(x / src_w, y / src_h) : 0;

        old_w = src_w * scale;
        old_h = src_h * scale;

        // Forces FIT_CENTER so the drawable scales with the shrinking layout size during exit.
        if (target instanceof ImageView) {
            ((ImageView) target).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        if (old_w == 0) {
            old_w = target.getWidth();
        }

        if (old_h == 0) {
            old_h = target.getHeight();
        }

        new_w = mViewData.sourceViewWidth;
        new_h = mViewData.sourceViewHeight;
        target_init_x = (x - old_w) / 2;
        target_init_y = (y - old_h) / 2;
        // final_w and final_h carry the source view's screen X and Y, which become toX and toY.
        final_w = mViewData.sourceViewX;
        final_h = mViewData.sourceViewY;

        // The background is mutated here only if no prior prepare call already set mBackground.
        if (mBackground == null && imageDrawable != null) {
            mBackground = mTargetBackground == null || mTargetBackground.get() == null ? null : mTargetBackground.get().mutate();
        }

        params = new AnimationParams();
        params.fromX = target_init_x;
        params.fromY = target_init_y;
        params.toX = final_w;
        params.toY = final_h;
        params.oldWidth = old_w;
        params.oldHeight = old_h;
        params.newWidth = new_w;
        params.newHeight = new_h;
        params.duration = duration;
        params.exit = true;

        return params;
    }

    /**
     * startExitAnim, startRestoreAnimationOn and startExitOnMove all forward to performAnimation
     * unchanged; they differ only in the params the caller passes.
     */
    public ValueAnimator startExitAnim(AnimationParams params, AnimationCallback animationCallback) {
        return performAnimation(params, animationCallback);
    }

    public ValueAnimator startRestoreAnimationOn(AnimationParams params, AnimationCallback animationCallback) {
        return performAnimation(params, animationCallback);
    }

    public ValueAnimator startExitOnMove(AnimationParams params, AnimationCallback animationCallback) {
        return performAnimation(params, animationCallback);
    }
}
