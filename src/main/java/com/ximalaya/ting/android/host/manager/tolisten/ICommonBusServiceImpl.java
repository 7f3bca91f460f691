/*
 * Implements the common business route service by forwarding to-listen and daily-news calls to
 * singleton managers. Some of that work is posted to the UI thread, so those calls return before
 * it runs. The daily-news request bridges the manager's callback type to the route service
 * callback. Several interface methods have empty bodies here and do nothing.
 */
package com.ximalaya.ting.android.host.manager.tolisten;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.RecommendToListenManager;
import com.ximalaya.ting.android.host.manager.ToListenManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.onekey.DailyNewsLogicManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.base.IMyDataCallBack;
import com.ximalaya.ting.android.routeservice.service.ICommonBusiService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

public class ICommonBusServiceImpl implements ICommonBusiService {

    @Override
    public void playRecommendToListenList(boolean userExit, long trackId, boolean isFinish) {
        // 自动播放开启且未关闭推荐时，播放推荐听单
        if (AutoPlaySwitchManager.INSTANCE.isAutoPlay() && !ToListenManager.INSTANCE.closeRecommend()) {
            RecommendToListenManager.INSTANCE.playToListenTracks(userExit, trackId, isFinish);
        } else {
            Logger.e("ToListen", "playRecommendToListenList 333");
            // Otherwise, after a 500 ms delay on the UI thread, the manager's setOriginalPlayList
            // runs instead.
            final long delay = 500;
            HandlerManager.postOnUIThreadDelay(() ->
                RecommendToListenManager.INSTANCE.setOriginalPlayList(), delay
            );
        }
    }

    @Override
    public void preRequestToListenRecommend() {
        RecommendToListenManager.INSTANCE.preRequestToListenRecommend();
    }

    @Override
    public void deleteLastUnCompleteToListen(boolean isRequestCancel, long mCacheId) {
        // Nothing happens unless the request was cancelled; the delete itself runs later on the UI
        // thread with the given cache id.
        if (isRequestCancel) {
            HandlerManager.postOnUIThread(() ->
                    ToListenManager.INSTANCE.deleteByIdInner(true, mCacheId, true, true, null)
            );
        }
    }

    @Override
    public void addToListenForLastTrack(Track lastTrack) {
        // Queued on the UI thread rather than run inline, so the track is handled after this
        // method returns.
        HandlerManager.postOnUIThread(() ->
                ToListenManager.INSTANCE.playToListenTracks(false, lastTrack, null)
        );
    }

    @Override
    public void getCustomDailyNewsData(long trackId, long newTrackId, long clubId,
            Map<String, String> params, IMyDataCallBack<CommonTrackList<Track>> callback) {
        // The anonymous callback passes success and error straight to the caller's callback, which
        // must be non-null when a result arrives.
        DailyNewsLogicManager.INSTANCE.getCustomDailyNewsData(
                trackId, newTrackId, clubId, params, new IDataCallBack<CommonTrackList<Track>>() {

                    @Override
                    public void onSuccess(CommonTrackList<Track> object) {
                        callback.onSuccess(object);
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                }
        );
    }

    /**
     * Needs no setup; the managers used here are reached through their singleton instances.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void notifyChatXmlySoundSwitch(long trackId) {

    }

    @Override
    public void loadChatXmlyNextAISection(IMyDataCallBack<Boolean> callBack) {

    }

    @Override
    public void registerNextSoundPatch(long trackId, long soundPatchId, String url) {

    }

    @Override
    public void registerAndPlayToListenSoundPatch(long soundId) {

    }

    @Override
    public void notifyNotPlayChatXmly() {

    }

}
