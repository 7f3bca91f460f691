/*
 * Declares live-module fragment factories: a lookup of a fragment class or instance by integer id,
 * creators for channel, category-list and audio pages, and a dialog web view launcher on
 * MainActivity.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.live;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ILiveFragmentAction extends IAction{

    /**
     * The two live types are the ints 0 and 1. The LiveType annotation has source retention and no
     * members, so it exists only at compile time.
     */
    int LIVE_TYPE_AUDIO = 0;
    int LIVE_TYPE_BROADCAST = 1;
    @Retention(RetentionPolicy.SOURCE)
    @interface LiveType{};

    Class findLiveBundleFragmentClassByFid(int fragmentId);

    BaseFragment newFragmentByFid(int fid) throws BundleException;

    BaseFragment newLiveChannelFragment(long channelId, String fromPage);

    BaseFragment newCategoryListFragment(long id);

    //直播带货 - 视频直播播放页面
    BaseFragment newLiveAudioFragment(boolean isGoodsRoom);

    void startDialogWebViewFragment(MainActivity mainActivity, String durl);
}
