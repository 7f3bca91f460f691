/*
 * Declares the sound-network fragment action, an IAction with one factory that builds a
 * BaseFragment from an integer fragment id. A failed lookup is reported by throwing
 * BundleException, not by returning a value.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.soundnetwork;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISoundNetworkFragmentAction extends IAction {

    //获取 Fragment
    BaseFragment newFragmentByFid(int fid) throws BundleException;
}
