/*
 * A round image view that plays a two-stage cover animation. It grows from 48dp to 58dp while
 * fading in over 150 ms, then, after a 100 ms delay, shrinks to 0 while dropping by 32dp plus 29dp
 * over 300 ms, and hides itself. Both public entry points reset size, alpha and offset, set the
 * picture, show the view, and post the first stage to the view's message queue. The two animator
 * sets are built once and reused. The first set's end starts the second, and clearMyAnimation
 * cancels and drops both so the next run rebuilds them. The "size" property is driven through
 * setSize, which writes the layout params.
 */
package com.ximalaya.ting.android.host.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;

/**
 * 封面先放大渐显、再缩小下落消失的动画视图
 */
public class ToAddCoverImageView extends RoundImageView {
    private AnimatorSet mAddAnimationSetStart;
    private AnimatorSet mAddAnimationSet;

    /**
     * Pixel sizes converted once from dp at construction and reused by every run.
     */
    private int mDp48;
    private int mDp58;
    private int mDp32;

    private Context mContext;

    public ToAddCoverImageView(Context context) {
        super(context);
        init(context);
    }

    public ToAddCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToAddCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mDp48 = BaseUtil.dp2px(context, 48);
        mDp58 = BaseUtil.dp2px(mContext, 58);
        mDp32 = BaseUtil.dp2px(mContext, 32);
    }

    public void playToListenAnimation(String coverUrl) {
        // A run in progress, including the second stage's start delay, makes new requests do
        // nothing.
        if (isRunningAnimation()) { // 正在执行动画
            return;
        }
        // Resets before the download, so the view starts transparent; if the bitmap comes back
        // null, nothing becomes visible.
        preStartAnimation();
        ImageManager.from(mContext).downloadBitmap(coverUrl, (url, bitmap) -> {
            if (bitmap != null) {
                setImageBitmap(bitmap);
                setVisibility(View.VISIBLE);
                // Posting runs the animation after the current message, so the new visibility and
                // size are applied first.
                post(this::playToListenAnimationInner);
            }
        });
    }

    public void playToListenAnimation(Bitmap pic) {
        if (isRunningAnimation()) { // 正在执行动画
            return;
        }
        preStartAnimation();
        if (pic != null) {
            setImageBitmap(pic);
            setVisibility(View.VISIBLE);
            post(this::playToListenAnimationInner);
        }
    }

    private void playToListenAnimationInner() {
        if (mAddAnimationSetStart == null) {
            mAddAnimationSetStart = new AnimatorSet();
            // The animator calls setSize with each interpolated value, which resizes the view
            // through its layout params.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "size", mDp48, mDp58);
            ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            mAddAnimationSetStart.setDuration(150);
            mAddAnimationSetStart.playTogether(animator, alphaObjectAnimator);
            mAddAnimationSetStart.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                // Chains the stages. Because both sets are built in this method before start, the
                // second set exists by the time this runs.
                public void onAnimationEnd(Animator animator) {
                    if (mAddAnimationSet != null) {
                        mAddAnimationSet.start();
                    }
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        if (mAddAnimationSet == null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "size", mDp58, 0);
            // Falls by 32dp plus half the 58dp size. At a density of 2 that is 64 + 58 = 122 px.
            ObjectAnimator translationObjectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, mDp32 + mDp58 / 2);
            mAddAnimationSet = new AnimatorSet();
            mAddAnimationSet.setDuration(300);
            mAddAnimationSet.setStartDelay(100);

            mAddAnimationSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                // Hides the view once the fall completes, leaving it GONE until the next run sets
                // it visible.
                public void onAnimationEnd(Animator animator) {
                    setVisibility(View.GONE);
                    if (BaseApplication.getMainActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) BaseApplication.getMainActivity();
                    }
                }

                public void onAnimationCancel(Animator animator) {
                    setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
            mAddAnimationSet.setInterpolator(new AccelerateInterpolator());
            mAddAnimationSet.playTogether(animator, translationObjectAnimator);
        }
        mAddAnimationSetStart.start();
    }

    private boolean isRunningAnimation() {
        // False before the first run and after clearMyAnimation, since both sets are null then.
        return mAddAnimationSet != null && mAddAnimationSetStart != null
                && (mAddAnimationSet.isStarted() || mAddAnimationSetStart.isStarted());
    }

    private void preStartAnimation() {
        // Also undoes the previous run's end state: size 0 and the fallen offset.
        setSize(mDp48);
        setAlpha(0f);
        setTranslationY(0);
    }

    public void clearMyAnimation() {
        if (mAddAnimationSet != null) {
            // Listeners are removed first so cancelling neither hides the view nor lets the first
            // stage's end start the second.
            mAddAnimationSet.removeAllListeners();
            mAddAnimationSet.cancel();
            mAddAnimationSet = null;
        }
        if (mAddAnimationSetStart != null) {
            mAddAnimationSetStart.removeAllListeners();
            mAddAnimationSetStart.cancel();
            mAddAnimationSetStart = null;
        }
        this.clearAnimation();
    }

    public void setSize(int size) {
        // Needs existing layout params, so the view must already be attached to a parent before
        // any animation starts.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        setLayoutParams(layoutParams);
    }
}
