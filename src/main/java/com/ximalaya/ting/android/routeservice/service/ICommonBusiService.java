/*
 * Service interface, obtained from RouterServiceManager because it extends IService, that groups
 * playback helpers. It covers playing and preloading recommended to-listen lists, deleting or
 * adding to-listen tracks, fetching daily news between a minimum and maximum ctime for a channel,
 * and registering sound patches. Asynchronous results come back through IMyDataCallBack, whose
 * onError carries both a code and a message.
 */
package com.ximalaya.ting.android.routeservice.service;

import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.base.IMyDataCallBack;
import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.Map;

public interface ICommonBusiService extends IService {
    /**
     * 播放精选推荐列表
     */
    void playRecommendToListenList(final boolean isReplaceList, final long trackId, final boolean isSoundType);

    /**
     * 预加载推荐的播放列表
     */
    void preRequestToListenRecommend();

    /**
     * 删除上次未播完的track
     */
    void deleteLastUnCompleteToListen(final boolean soundIsNotPlay, final long cacheTrackId);

    void addToListenForLastTrack(Track nextTrack);

    /**
     * 获取每日新闻列表数据
     */
    void getCustomDailyNewsData(long minCtime, long maxCtime, long channelId, Map<String, String> params, IMyDataCallBack<CommonTrackList<Track>> callback);

    void loadChatXmlyNextAISection(IMyDataCallBack<Boolean> callBack);

    void notifyChatXmlySoundSwitch(long trackId);

    void notifyNotPlayChatXmly();

    void registerAndPlayToListenSoundPatch(long key);

    void registerNextSoundPatch(long key,long oldTrackId,String oldTrackKind);
}
