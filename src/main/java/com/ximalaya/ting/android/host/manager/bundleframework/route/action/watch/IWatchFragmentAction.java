package com.ximalaya.ting.android.host.manager.bundleframework.route.action.watch;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Watch模块-对外暴露的fragment
 */
public interface IWatchFragmentAction extends IAction {

    /**
     * 根据fid返回Fragment的对应新实例，这里的fid为每个Fragment唯一的id
     */
    BaseFragment newFragmentByFid(int fid) throws BundleException;
}
