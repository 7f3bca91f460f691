/*
 * Hosts a NativeHybridFragment inside the scrollable bottom dialog of BaseScrollDialogfragment.
 * initUi builds the hybrid fragment's bundle from mUrl, subclass arguments and flags, then places
 * it in the subclass's container through the child fragment manager. After 100ms it runs
 * setInnerScrollView again so the slide view can work with the hybrid's pull-to-refresh view. A
 * touch listener on the slide view forwards each touch to an optional IWebViewTouchListener.
 * Subclasses provide the container id and must set mUrl before initUi runs.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

/**
 * 通用的弹出式WebView窗口，Base类
 * NativeHybridFragment包裹在此Fragment中
 */
public abstract class WebViewDialogFragment extends BaseScrollDialogfragment {

    public static WeakReference<BroadcastReceiver> mReceiverWeakReference;
    protected NativeHybridFragment mHybridFragment;
    protected String mUrl;
    protected FragmentManager mFragmentManager;
    private IWebViewTouchListener mTouchListener;

    protected boolean isEmbedded() {
        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initUi() {

        Bundle bundle = new Bundle();

        Bundle argument = getOtherADArguments();
        if (argument != null){
            // Subclass arguments are copied first, so the keys put below replace any entries of
            // the same name.
            bundle.putAll(argument);
        }
        bundle.putString("extra_url", mUrl);
        bundle.putBoolean("embedded", isEmbedded());
        bundle.putBoolean("parentIsDialogFrag", true);
        bundle.putBoolean("showParentAfterCloseWebView", showParentAfterCloseWebView());

        mHybridFragment = (NativeHybridFragment) NativeHybridFragment.newInstance(bundle);
        mHybridFragment.setFilterStatusBarSet(true);
        // No animations are used here because both animation ids are 0.
        addFragment(getActivity(), mHybridFragment, 0, 0, getWebViewContainerResId());

        // The base class calls setInnerScrollView right after initUi, before the async commit has
        // created the hybrid's view; this retry after 100ms gives it time. It is skipped once the
        // UI can no longer be updated.
        HandlerManager.obtainMainHandler().postDelayed(() -> {
            if (canUpdateUi()) {
                setInnerScrollView();
            }
        }, 100);

        mTopSlideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.e("---------msg", " ------------ mTopSlideView.setOnTouchListener --- touched");
                if (mTouchListener != null) {
                    mTouchListener.onTouch();
                }
                // Returning false leaves the event unconsumed, so the slide view still handles its
                // own dragging.
                return false;
            }
        });

    }

    public abstract int getWebViewContainerResId();

    protected boolean showParentAfterCloseWebView() {
        return false;
    }

    public NativeHybridFragment getHybridFragment() {
        return mHybridFragment;
    }

    protected Bundle getOtherADArguments(){return null;}

    /**
     * Does nothing when the fragment is null or already marked added, or when the activity is
     * missing, finishing or destroyed. The fragment is marked added before the commit so a
     * repeated call is ignored. commitAllowingStateLoss lets the commit go through even after the
     * activity's state is saved.
     */
    private void addFragment(FragmentActivity activity ,BaseFragment fragment, int enterAnim, int exitAnim, int res){
        if (fragment==null||fragment.isAddFix()||activity==null||activity.isFinishing() ||
                activity.isDestroyed()) {
            return;
        }
        fragment.setIsAdd(true);
        FragmentManager manager = getChildFragmentManager();
        if (manager==null){
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (enterAnim!=0&&exitAnim!=0){
            transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }
        transaction.replace(res, fragment, "webview_container");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View getInnerScrollView() {
        // Returns null until initUi has created the hybrid fragment, and setInnerScrollView then
        // ignores it.
        if (mHybridFragment != null) {
            return mHybridFragment.getPullToRefreshHybridView();
        }
        return null;
    }

    public void setOnTouchListener(IWebViewTouchListener listener) {
        mTouchListener = listener;
    }

    public interface IWebViewTouchListener {
        void onTouch();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Stored even when the parent skipped showing because the dialog was already up.
        mFragmentManager = manager;
    }

}
