/*
 * Shows a web page inside a dialog fragment by placing a NativeHybridFragment into a container
 * view that the subclass names. When the base class calls initUi, the hybrid fragment is built
 * from mUrl and mShowTitle, handed to the subclass hook addSettingToHybridFragment, and then added
 * through the child fragment manager. Subclasses must set mUrl and mShowTitle before initUi runs,
 * because both are read only at that moment.
 */
package com.ximalaya.ting.android.host.view.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.xmutil.Logger;

public abstract class BaseWebViewDialog extends BaseLoadDialogFragment {
    protected String mUrl;
    protected boolean mShowTitle = false;
    protected NativeHybridFragment mHybridFragment;

    public BaseWebViewDialog() {
        parentNeedBg = false;
    }

    @Override
    protected void initUi(View inflateView, Bundle savedInstanceState) {
        mHybridFragment = buildNativeHybridFragment(mUrl);
        addSettingToHybridFragment(mHybridFragment);
        // Passing 0 for both animations makes addFragment skip setCustomAnimations, so the page
        // appears without a transition.
        addFragment(getActivity(), mHybridFragment, 0, 0, getWebViewContainerResId());
    }

    /**
     * get webview container layout id
     *
     * @return container layout id
     */
    protected abstract int getWebViewContainerResId();

    /**
     * webview setting,add sub class
     *
     * @param nativeHybridFragment hybrid fragment
     */
    protected void addSettingToHybridFragment(NativeHybridFragment nativeHybridFragment) {
    }

    private NativeHybridFragment buildNativeHybridFragment(String url) {

        Logger.d("BaseWebViewDialog", url);
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        // These keys tell the hybrid fragment that its parent is a dialog fragment and that it
        // should fill the container, with the title bar depending on mShowTitle.
        args.putBoolean("parentIsDialogFrag", true);
        args.putBoolean("show_title", mShowTitle);
        args.putBoolean("fullscreen", true);

        NativeHybridFragment fragment = (NativeHybridFragment) NativeHybridFragment.newInstance(args);
        return fragment;
    }

    private void addFragment(FragmentActivity activity, BaseFragment fragment, int enterAnimation, int exitAnimation, int containerViewId) {
        // Returns quietly if there is no fragment, the fragment is already marked as added, there
        // is no activity, or the container id is not positive (for example, a subclass returning
        // 0).
        if (fragment == null || fragment.isAddFix() || containerViewId <= 0 || activity == null) {
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The fragment is marked as added before the manager check, so later calls skip it even if
        // this one returns early.
        fragment.setIsAdd(true);
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();

        if (enterAnimation != 0 && exitAnimation != 0) {
            ft.setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation);
        }
        // replace removes whatever fragment is already in the container; commitAllowingStateLoss
        // lets the commit go ahead after the dialog's state has been saved instead of throwing.
        ft.replace(containerViewId, fragment, "webview_container");
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
