/*
 * Plays a shrink-and-fly-away animation for a dismissed dialog. A bitmap snapshot is placed as an
 * ImageView in the window's content FrameLayout at the source position. It then moves so its
 * center meets the destination's center, while it shrinks to 20% and fades to 30% opacity. All
 * four animators run together for 700 ms in one AnimatorSet. When the set ends, the image is
 * hidden at once and removed from the content view 250 ms later on the main handler.
 */
package com.ximalaya.ting.android.host.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.view.ShadowView;

public class DialogDismissHandler {

    private final Bitmap mBitmap;
    private final Bitmap mFinalBitmap;
    private final Context mContext;
    private final Window mWindow;
    /**
     * mLocations and mDstLocation hold x then y, and mSizes holds width then height. All are used
     * as offsets from the content view's top-left corner.
     */
    private final int[] mLocations;
    private final int[] mSizes;
    private final int[] mDstLocation;
    private final int mDstWidth;
    private final int mDstHeight;
    /**
     * Base unit for timing; every animator lasts BASE * 20 = 700 ms.
     */
    private static final int BASE = 35;
    private ImageView mImageView;
    private ShadowView mBackground;

    public DialogDismissHandler(Context context, Window window, Bitmap bitmap, Bitmap finalBitmap, int[] locations, int[] sizes, int[] dstLocation, int dstWidth, int dstHeight) {
        mContext = context;
        mWindow = window;
        mBitmap = bitmap;
        mFinalBitmap = finalBitmap;
        mLocations = locations;
        mSizes = sizes;
        mDstLocation = dstLocation;
        mDstWidth = dstWidth;
        mDstHeight = dstHeight;
    }

    public void startDismissAnimation() {
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageView.setImageBitmap(mBitmap);

        // A source location of (0, 0) is treated as unknown, and nothing is shown. The ImageView
        // created above is never added.
        if (mLocations[0] == 0 && mLocations[1] == 0) {
            return;
        }
        int width = mSizes[0];
        int height = mSizes[1];

        int actualX = mLocations[0];
        int actualY = mLocations[1];

        // Places the unscaled box so its center sits on the destination's center. Scaling pivots
        // on the view center, so the shrunken image ends centered there. Example: destination x
        // 100, destination width 40 and image width 200 give 100 - 100 + 20 = 20. This uses
        // mSizes, so it lines up only when they match the bitmap's shown size, since the view
        // wraps its content.
        int dstActualX = mDstLocation[0] - width / 2 + mDstWidth / 2;
        int dstActualY = mDstLocation[1] - height / 2 + mDstHeight / 2;

        // The view is added at the container's top-left, so setX and setY here act as
        // translations. These are the same values the animators below then change.
        mImageView.setX(actualX);
        mImageView.setY(actualY);
        FrameLayout contentView = (FrameLayout) mWindow.getDecorView().findViewById(android.R.id.content);
        // FrameLayout converts the LinearLayout params to its own type; width and height stay
        // WRAP_CONTENT.
        contentView.addView(mImageView, params);

        AnimatorSet set = new AnimatorSet();


        // 图片大小
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.2f);
        // Accelerating curves keep the image slow at first and fast near the destination; only the
        // fade below is linear.
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                mImageView.setScaleX(ratio);
                mImageView.setScaleY(ratio);
            }
        });
        scaleAnimator.setDuration(BASE * 20);

        // 图片top
        ValueAnimator topAnimator = ValueAnimator.ofFloat(actualY, dstActualY);
        topAnimator.setInterpolator(new AccelerateInterpolator());
        topAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                mImageView.setTranslationY(ratio);
            }
        });
        topAnimator.setDuration(BASE * 20);
        // 图片left
        ValueAnimator leftAnimator = ValueAnimator.ofFloat(actualX, dstActualX);
        leftAnimator.setInterpolator(new AccelerateInterpolator());
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                mImageView.setTranslationX(ratio);
            }
        });
        leftAnimator.setDuration(BASE * 20);

        // 图片透明度
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.3f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                mImageView.setAlpha(ratio);
            }
        });
        alphaAnimator.setDuration(BASE * 20);

        set.play(leftAnimator).with(topAnimator).with(scaleAnimator).with(alphaAnimator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is hidden immediately so the last frame does not linger, and the
                // actual removal waits 250 ms on the main handler.
                mImageView.setVisibility(View.INVISIBLE);
                HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.removeView(mImageView);
                    }
                }, 250L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();


    }

}
