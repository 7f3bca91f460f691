/*
 * Keeps per-album head and tail skip lengths in milliseconds and, once init registers it as a
 * player status listener, seeks past them during progress callbacks. Each sound switch requests
 * track info. The result refreshes the track and its like state, notifies the ads manager,
 * replaces the album's cache entry, and forwards the model through the business dispatcher.
 * headSkipped and tailSkipped make each skip happen at most once per sound. They are reset on
 * every switch, and on completion in single-loop mode. A main-thread Handler is also handed out
 * lazily.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.LongSparseArray;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.SkipHeadTailModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.receive.NotificationLikeManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.usetrace.UseTraceCollector;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 跳过片头片尾管理器
 */

public class SkipHeadTailManager implements IXmPlayerStatusListener {

    private static final String TAG = "SkipHeadTailManager";

    private long mAlbumId;

    /**
     * One model per album id; update changes an entry in place, while a fetched track's info
     * replaces the entry.
     */
    private LongSparseArray<SkipHeadTailModel> mCache;

    /**
     * Once-per-sound guards read by onPlayProgress, skip and the two getters.
     */
    private boolean headSkipped;
    private boolean tailSkipped;

    private static class Holder {
        static SkipHeadTailManager sManager = new SkipHeadTailManager();
    }

    private SkipHeadTailManager() {
        this.mCache = new LongSparseArray<>();
    }

    public static SkipHeadTailManager getInstance() {
        return Holder.sManager;
    }

    public void init() {
        // Must be called for skip to run, because skipping is driven only by the onPlayProgress
        // callback.
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
    }

    public void release() {
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
    }


    /**
     * 更新专辑的跳过头尾信息
     */
    public void update(long albumId, int head, int tail) {
        // An existing entry keeps its other fields, such as track id; a missing entry is created
        // holding only the album id.
        Logger.i(TAG, "更新跳过头尾信息: albumId=" + albumId + ", head=" + head + ", tail=" + tail);
        SkipHeadTailModel skipHeadTailModel = mCache.get(albumId);
        if (skipHeadTailModel == null) {
            skipHeadTailModel = new SkipHeadTailModel();
            skipHeadTailModel.setAlbumId(albumId);
            mCache.put(albumId, skipHeadTailModel);
        }
        skipHeadTailModel.setHead(head);
        skipHeadTailModel.setTail(tail);
    }

    /**
     * 跳过多少毫秒
     *
     * @return
     */
    public int getHead(long albumId) {
        // Non-positive album ids return 0 without a lookup, while getTail looks up any id.
        if (albumId <= 0) {
            return 0;
        }

        // 该专辑不存在于本地
        SkipHeadTailModel skipHeadTailModel = mCache.get(albumId);
        if (skipHeadTailModel == null) {
            return 0;
        }

        return skipHeadTailModel.getHead();
    }

    /**
     * 跳过多少毫秒
     *
     * @return
     */
    public int getTail(long albumId) {
        SkipHeadTailModel skipHeadTailModel = mCache.get(albumId);
        if (skipHeadTailModel != null) {
            return skipHeadTailModel.getTail();
        }
        return 0;
    }

    /**
     * 根据专辑ID、当前播放的位置、总的位置判断是否需要跳过片头和片尾
     *
     * @param albumId
     * @param positon
     * @param duration
     */
    public void skip(XmPlayerService playerService, long albumId, int positon, int duration) {

        SkipHeadTailModel skipHeadTailModel = mCache.get(albumId);
        if (skipHeadTailModel == null) {
            return;
        }

        // 跳过头尾的时长超过了本身的时长，不跳过
        if (skipHeadTailModel.getHead() + skipHeadTailModel.getTail() > duration) {
            // Example: a head of 60000 plus a tail of 60000 is more than a duration of 100000, so
            // neither part is skipped.
            return;
        }

        // 单曲循环时跳过片头，每次只跳一次
        if (playerService.getXmPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
            // 跳过头
            if (positon < skipHeadTailModel.getHead() && !headSkipped) { // 片头没还没过，继续跳过
                // Seeks only while the position is still inside the head: with a head of 30000, a
                // position of 5000 jumps to 30000, while a position of 40000 seeks nothing and
                // leaves headSkipped false.
                Logger.i(TAG, "跳过片头");
                headSkipped = true;
                playerService.seekTo(skipHeadTailModel.getHead());
            }
        }

        // 跳过片尾，当剩余的片尾时长小于设置的片尾时跳到结尾
        if (duration - positon <= skipHeadTailModel.getTail()
                && duration - positon > 1 * 1000 && !tailSkipped) { // 剩余不足1秒时不再跳
            // Example: with a tail of 20000 and a duration of 300000, this fires for positions
            // from 280000 up to 298999, then jumps to the end.
            Logger.i(TAG, "跳过片尾");
            tailSkipped = true;
            UseTraceCollector.log(TAG+"______skipTail___"+skipHeadTailModel.getTail());
            playerService.seekTo(duration);
        }
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel curModel) {
        // Reset before any early return, so each new sound can skip again even if no info is
        // fetched.
        headSkipped = false;
        tailSkipped = false;

        if (curModel instanceof Track) {
            Track curSound = (Track) curModel;
            SubordinatedAlbum album = curSound.getAlbum();
            if (album == null) {
                return;
            }

            // 聊一聊声音没有片头片尾。
            if (curModel.isKindOfChatXmly()) {
                // Returns before any request, so the cache keeps its old entry for this album.
                return;
            }

            // Captured as final because the callback may arrive after later switches; the result
            // is still stored under this album id.
            final long albumId = album.getAlbumId();
            mAlbumId = albumId;
            Logger.i(TAG, "从网络获得跳过头尾信息");
            CommonRequestForMain.getTrackInfo(curSound, new IDataCallBack<Track>() {
                @Override
                public void onSuccess(Track trackInfo) {
                    if (trackInfo != null) {
                        // Compared before updateBaseInfoByTrack overwrites the current model,
                        // since the update would hide the change.
                        boolean isLikeStateChanged = NotificationLikeManager.INSTANCE.checkLikeStateChange(trackInfo, (Track)curModel);
                        // 刷新状态
                        ((Track) curModel).updateBaseInfoByTrack(trackInfo);
                        // 回调收藏状态
                        if (isLikeStateChanged) {
                            NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                        }

                        XmAdsManager.getInstance(XmPlayerService.getPlayerSrvice()).onTrackInfoUpdate(trackInfo);
                        SkipHeadTailModel skipHeadTailModel = new SkipHeadTailModel();
                        skipHeadTailModel.setTrackId(trackInfo.getDataId());
                        skipHeadTailModel.setAlbumId(albumId);
                        skipHeadTailModel.setHead(trackInfo.getHeadSkip());
                        skipHeadTailModel.setTail(trackInfo.getTailSkip());
                        skipHeadTailModel.setRecommendSkip(trackInfo.getRecommendSkip());
                        // Replaces the whole entry, dropping any head or tail set earlier through
                        // update.
                        mCache.put(albumId, skipHeadTailModel);
                        Logger.i(TAG, "设置跳过头尾信息：head=" + skipHeadTailModel.getHead() + ", tail=" + skipHeadTailModel.getTail());
                        requestSkipHeadTailFetched(skipHeadTailModel);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Logger.e(TAG, "失败，code=" + code + ", message=" + message);
                }
            });
        }
    }

    /**
     * Forwards the fresh model to the business dispatcher; a RemoteException is printed and
     * dropped.
     */
    private void requestSkipHeadTailFetched(SkipHeadTailModel skipHeadTailModel) {
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService != null) {
            try {
                IXmCommonBusinessDispatcher dispatcher = xmPlayerService.getIXmCommonBusinessDispatcher();
                if (dispatcher != null) {
                    dispatcher.onSkipHeadTailModelFetched(skipHeadTailModel);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {
        Logger.d("zimotag","onSoundPlayComplete");
        // In single loop the same sound replays without a switch, so the guards must be reset here
        // for the skips to repeat.
        if(XmPlayerService.getPlayerSrvice() != null&& XmPlayerService.getPlayerSrvice().getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP){
            headSkipped = false;
            tailSkipped = false;
        }
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        // Once both parts are done, the rest of the sound does no lookups.
        if (headSkipped && tailSkipped) {
            return;
        }
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService == null) {
            return;
        }
        PlayableModel curSound = xmPlayerService.getCurrPlayModel();

        if (curSound instanceof Track) {
            Track track = (Track) curSound;
            SubordinatedAlbum album = track.getAlbum();
            if (album == null) {
                return;
            }

            // The album id comes from the service's current model, not from the callback.
            skip(XmPlayerService.getPlayerSrvice(), album.getAlbumId(), currPos, duration);
        }
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int position) {

    }

    public boolean isHeadSkipped() {
        return headSkipped;
    }

    public boolean isTailSkipped() {
        return tailSkipped;
    }

    private static class HolderClass {
        /**
         * Created once, bound to the main looper, on the first obtainMainHandler call.
         */
        private static final Handler instance = new Handler(Looper.getMainLooper());
    }

    public static Handler obtainMainHandler() {
        return HolderClass.instance;
    }
}
