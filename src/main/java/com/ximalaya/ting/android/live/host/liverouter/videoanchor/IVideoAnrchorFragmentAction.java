/*
 * Contract for the anchor side of video live. It builds fragments by fid, which may throw
 * BundleException, and opens the create-live and host push pages from an Activity. It also builds
 * those two pages as fragments without opening them.
 */
package com.ximalaya.ting.android.live.host.liverouter.videoanchor;

import android.app.Activity;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;

public interface IVideoAnrchorFragmentAction {
    /**
     * 根据fid获取Fragment
     * @throws BundleException
     */
    BaseFragment newFragmentByFid( int fid)
            throws BundleException;

    /**
     * 跳转到视频直播开播页面
     */
    void openCreateVideoLivePage( Activity activity, long categoryId);

    /**
     * 跳转到视频直播html开播页面
     */
    void openVideoLiveHostPushFragment( Activity activity, long serverId, long categoryId);

    BaseFragment newCreateVideoLiveFragment();

    BaseFragment newVideoLiveHostFragment(long serverId, long categoryId);
}
