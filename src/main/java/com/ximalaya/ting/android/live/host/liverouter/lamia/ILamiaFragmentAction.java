/*
 * Lamia fragment contract that starts live audio play pages on an activity, builds schedule,
 * channel, category, decorate and play fragments, and looks up fragment classes by id.
 */
package com.ximalaya.ting.android.live.host.liverouter.lamia;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface ILamiaFragmentAction {

    /**
     * The two-long overload takes liveId then musicId; the three-long overload below puts trackId
     * before liveId, so the argument order differs between them.
     */
    void startLiveAudioPlayFragment(Activity activity, long liveId, long musicId);

    /**
     * 启动直播回放
     */
    void startLiveAudioPlayFragmentWithPlaySource(Activity context, long liveId,
                                                  long trackId, boolean isRecordPlay, int routeSrcId);

    /**
     * 启动正在直播中的音频回放
     */
    void startLiveAudioPlayFragment(Activity context, long trackId, long liveId, long toUid);


    /**
     * Lookup by integer fragment id; the result is a raw Class.
     */
    Class findLiveBundleFragmentClassByFid(int fragmentId );

    //跳转主播直播时间表
    BaseFragment newLiveAudioFragment(boolean popToRoot);

    //跳转频道
    BaseFragment newLiveChannelFragment(long channelId, String categoryName);

    BaseFragment2 newDecorateCenterFragment();

    //跳转分类
    BaseFragment newCategoryListFragment(long categoryId);


    /**
     * Builds a play fragment from a playable model and an extra-data bundle.
     */
    BaseFragment generatePlayFragment(PlayableModel playableModel, Bundle mExtraData);
}
