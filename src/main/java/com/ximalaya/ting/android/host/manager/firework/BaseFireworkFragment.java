/*
 * Base for firework pop-up fragments that keeps their container sized to the current screen.
 * resizeLayout runs from initUi, on configuration changes and on multi-window switches. A subclass
 * therefore has to assign mFireworkContainer before super.initUi runs, or the first resize does
 * nothing. The static and instance helpers forward load and close events to FireworkAgent only in
 * debug builds.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkAgent;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public abstract class BaseFireworkFragment extends BaseFragment2 implements IFireworkPopPage {
    /**
     * The container whose MarginLayoutParams resizeLayout rewrites; while it is null every resize
     * is a no-op.
     */
    protected ViewGroup mFireworkContainer;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeLayout();
    }

    /**
     * 系统分屏窗口模式切换时回调
     *
     * @param isInMultiWindowMode true: 分屏窗口模式 false: 全屏模式
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        resizeLayout();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        resizeLayout();
    }

    protected void resizeLayout() {
        if (getActivity() == null || getActivity().getResources() == null || getActivity().getResources().getConfiguration() == null) {
            return;
        }
        // Margins can only be set through MarginLayoutParams, so a container with any other params
        // is left untouched.
        if (mFireworkContainer == null || !(mFireworkContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFireworkContainer.getLayoutParams();
        float density = getActivity().getResources().getDisplayMetrics().density;
        int widthDp = getActivity().getResources().getConfiguration().screenWidthDp;
        int heightDp = getActivity().getResources().getConfiguration().screenHeightDp;
        // Sizing starts from the shorter screen side, so portrait and landscape produce the same
        // card width.
        int short_side = Math.min(widthDp, heightDp);

        // Example: a short side of 360dp gives a margin of 46dp, a width of 268dp and a height of
        // (int)(268*408/300) = 364dp, keeping a 300:408 width-to-height ratio.
        int marginDp = (int) (short_side * 0.13);//左右间距
        widthDp = short_side - 2 * marginDp;//宽度
        heightDp = (int) (widthDp * 1.0f * 408 / 300);//高度
        // If the card plus 100dp does not fit the screen height, the height is capped. For
        // example, on an 800x360dp screen 364+100 >= 360, so the height becomes 260dp and the
        // width (int)(260*300/408) = 191dp. The margins keep their earlier value.
        if (heightDp + 100 >= getActivity().getResources().getConfiguration().screenHeightDp) {//如果超出屏幕
            heightDp = getActivity().getResources().getConfiguration().screenHeightDp - 100;
            widthDp = (int) (heightDp * 1.0f * 300 / 408);
        }
        // Values are converted from dp to pixels with the display density only at the end, and
        // each is truncated.
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (marginDp * density);
        layoutParams.width = (int) (widthDp * density);
        layoutParams.height = (int) (heightDp * density);
        mFireworkContainer.setLayoutParams(layoutParams);
        mFireworkContainer.requestLayout();
    }

    public static void showIfDebug() {
        if (ConstantsOpenSdk.isDebug) {
            FireworkAgent.loadSuccess();
        }
    }

    public void closeIfDebug() {
        if (ConstantsOpenSdk.isDebug) {
            FireworkAgent.close(this);
        }
    }

    public static void closeIfDebug(Fragment fragment) {
        if (ConstantsOpenSdk.isDebug) {
            FireworkAgent.close(fragment);
        }
    }

    @Override
    public boolean isFirework() {
        return true;
    }
}
