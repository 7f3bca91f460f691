/*
 * Ties a presenter to the fragment lifecycle. onCreate builds it through createPresenter and
 * attaches this fragment as its view, initUi asks it to initialise, and onDestroy detaches it.
 * initUi and onDestroy rely on mPresenter, which is set only in onCreate, so that order must hold.
 */
package com.ximalaya.ting.android.host.fragment;

import android.os.Bundle;

import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.presenter.BasePresenter;

public abstract class BaseMvpFragment<V, T extends BasePresenter<V>> extends BaseFragment2 {
    protected T mPresenter;

    public BaseMvpFragment() {
        super();
    }

    public BaseMvpFragment(boolean canSlideExit, SlideView.IOnFinishListener onFinishListener) {
        super(canSlideExit, onFinishListener);
    }

    public BaseMvpFragment(boolean canSlideExit, int fullScreenOffset, SlideView.IOnFinishListener onFinishListener) {
        super(canSlideExit, fullScreenOffset, onFinishListener);
    }

    public BaseMvpFragment(boolean canSlideExit, int fullScreenOffset, SlideView.IOnFinishListener onFinishListener, boolean compatDarkMode) {
        super(canSlideExit, fullScreenOffset, onFinishListener, compatDarkMode);
    }

    public BaseMvpFragment(boolean canSlideExit, int fullScreenOffset, SlideView.IOnFinishListener onFinishListener, int statusBarColor) {
        super(canSlideExit, fullScreenOffset, onFinishListener, statusBarColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // The cast to V is unchecked and holds only if the concrete subclass implements V.
        mPresenter.attachFragment((V) this);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mPresenter.initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stays attached through the base class teardown and is detached last.
        mPresenter.detachFragment();
    }

    protected abstract T createPresenter();
}
