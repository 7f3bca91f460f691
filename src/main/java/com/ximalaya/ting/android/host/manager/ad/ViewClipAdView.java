/*
 * Animates the layout's children from full screen down into the banner area over 500 ms by
 * clipping them to a shrinking rounded rect. The banner area is the target bounds computed once in
 * initView. beginHandle drives animationValue from 0 to 1, and each frame redraws. drawChild then
 * lerps every edge from the screen edge to the banner edge and clips the child to that rect with 8
 * dp corners. At 70% the whole view fades to transparent. The two callbacks fire when the
 * animation starts and when it ends.
 */
package com.ximalaya.ting.android.host.manager.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.view.BannerView;

/**
 *  广告裁剪切换组件
 */
public class ViewClipAdView extends RelativeLayout {

    private int leftPosition;

    private int rightPosition;

    private int topPosition;

    private int bottomPosition;

    private int screenWidth;

    private int screenHeight;

    private ValueAnimator mValueAnimator;

    private Path mClipPath;

    private float animationValue;

    /**
     * Set on the first animation frame and not cleared in this class, so after the animation the
     * children stay clipped to the final rect.
     */
    private boolean isChangeing;

    private boolean isRunAlphaed;

    private boolean isRunShowVideoAd;

    public ViewClipAdView(Context context) {
        super(context);
        initView(context);
    }

    public ViewClipAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewClipAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化动画资源大小
     *
     * @param context
     */
    private void initView(Context context) {
        mClipPath = new Path();
        // Clipping to a path is not supported with hardware acceleration before API 18, so those
        // versions draw in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        int statusBarHeight = 0;
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            statusBarHeight = BaseUtil.getStatusBarHeight(MainApplication.getMyApplicationContext());
        }

        int[] widthAndHeigth = BannerView.getCustomBannerWidthAndHeight(context);
        screenWidth = BaseUtil.getScreenWidth(context);
        screenHeight = BaseUtil.getScreenHeight(context);
        // The target top is 98 dp below the status bar; the bar height is counted only when its
        // color can be changed. The bottom keeps a 16:9 ratio of the banner width: width 1000
        // gives 562 after the int cast.
        topPosition = BaseUtil.dp2px(getContext(), 98) + statusBarHeight;
        bottomPosition = (int) (widthAndHeigth[0] * 9 * 1.0f / 16) + topPosition;
        leftPosition = BannerView.getLeftMargin(context);
        // Left and right margins are equal, both taken from the banner's left margin.
        rightPosition = screenWidth - BannerView.getLeftMargin(context);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (isChangeing) {

            // The save/restore pair keeps this clip from leaking into drawing after the child.
            canvas.save();

            if (mClipPath != null) {
                mClipPath.reset();
            }

            // Each edge moves from the screen edge (value 0) to the banner edge (value 1).
            // Example: screenHeight 2000, bottomPosition 800 and value 0.5 give a bottom of 2000 -
            // 1200 * 0.5 = 1400.
            float leftOffset = leftPosition * animationValue;
            float topOffset = topPosition * animationValue;

            float rightOffset = (screenWidth - rightPosition) * animationValue;

            float bottomOffset = (screenHeight - bottomPosition) * animationValue;

            RectF rectF = new RectF(leftOffset, topOffset, screenWidth - rightOffset, screenHeight - bottomOffset);

            mClipPath.addRoundRect(rectF, BaseUtil.dp2px(getContext(),8), BaseUtil.dp2px(getContext(),8), Path.Direction.CW);

            canvas.clipPath(mClipPath);

            boolean childDraw = super.drawChild(canvas, child, drawingTime);

            canvas.restore();

            return childDraw;
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    public void beginHandle(final IHandleOk adHandleOk, final IHandleOk canShowVideoAd) {
        //shutDown
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        isRunAlphaed = false;

        this.isRunShowVideoAd = false;

        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(500);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {

                    isChangeing = true;

                    animationValue = (float) animatedValue;

                    // Invalidation makes drawChild run again with the new animationValue.
                    postInvalidate();

                    // From 70% of the run, the whole view fades out in 150 ms. That matches the
                    // 150 ms left of the 500 ms run, so the view turns invisible as the clip
                    // reaches the banner.
                    if (animationValue >= 0.7f && !isRunAlphaed) {
                        isRunAlphaed = true;

                        ObjectAnimator animator = ObjectAnimator.ofFloat(ViewClipAdView.this, "alpha", 1, 0);

                        animator.setDuration(150);

                        animator.start();
                    }
                }
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //提前显示视频广告
                if (canShowVideoAd != null) {
                    canShowVideoAd.onReady();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Called when the clip ends, and also when a restart or a detach cancels it.
                if (adHandleOk != null) {
                    adHandleOk.onReady();
                }
            }
        });
        mValueAnimator.start();
    }

    boolean isAttached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        // Stops the clip animation when the view leaves the window; because of the cancel, the end
        // callback still fires.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }
}
