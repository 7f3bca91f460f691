/*
 * Declares three ways to build a BaseFragment: from an int fid, from an Intent, or from a URL
 * string. Only the fid variant declares the checked BundleException, so callers of that one must
 * catch or rethrow it.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.hybrid;

import android.content.Intent;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface IHybridViewFragmentAction extends IAction {

    BaseFragment newFragmentByFid(int fid) throws BundleException;

    BaseFragment newHybridViewFragment(Intent data);

    BaseFragment newHybridViewFragmentByURL(String url);

}
