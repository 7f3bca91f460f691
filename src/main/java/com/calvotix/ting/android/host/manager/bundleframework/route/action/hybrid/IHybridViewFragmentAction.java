/*
 * Declares factories that build hybrid view fragments from an Intent, from a URL string or from an
 * integer fragment id. Only the id-based lookup declares BundleException.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.hybrid;

import android.content.Intent;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IHybridViewFragmentAction extends IAction{
    BaseFragment newHybridViewFragment(Intent intent);
    BaseFragment newHybridViewFragmentByURL(String urlString);
	/**
	 * 通过fragment id来取对应的fragment对象
	 */
	BaseFragment newFragmentByFid(int fragmentId) throws BundleException;
}
