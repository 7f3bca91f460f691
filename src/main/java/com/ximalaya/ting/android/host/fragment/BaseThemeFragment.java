package com.ximalaya.ting.android.host.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.view.SlideView;

/**
 * Base of the pages that draw their own themed title bar (TitleBarFragment); everything else
 * comes from BaseFragment2. A page whose fadeAnimationPager() is true fades its content in when
 * its view is created.
 */
public abstract class BaseThemeFragment extends BaseFragment2 {

    private static final long FADE_DURATION = 200;

    public BaseThemeFragment() {
        super();
    }

    public BaseThemeFragment(boolean canSlideExit, @Nullable SlideView.IOnFinishListener onFinishListener) {
        super(canSlideExit, onFinishListener);
    }

    /**
     * Whether the content fades in when the page is shown.
     */
    protected boolean fadeAnimationPager() {
        return true;
    }

    /**
     * The view that fades in; the fragment's whole view by default.
     */
    protected View getFadeContentView() {
        return getView();
    }

    /**
     * Resolves a colour resource id against the page's context.
     */
    public int getColor(int colorResId) {
        return ContextCompat.getColor(mContext != null ? mContext : requireContext(), colorResId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fadeAnimationPager()) {
            View fadeView = getFadeContentView();
            if (fadeView != null) {
                fadeView.setAlpha(0f);
                fadeView.animate().alpha(1f).setDuration(FADE_DURATION).start();
            }
        }
    }
}
