/*
 * Shows a sound-wave image that fades in while audio plays and fades out when it stops, and
 * reports these state changes to an optional WaveListener. The outer FrameLayout creates one
 * AnimatedImageView, which adds a full-size ImageView to it and drives that image's alpha with
 * separate fade-in and fade-out ObjectAnimators. The start, stop, toggle and update calls all lead
 * to startAnimation or stopAnimations. Each of these cancels a running opposite fade before
 * beginning its own, and running flags keep repeated calls from restarting a fade already in
 * progress. updatePlaySpeed shortens the fade duration, which takes effect when the next animator
 * is built.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.main.R;

public class SoundWaveView extends FrameLayout {
    public final String TAG = "SoundWaveView2";
    /**
     * Used with a repeat count of 0, so each fade plays once and the mode has no visible effect.
     */
    public static final int DEFAULT_REPEAT_MODE = ValueAnimator.RESTART;
    private AnimatedImageView mAnimationView;
    private float mCurPlaySpeed;
    private WaveListener mWaveListener;
    /**
     * Fade length in milliseconds at normal speed; the 1.5x and 2x speeds use the shorter values
     * below.
     */
    public static final int DEFAULT_DURATION = 200;
    public static final int DEFAULT_DURATION_X_2 = 100;  //2倍播放时
    public static final int DEFAULT_DURATION_X_1_5 = 150;  //1.5倍播放时

    public SoundWaveView(Context context) {
        super(context);
        init();
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoundWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each constructor calls init, and the null check keeps a second call from adding another
        // image.
        if (null == mAnimationView) {
            mAnimationView = new AnimatedImageView(this);
            // The relay reads mWaveListener when an event fires, so a listener set after
            // construction still receives events.
            mAnimationView.setWaveListener(new WaveListener() {
                @Override
                public void waveStateChanged(boolean waving) {
                    if (mWaveListener != null) {
                        mWaveListener.waveStateChanged(waving);
                    }
                }
            });
        }
    }

    public void updatePlaySpeed(float mPlaySpeed) {
        if (mAnimationView == null) return;

        // mCurPlaySpeed starts at 0, so the first nonzero speed always updates the duration;
        // repeating the same speed does nothing.
        if (mPlaySpeed != mCurPlaySpeed) {
            mCurPlaySpeed = mPlaySpeed;

            int duration = DEFAULT_DURATION;
            // The speed is matched by its string form: 1.5f gives "1.5" and 150 ms, 2.0f gives
            // "2.0" and 100 ms, and any other speed, such as 1.0f or 1.25f, falls back to 200 ms.
            switch (String.valueOf(mPlaySpeed)) {
                case "1.5":
                    duration = DEFAULT_DURATION_X_1_5;
                    break;
                case "2.0":
                    duration = DEFAULT_DURATION_X_2;
                    break;
            }
            mAnimationView.updateAnimDuration(duration);
        }
    }


    public void setWaveListener(WaveListener listener) {
        this.mWaveListener = listener;
    }

    public interface WaveListener {
        void waveStateChanged(boolean waving);
    }

    public void toggle() {
        // During a fade-out the image is still visible, so the extra check makes toggle restart
        // the wave rather than stop it again.
        if (isRunning() && !mAnimationView.isFadeOutRunning) {
            stop();
        } else {
            start();
        }

    }

    public void start() {
        startAnimation();
    }

    private void startAnimation() {
        if (mAnimationView == null) return;
        setVisibility(VISIBLE);
        mAnimationView.startAnimation();
    }

    public void stop() {
        cancel();
    }

    public void cancel() {
        if (mAnimationView == null) return;
        mAnimationView.stopAnimations();
    }

    public boolean isRunning() {
        if (mAnimationView == null) return false;
        // This reads the image's visibility, not an animator. It stays true through a fade-out
        // until the fade ends and hides the image, so toggle also checks whether a fade-out is
        // running.
        return mAnimationView.animatedObject.getVisibility() == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window starts a fade-out rather than hiding the image at once.
        stop();
    }

    /**
     * Maps a playing flag onto start or stop; repeated true calls are absorbed by the fade-in's
     * own running check.
     */
    public void update(boolean playing) {
        if (!playing) {
            stop();
            return;
        }

        if (!isRunning()) {
            setVisibility(VISIBLE);
        }
        start();
    }


    /**
     * Owns the wave image and its two alpha animators; isFadeInRunning and isFadeOutRunning stop a
     * second start or stop call from restarting a fade that is already running.
     */
    private static class AnimatedImageView {
        public final String TAG = "AnimatedImageView";
        private ViewGroup viewGroup;
        private View animatedObject;
        private Context mContext;
        private boolean isFadeInRunning;
        private boolean isFadeOutRunning;
        private ObjectAnimator mFadeInAnimator;
        private ObjectAnimator mFadeOutAnimator;
        private int mAnimDuration = DEFAULT_DURATION;
        /**
         * Set when the duration changes, so that later fades build new animators instead of
         * reusing ones made with the old duration.
         */
        private boolean needResetAnimatorDuration = false;

        private WaveListener mWaveListener;
        public AnimatedImageView(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            this.mContext = viewGroup.getContext();
            animatedObject = newItem();
        }

        public void setWaveListener(WaveListener listener) {
            this.mWaveListener = listener;
        }

        private ImageView newItem() {
            ImageView view = new ImageView(mContext);
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.live_common_live_chit_sound_bg_sound_wave));
            // The image starts visible at full alpha, so isRunning reports true before any start
            // call.
            view.setAlpha(1.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            viewGroup.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return view;
        }

        private void startAnimation() {
            //dismiss the sound wave 的动画
            if (mFadeOutAnimator != null && mFadeOutAnimator.isRunning()) {
                // Cancelling a running animator also fires its end callback, so the fade-out
                // listener hides the image here; startFadeInAnimation then makes it visible again.
                mFadeOutAnimator.cancel();
            }
            this.isFadeOutRunning = false;

            startFadeInAnimation();
        }

        private void startFadeInAnimation() {
            if (isFadeInRunning) return;

            isFadeInRunning = true;
            if (mWaveListener != null) {
                mWaveListener.waveStateChanged(true);
            }

            boolean fadeInAgain = true;
            //需要显示 动画
            if (this.animatedObject.getVisibility() != View.VISIBLE) {
                this.animatedObject.setVisibility(View.VISIBLE);
            }
            // A new animator runs from the current alpha to 1, so a fade-out cut off at 0.5
            // resumes from 0.5 over the full duration; if an old animator exists and alpha is
            // above 0.8, the image just snaps to 1 below.
            if (needResetAnimatorDuration || mFadeInAnimator == null || this.animatedObject.getAlpha() <= .8f) {
                fadeInAgain = false;
                mFadeInAnimator = ObjectAnimator.ofFloat(this.animatedObject, "alpha", this.animatedObject.getAlpha(), 1);
                setAnimationData(mFadeInAnimator);
                mFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        isFadeInRunning = false;
                        if (mWaveListener != null) {
                            mWaveListener.waveStateChanged(false);
                        }
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        isFadeInRunning = false;
                        if (mWaveListener != null) {
                            mWaveListener.waveStateChanged(true);
                        }
                    }
                });
                mFadeInAnimator.start();
            }
            // The snap path clears the running flag at once, since no animator will report an end.
            if (fadeInAgain) {
                isFadeInRunning = false;
                this.animatedObject.setAlpha(1);
                if (mWaveListener != null) {
                    mWaveListener.waveStateChanged(true);
                }
            }
        }

        private void setAnimationData(ObjectAnimator animatorSet) {
            if (animatorSet == null) {
                return;
            }
            animatorSet.setRepeatMode(DEFAULT_REPEAT_MODE);
            animatorSet.setRepeatCount(0);
            // The duration is read when the animator is built, which is why a changed duration
            // needs a new animator.
            animatorSet.setDuration(mAnimDuration);
        }

        private void updateAnimDuration(int duration) {
            if (duration != mAnimDuration) {
                mAnimDuration = duration;
                needResetAnimatorDuration = true;
            }
        }

        private void stopAnimations() {
            if (mFadeInAnimator != null && mFadeInAnimator.isRunning()) {
                // Cancelling fires the fade-in listener's cancel and end callbacks, which report
                // false and then true, before the fade-out below reports false again.
                mFadeInAnimator.cancel();
            }
            this.isFadeInRunning = false;

            //dismiss the sound wave 的动画
            startFadeOutAnimation();

        }

        private void startFadeOutAnimation() {
            if (isFadeOutRunning) return;

            isFadeOutRunning = true;
            if (mWaveListener != null) {
                mWaveListener.waveStateChanged(false);
            }

            boolean fadeOutAgain = true;
            // This mirrors the fade-in test: an existing animator leads only to a snap when alpha
            // is already under 0.2, so 0.1 hides at once; otherwise a new animator fades from the
            // current alpha to 0.
            if (needResetAnimatorDuration || mFadeOutAnimator == null || this.animatedObject.getAlpha() >= .2f) {
                fadeOutAgain = false;
                mFadeOutAnimator = ObjectAnimator.ofFloat(this.animatedObject, "alpha", this.animatedObject.getAlpha(), 0);
                setAnimationData(mFadeOutAnimator);
                mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        isFadeOutRunning = false;
                        if (mWaveListener != null) {
                            mWaveListener.waveStateChanged(false);
                        }
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        isFadeOutRunning = false;
                        if (animatedObject.getVisibility() == View.VISIBLE) {
                            animatedObject.setVisibility(View.INVISIBLE);
                        }
                        if (mWaveListener != null) {
                            mWaveListener.waveStateChanged(false);
                        }
                    }
                });
                mFadeOutAnimator.start();
            }

            if (fadeOutAgain) {
                isFadeOutRunning = false;
                this.animatedObject.setAlpha(0);
                this.animatedObject.setVisibility(View.INVISIBLE);
                if (mWaveListener != null) {
                    mWaveListener.waveStateChanged(false);
                }
            }

        }


    }


}
