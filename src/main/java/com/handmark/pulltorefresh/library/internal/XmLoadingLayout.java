/*
 * A pull-to-refresh header that shows either a static image or a Lottie animation, with the
 * animation and text tinted in one color. Pull distance sets the animation frame, the refreshing
 * state loops it, and reset stops it and hides the image. The animation is loaded from the
 * "refreshing/" asset folder once per instance, on the first pull or refresh. mViewColor is shared
 * by setAllViewColor and the load step, so a color set before or after loading reaches the
 * animation. The layout id is static, so every instance reads the same value through
 * getVerticalLayoutId.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

/**
 * 顶部刷新头部
 */
public class XmLoadingLayout extends LoadingLayout {

    /**
     * Image handed in through onLoadingDrawableSet; when non-null it decides whether the pulling
     * state shows this image instead of the animation.
     */
    private Drawable mDrawable;
    private int mViewColor;
    /**
     * Per-instance flag that becomes true once the animation asset is loaded; it keeps
     * setAnimationSource to a single run and gates the tint in setAllViewColor.
     */
    private boolean isSetAnimationSource = false;
    /**
     * Zero means no custom layout, so getVerticalLayoutId falls back to the bundled header layout.
     */
    private static int verticalLayoutId = 0;
    private IRefreshPullProportion mIRefreshPullProportion;

    public XmLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // Field initializers have already run at this point, so isSetAnimationSource is still
        // false; this call only stores the color and sets the text color, and the animation is
        // tinted later by setAnimationSource.
        setAllViewColor(0xFF000000);
    }

    /**
     * 设置头部布局文件
     * @param checkLayout 是否检查布局文件中的控件是否正确，如果没有相关的资源。是否要检查需要特别注意
     */
    public static void setVerticalLayoutId(Context context, int layoutId, boolean checkLayout) {
        verticalLayoutId = layoutId;
        // With checkLayout set, the layout is inflated with no parent only to check that the four
        // expected ids exist. Any missing view throws, which surfaces a bad layout at setup time
        // rather than when a header is built.
        if (layoutId != 0 && checkLayout) {
            View root = LayoutInflater.from(context).inflate(layoutId, null);
            View flInner = root.findViewById(R.id.fl_inner);
            ImageView header_image = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
            LottieAnimationView header_progress = (LottieAnimationView) root.findViewById(R.id.pull_to_refresh_progress);
            TextView header_text = (TextView) root.findViewById(R.id.pull_to_refresh_text);
            if (flInner == null || header_image == null || header_progress == null || header_text == null) {
                throw new RuntimeException("XmLoadingLayout.java 布局文件中的控件不正确");
            }
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }

    @Override
    protected int getVerticalLayoutId() {
        // A custom id wins; for example, after setVerticalLayoutId(ctx, 0, false) this returns the
        // default layout again.
        return verticalLayoutId == 0 ? R.layout.ptr_refresh_header_lay : verticalLayoutId;
    }

    @Override
    protected int getHorizontalLayoutId() {
        return 0;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        mDrawable = imageDrawable;
        if (null != mHeaderImage) {
            mHeaderImage.setImageDrawable(imageDrawable);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // Null when the progress view is not a LottieAnimationView, in which case only the
        // listener is notified.
        LottieAnimationView animationView = getAnimationView();
        if (animationView != null) {
            setAnimationSource(animationView);
            animationView.cancelAnimation();
            // Only the fractional part is used as the frame: a scale of 0.6 gives progress 0.6,
            // and 1.25 gives 0.25, so the animation restarts for each full unit of pull.
            animationView.setProgress(scaleOfLayout - (int) scaleOfLayout);
        }
        if (mIRefreshPullProportion != null){
            mIRefreshPullProportion.onPullProportionChange(scaleOfLayout);
        }
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void pullToRefreshImpl() {
        if (getAnimationView() != null) {
            // A supplied drawable takes priority over the animation while pulling, and only one of
            // the two is visible at a time.
            if (mDrawable != null) {
                if (mHeaderImage != null) {
                    mHeaderImage.setVisibility(View.VISIBLE);
                }
                getAnimationView().setVisibility(View.GONE);
            } else {
                if (mHeaderImage != null) {
                    mHeaderImage.setVisibility(View.GONE);
                }
                getAnimationView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void refreshingImpl() {
        // During refresh the static image is used only when forcing is on and a drawable exists;
        // otherwise the animation loops even if a drawable was set.
        if (mForceUseRefreshImg && mDrawable != null) {
            if (getAnimationView() != null) {
                getAnimationView().setVisibility(View.GONE);
            }
            if (mHeaderImage != null) {
                mHeaderImage.setVisibility(View.VISIBLE);
            }
        } else if (getAnimationView() != null) {
            getAnimationView().setVisibility(View.VISIBLE);
            setAnimationSource(getAnimationView());
            if (mHeaderImage != null) {
                mHeaderImage.setVisibility(View.GONE);
            }
            // Looping must be turned on before play so the animation repeats for the whole
            // refresh; resetImpl turns it back off.
            getAnimationView().loop(true);
            getAnimationView().playAnimation();
        }
    }

    @Override
    protected void resetImpl() {
        if (mHeaderImage != null) {
            mHeaderImage.setVisibility(View.GONE);
        }
        if (getAnimationView() != null) {
            getAnimationView().loop(false);
            getAnimationView().cancelAnimation();
        }
        if (mIRefreshPullProportion != null){
            // Float.MIN_VALUE is the smallest positive float, so the listener receives a value
            // just above zero on reset rather than exactly 0.
            mIRefreshPullProportion.onPullProportionChange(Float.MIN_VALUE);
        }
    }

    /**
     * 设置所有view的颜色
     */
    @Override
    public void setAllViewColor(int color) {
        mViewColor = color;
        // Before the animation is loaded there is nothing to tint here; setAnimationSource applies
        // mViewColor itself when it runs.
        if (mHeaderProgress instanceof LottieAnimationView && isSetAnimationSource) {
            ((LottieAnimationView) mHeaderProgress).addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    // The listener reads mViewColor when the composition loads, so it uses the
                    // latest stored color, not the one passed to this call.
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(mViewColor, PorterDuff.Mode.SRC_IN);
                    ((LottieAnimationView) mHeaderProgress).addValueCallback(
                            new KeyPath("**"),
                            LottieProperty.COLOR_FILTER,
                            (LottieValueCallback<ColorFilter>) null);
                    ((LottieAnimationView) mHeaderProgress).addValueCallback(
                            new KeyPath("**"),
                            LottieProperty.COLOR_FILTER,
                            new LottieValueCallback<ColorFilter>(porterDuffColorFilter));
                    mHeaderProgress.invalidate();
                }
            });
            // The listener covers a composition that finishes loading later, and these calls tint
            // the composition already in place. Passing a null callback first clears the earlier
            // filter on every key path before the new one is added.
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(mViewColor, PorterDuff.Mode.SRC_IN);
            ((LottieAnimationView) mHeaderProgress).addValueCallback(
                    new KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    (LottieValueCallback<ColorFilter>) null);
            ((LottieAnimationView) mHeaderProgress).addValueCallback(
                    new KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<ColorFilter>(porterDuffColorFilter));
            mHeaderProgress.invalidate();
        }
        setTextColor(color);
    }

    /**
     * 获取动画view
     */
    private LottieAnimationView getAnimationView() {
        // Returns null for any other progress view type, so every caller checks the result before
        // use.
        LottieAnimationView animationView = null;
        if (mHeaderProgress instanceof LottieAnimationView) {
            animationView = (LottieAnimationView) mHeaderProgress;
        }
        return animationView;
    }

    /**
     * 设置动画源
     */
    private void setAnimationSource(final LottieAnimationView animationView) {
        if (isSetAnimationSource || animationView == null) {
            return;
        }
        isSetAnimationSource = true;
        String folder = "refreshing/";
        // The images folder must be set before setAnimation so that image assets referenced by the
        // JSON resolve under "refreshing/".
        animationView.setImageAssetsFolder(folder);
        String source = folder + "loading.json";
        animationView.setAnimation(source);
        // Loading may finish after this method returns, so the tint is applied again once the
        // composition arrives; the direct calls below handle a composition that is already
        // available.
        animationView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(mViewColor, PorterDuff.Mode.SRC_IN);
                animationView.addValueCallback(
                        new KeyPath("**"),
                        LottieProperty.COLOR_FILTER,
                        (LottieValueCallback<ColorFilter>) null);
                animationView.addValueCallback(
                        new KeyPath("**"),
                        LottieProperty.COLOR_FILTER,
                        new LottieValueCallback<ColorFilter>(porterDuffColorFilter));
                animationView.invalidate();
            }
        });
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(mViewColor, PorterDuff.Mode.SRC_IN);
        animationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                (LottieValueCallback<ColorFilter>) null);
        animationView.addValueCallback(
                new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new LottieValueCallback<ColorFilter>(porterDuffColorFilter));
        animationView.invalidate();
    }

    /**
     * The listener receives the raw pull scale on each pull and Float.MIN_VALUE on reset.
     */
    public void setIRefreshPullProportion(IRefreshPullProportion iRefreshPullProportion) {
        mIRefreshPullProportion = iRefreshPullProportion;
    }

}
