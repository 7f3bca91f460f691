/*
 * A FrameLayout that shows a looping Lottie loading animation, with the asset chosen by dark mode.
 * It has two construction paths. The two-argument constructor uses bundled asset paths and a
 * fixed, centred 180x130 dp size. The Builder lets callers set the asset paths, size, gravity and
 * an optional background. showLoading and hideLoading switch visibility and play or pause the
 * animation, and the isShowing guard makes repeated calls do nothing. onVisibilityChanged pauses
 * the animation when this view or an ancestor is hidden and resumes it when the view is visible
 * again while still logically showing.
 */
package com.ximalaya.ting.android.hybridview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.android.hybridview.R;
import com.ximalaya.ting.android.hybridview.utils.ViewUtils;

import java.util.Objects;

public class LottieLoadingView extends FrameLayout implements ILoadingView {

    private LottieAnimationView mLottieAnimationView;

    private boolean mIsDarkMode;

    private boolean isShowing;

    public LottieLoadingView(Context context, boolean isDarkMode) {
        super(context);
        mIsDarkMode = isDarkMode;
        // The view is inflated with attachToRoot false, so the layout params built below control
        // its placement and it is added exactly once by addView.
        mLottieAnimationView = (LottieAnimationView) LayoutInflater.from(context).inflate(R.layout.component_lottie_loading, this, false);
        mLottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        // A repeat count of -1 is Lottie's infinite repeat, so the animation loops until it is
        // paused.
        mLottieAnimationView.setRepeatCount(-1);
        mLottieAnimationView.setAnimation(mIsDarkMode ? "lottie/loading_dark.json" : "lottie/loading.json");
        FrameLayout.LayoutParams lottieLayoutParams = new FrameLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 180), ViewUtils.dpToPx(getContext(), 130));
        lottieLayoutParams.gravity = Gravity.CENTER;
        // With CENTER gravity, the 25 dp bottom margin shrinks the space below the view and so
        // nudges the animation slightly upward.
        lottieLayoutParams.bottomMargin = ViewUtils.dpToPx(getContext(), 25);
        addView(mLottieAnimationView, lottieLayoutParams);
    }

    public LottieLoadingView(Builder builder) {
        super(builder.context);
        mIsDarkMode = builder.isDarkMode;
        // backgroundTransparent defaults to true in the Builder, so a background is applied only
        // when a caller sets it to false.
        if (!builder.backgroundTransparent) {
            setBackgroundResource(mIsDarkMode ? builder.darkBackgroundResId : builder.normalBackgroundResId);
        }
        mLottieAnimationView = (LottieAnimationView) LayoutInflater.from(builder.context).inflate(R.layout.component_lottie_loading, this, false);
        mLottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        mLottieAnimationView.setRepeatCount(-1);
        // When both paths are set, dark mode picks between them. When only one is set it is used
        // in either mode; for example, with only normalLottiePath set and isDarkMode true, the
        // normal asset still loads. build() guarantees that at least one path is non-empty.
        if (!TextUtils.isEmpty(builder.darkLottiePath) && !TextUtils.isEmpty(builder.normalLottiePath)) {
            mLottieAnimationView.setAnimation(mIsDarkMode ? builder.darkLottiePath : builder.normalLottiePath);
        } else {
            mLottieAnimationView.setAnimation(!TextUtils.isEmpty(builder.darkLottiePath) ? builder.darkLottiePath : builder.normalLottiePath);
        }
        // Width and height default to WRAP_CONTENT, and unlike the other constructor this path
        // adds no bottom margin.
        FrameLayout.LayoutParams lottieLayoutParams = new FrameLayout.LayoutParams(builder.width, builder.height);
        lottieLayoutParams.gravity = builder.gravity;
        addView(mLottieAnimationView, lottieLayoutParams);
    }

    @Override
    public void showLoading() {
        // The guard keeps a second showLoading from restarting the animation from the top.
        if (isShowing) {
            return ;
        }
        setVisibility(VISIBLE);
        mLottieAnimationView.playAnimation();
        isShowing = true;
    }

    @Override
    public void hideLoading() {
        if (!isShowing) {
            return ;
        }
        setVisibility(GONE);
        mLottieAnimationView.pauseAnimation();
        isShowing = false;
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        try {
            // The visibility passed here can belong to an ancestor (changedView), so hiding a
            // parent also pauses the animation. The isShowing check keeps a view hidden by
            // hideLoading from being restarted.
            if (visibility != View.VISIBLE && isShowing) {
                mLottieAnimationView.pauseAnimation();
            } else if (isShowing) {
                mLottieAnimationView.playAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This only updates the flag; the asset and background chosen in the constructor are not
     * reloaded.
     */
    public void setIsDarkMode(boolean isDarkMode) {
        mIsDarkMode = isDarkMode;
    }

    /**
     * Collects the options read by the Builder constructor. Each setter returns this for chaining,
     * and build() validates the options before constructing the view.
     */
    public static class Builder {
        private Context context;

        private boolean isDarkMode;

        public Builder setDarkBackgroundResId(int darkBackgroundResId) {
            this.darkBackgroundResId = darkBackgroundResId;
            return this;
        }

        public Builder setNormalBackgroundResId(int normalBackgroundResId) {
            this.normalBackgroundResId = normalBackgroundResId;
            return this;
        }

        public Builder setDarkLottiePath(String darkLottiePath) {
            this.darkLottiePath = darkLottiePath;
            return this;
        }

        public Builder setNormalLottiePath(String normalLottiePath) {
            this.normalLottiePath = normalLottiePath;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setBackgroundTransparent(boolean backgroundTransparent) {
            this.backgroundTransparent = backgroundTransparent;
            return this;
        }

        private int darkBackgroundResId = R.color.component_background_dark;

        private int normalBackgroundResId = R.color.component_background;

        private boolean backgroundTransparent = true;

        private String darkLottiePath;

        private String normalLottiePath;

        private int width = FrameLayout.LayoutParams.WRAP_CONTENT;

        private int height = FrameLayout.LayoutParams.WRAP_CONTENT;

        private int gravity = Gravity.CENTER;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder isDarkMode(boolean isDarkMode) {
            this.isDarkMode = isDarkMode;
            return this;
        }

        /**
         * Throws NullPointerException when no context was given, or when both Lottie paths are
         * null or empty.
         */
        public LottieLoadingView build() {
            Objects.requireNonNull(context, "context must not be null");
            if (TextUtils.isEmpty(darkLottiePath) && TextUtils.isEmpty(normalLottiePath)) {
                throw new NullPointerException("must set lottie path");
            }
            return new LottieLoadingView(this);
        }
    }

}
