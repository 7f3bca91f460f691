/*
 * Draws a ripple of three stacked images inside this FrameLayout, each repeatedly fading out while
 * growing. init links three AnimatedImageView helpers into a chain, and each helper adds one
 * ImageView child. Starting the head starts the next helper once its own cycle is about 40% done,
 * so the waves are staggered; stopping cascades down the same chain at once. isRunning and the
 * outer WaveListener reflect only the head helper, and reset rebuilds the chain with the drawable
 * chosen by isMyClub.
 */
package com.ximalaya.ting.android.host.imchat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatSoundWaveView extends FrameLayout {
    public final String TAG = ChatSoundWaveView.class.getSimpleName();

    public interface WaveListener {
        void waveStateChanged(boolean isActive);
    }

    public static final int DEFAULT_REPEAT_COUNT = 1;
    public static final int DEFAULT_REPEAT_MODE = ValueAnimator.RESTART;
    public static final int DEFAULT_DURATION = 2000;
    public static final long STOP_ANIMATION_DURATION = 1000;
    /**
     * Six evenly spaced scale keyframes at fractions 0, 0.2, 0.4, 0.6, 0.8 and 1.0: a wave reaches
     * full size 60% through its cycle (1200 of 2000) and holds there while alpha keeps fading.
     */
    public static final float[] WAVE_ANIMATION_VALUES = new float[]{0.7f, 0.8f, 0.9f, 1f, 1f, 1f};
    private WaveListener mWaveListener;
    /**
     * Chooses the wave drawable; it is read only when init builds helpers, so it changes only
     * through reset.
     */
    private boolean isMyClub = false;


    private List<AnimatedImageView> animatedImageViews;

    public ChatSoundWaveView(Context context) {
        super(context);
        init();
    }

    public ChatSoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatSoundWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Builds the chain only when the list is empty, so calling it again does nothing. Index 0 must
     * be the head, because start, stop and isRunning all act on get(0).
     */
    private void init() {
        if (animatedImageViews == null) {
            animatedImageViews = new ArrayList<>();
        }
        if (animatedImageViews.size() == 0) {
            AnimatedImageView child1 = new AnimatedImageView(this, isMyClub);
            AnimatedImageView child2 = new AnimatedImageView(this, isMyClub);
            AnimatedImageView child3 = new AnimatedImageView(this, isMyClub);
            child1.setNext(child2);
            child2.setNext(child3);
            animatedImageViews.add(child1);
            animatedImageViews.add(child2);
            animatedImageViews.add(child3);
            // Only the head forwards state changes, so the outer listener hears about the whole
            // ripple through one helper.
            child1.setWaveListener(new WaveListener() {
                @Override
                public void waveStateChanged(boolean isActive) {
                    if (mWaveListener != null) {
                        mWaveListener.waveStateChanged(isActive);
                    }
                }
            });
        }
    }

    /**
     * Each helper's next link and listener are cleared before the list is emptied, so callbacks
     * from old animators can neither start old helpers nor reach mWaveListener.
     */
    public void reset(boolean isMyClub) {
        this.isMyClub = isMyClub;
        if (!ToolUtil.isEmptyCollects(animatedImageViews)) {
            for (AnimatedImageView animatedImageView : animatedImageViews) {
                animatedImageView.setNext(null);
                animatedImageView.setWaveListener(null);
            }
            animatedImageViews.clear();
        }
        init();
    }

    public void setWaveListener(WaveListener mWaveListener) {
        this.mWaveListener = mWaveListener;
    }

    /**
     * Chooses between starting and stopping based only on the head's running state.
     */
    public void toggle() {
        if (this.isRunning()) {
            this.stop();
        } else {
            start();
        }
    }

    public void start() {
        Logger.d(TAG, "start");
        startAnimation();
    }

    private void startAnimation() {
        if (animatedImageViews == null || animatedImageViews.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        animatedImageViews.get(0).startAnimation();
    }

    private void showStopAnimation() {
        if (animatedImageViews == null || animatedImageViews.size() == 0) {
            return;
        }
        animatedImageViews.get(0).showStopAnimation();
    }

    public void stop() {
        showStopAnimation();
    }

    /**
     * Cancelling the head's set fires its cancel callback before the listeners are removed, so
     * this turns false as soon as stop begins, even while the fade-out is still playing.
     */
    public boolean isRunning() {
        if (animatedImageViews == null || animatedImageViews.size() == 0) {
            return false;
        }
        return animatedImageViews.get(0).isRunning;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The repeating sets are cancelled when the view leaves the window, through the same
        // fade-out cascade.
        stop();
    }

    /**
     * When speaking, start is a no-op if the head is already running, so calling this on every
     * speaking update is harmless.
     */
    public void update(boolean isSpeaking) {
        if (!isSpeaking) {
            stop();
            return;
        }
        if (!isRunning()) {
            setVisibility(VISIBLE);
        }
        start();
    }

    private static class AnimatedImageView {
        public final String TAG = "AnimatedImageView";
        private Context mContext;
        private ViewGroup viewGroup;
        private View animatedObject;
        private boolean isRunning;
        private boolean isStopping;
        private AnimatedImageView mNext;
        private WaveListener mWaveListener;
        private AnimatorSet mAnimatorSet;

        public void setWaveListener(WaveListener mWaveListener) {
            this.mWaveListener = mWaveListener;
        }

        public AnimatedImageView(ViewGroup viewGroup, boolean isMyClub) {
            this.viewGroup = viewGroup;
            mContext = viewGroup.getContext();
            animatedObject = newItem(isMyClub);
        }

        /**
         * Each image fills the parent, starts transparent at 0.6 scale, and is stacked above the
         * images added before it.
         */
        private ImageView newItem(boolean isMyClub) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(mContext.getResources().getDrawable(isMyClub?R.drawable.host_myclub_bg_sound_wave:R.drawable.host_chat_bg_sound_wave));
            imageView.setAlpha(0.0f);
            imageView.setScaleX(0.6f);
            imageView.setScaleY(0.6f);
            viewGroup.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        /**
         * The isRunning guard makes repeated starts do nothing, and it also keeps the chain from
         * restarting a helper that is already animating.
         */
        private void startAnimation() {
            Logger.d(TAG, "startAnimation, isRunning:" + isRunning);
            if (isRunning) {
                return;
            }
            isRunning = true;
            // A fade-out still running is cancelled, which clears isStopping, so the next stop
            // is not ignored.
            stopAnimations();
            if (mWaveListener != null) {
                mWaveListener.waveStateChanged(true);
            }

            if (animatedObject.getVisibility() != VISIBLE) {
                animatedObject.setVisibility(VISIBLE);
            }

            // Each cycle fades from 0.9 to fully transparent over 2000.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(animatedObject, "alpha", 0.9f, 0f);
            setAnimationData(alpha);

            // Start the next wave once this one is about 40% through
            alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = animation.getAnimatedFraction();
                    // Runs every frame, but only fractions between 0.4 and 0.5 truncate to 4. For
                    // example, f = 0.43 gives 4, so the next wave starts about 800 into this
                    // cycle. The !mNext.isRunning check stops later repeats from restarting it.
                    if (f > 0.4f && f < 0.5f) {
                        int scaleFraction = (int) (f * 10);
                        Logger.d(TAG, "onAnimationUpdate: " + f + ",scaleFraction: " + scaleFraction);
                        if (scaleFraction == 4 && mNext != null && !mNext.isRunning) {
                            mNext.startAnimation();
                        }
                    }
                }
            });

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(animatedObject, "scaleX", WAVE_ANIMATION_VALUES);
            setAnimationData(animatorX);

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(animatedObject, "scaleY", WAVE_ANIMATION_VALUES);
            setAnimationData(animatorY);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(alpha, animatorX, animatorY);
            // End and cancel both clear isRunning and report false; only the head has a listener
            // to report to.
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isRunning = false;
                    if (mWaveListener != null) {
                        mWaveListener.waveStateChanged(isRunning);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isRunning = false;
                    if (mWaveListener != null) {
                        mWaveListener.waveStateChanged(isRunning);
                    }
                }
            });
            mAnimatorSet.start();
        }

        private void setAnimationData(ObjectAnimator animator) {
            if (animator == null) {
                return;
            }
            animator.setRepeatMode(DEFAULT_REPEAT_MODE);
            // The repeat count is so large that waves run until cancelled, so stopping depends on
            // cancel rather than on the set finishing.
            animator.setRepeatCount(Integer.MAX_VALUE / 2);
            animator.setDuration(DEFAULT_DURATION);
        }

        private void stopAnimations() {
            if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                mAnimatorSet.cancel();
                // Listeners are removed only after cancel, so the cancel callbacks still run and
                // clear isRunning or isStopping first.
                mAnimatorSet.removeAllListeners();
            }
        }

        private void stopAndHide() {
            stopAnimations();
            animatedObject.setVisibility(GONE);
        }

        private void showStopAnimation() {
            // This guard keeps repeated stops from restarting the fade-out, and the cascade below
            // checks the same flag.
            if (isStopping) {
                return;
            }
            isStopping = true;
            stopAnimations();

            // The fade restarts at 0.3 alpha, while scale shrinks to 0.7 from wherever the wave is
            // now; a wave at 0.9 goes from 0.9 to 0.7 over 1000, with no jump in size.
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(animatedObject, "alpha", 0.3f, 0f);
            alphaAnimation.setDuration(STOP_ANIMATION_DURATION);

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(animatedObject, "scaleX", new float[]{animatedObject.getScaleX(), 0.7f});
            animatorX.setDuration(STOP_ANIMATION_DURATION);

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(animatedObject, "scaleY", new float[]{animatedObject.getScaleY(), 0.7f});
            animatorY.setDuration(STOP_ANIMATION_DURATION);

            mAnimatorSet = new AnimatorSet();

            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isStopping = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isStopping = false;
                }
            });

            mAnimatorSet.playTogether(alphaAnimation, animatorX, animatorY);
            mAnimatorSet.start();

            // Unlike start, the stop cascade is not staggered: every helper in the chain begins
            // its fade-out in the same call.
            if (mNext != null && !mNext.isStopping) {
                mNext.showStopAnimation();
            }
        }

        /**
         * Passing null ends the chain here, so start and stop no longer reach any helper after
         * this one.
         */
        public void setNext(AnimatedImageView next) {
            mNext = next;
        }
    }
}
