/*
 * Fragment router for React Native and hybrid pages. Factories build fragments from a bundle name
 * and props, from an H5 url with a bar-handling flag, or for debug settings and firework.
 * startRNFragment opens a bundle directly from an activity instead of returning a fragment.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * @description RN页面路由
 */
public interface IRNFragmentRouter extends IAction {

    BaseFragment newHybridFragment(String h5Url,boolean handleBar);

    BaseFragment newDebugSettingFragment();

    BaseFragment newRNFragment(String bundleName, Bundle bundle);

    /**
     * Adds an ILoadBundleErrorInterceptor, whose onLoadError receives the fragment and returns a
     * boolean.
     */
    BaseFragment newRNFragment(String bundleName, Bundle bundle, ILoadBundleErrorInterceptor interceptor);

    BaseFragment newRNFireworkFragment(Bundle bundle);

    void startRNFragment(Activity activity,String bundleName,Bundle props);

    /**
     * Lets a fragment report which RN bundle it shows.
     */
    interface IRNFragment {
        String getBundleName();
    }

    interface ILoadBundleErrorInterceptor {

        boolean onLoadError(BaseFragment fragment);

    }

}
