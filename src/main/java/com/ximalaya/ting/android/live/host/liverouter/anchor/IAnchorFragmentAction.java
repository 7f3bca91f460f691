/*
 * Declares factories that build anchor-side fragments from ids; each returns a BaseFragment for
 * the caller to show.
 */
package com.ximalaya.ting.android.live.host.liverouter.anchor;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;

public interface IAnchorFragmentAction {

    /**
     * 构建主播房间fragment
     */
    BaseFragment newHostFragment(long liveId, long anchorId);

    /**
     * 创建主播我的直播间
     */
    BaseFragment newMyLivesFragment();

    /**
     * 构建编辑直播录播fragment
     */
    BaseFragment newLiveRecordListFragment(int from);

    /**
     * Takes an IFragmentFinish callback, the only factory here that reports back to the caller.
     */
    BaseFragment newComposeIncludeRadioFragment(long mediaId, IFragmentFinish callback);

    BaseFragment newComposeLiveFragment(long liveId);

    BaseFragment newAdminManagerFragment(long roomId, boolean isPubScreenListenRoom);

    BaseFragment newAdminManagerFragment(long roomId);

    /**
     * Declared to throw the checked BundleException, so every caller must catch it or propagate
     * it.
     */
    BaseFragment newFragmentByFid(int fragId) throws BundleException;
}
