/*
 * Singleton that listens to the player service and fetches promotion data for the current track,
 * then hands that data to a lazily built sound manager. It registers its listeners through the
 * service life callback, and also at once if the service already exists, so init has to be called
 * before anything is heard. Each request first tries a five-entry, time-limited static cache. On a
 * miss, a per-track guard lets one network request through, and the response is cached, filtered
 * by customProcess, then processed phase by phase. Play start is forwarded to the sound manager.
 */
package com.ximalaya.ting.android.host.manager.statistic.promotion;

import com.ximalaya.ting.android.host.manager.statistic.promotion.sound.PromotionSoundManager;
import com.ximalaya.ting.android.host.model.promotion.PromotionModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.SendPlayStaticManager;
import com.ximalaya.ting.android.opensdk.player.playList.PlayListManager;
import com.ximalaya.ting.android.opensdk.player.service.IServiceLifeCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 目前只对有声播放
 */
public class PromotionCenterService implements  IXmPlayerBaseInfoRequestListener, IXmPlayerStatusListener {
    private static final String TAG = "PromotionCenterService";

    private PromotionSoundManager soundManager;
    /**
     * Remembers the track id of the last network request, so repeated calls for one track with no
     * other track requested in between reach the network only once.
     */
    private final Record record = new Record();
    /**
     * Holds the last id checked under skipAvoidDuplicate; getAndSet runs only when that flag is
     * true, because of short-circuiting, and it stores the new id even when the call then returns
     * early.
     */
    private final AtomicLong requestRecord = new AtomicLong(0);
    /**
     * MMKV key for the time the recommended-track scene was last sent, used to allow that scene at
     * most once per day.
     */
    private static final String KEY_RECOMMEND_TRACK_LAST_PLAY_PATCH_TIME = "key_recommend_track_last_play_patch_time";

    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * the JVM's class initialisation makes that creation thread safe.
     */
    public static PromotionCenterService getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private PromotionCenterService() { }



    /**
     * 播放器服务创建时注册监听，服务已存在时立即注册
     */
    public void init(){
        Logger.i(TAG, "PromotionCenterService init");
        // Adding the listeners on each service creation and removing them on destruction keeps
        // them attached across service restarts.
        XmPlayerService.addServiceLife(new IServiceLifeCallBack() {
            @Override
            public void onServiceCreate() {
                SendPlayStaticManager.FunctionForPlayProgress.addBaseInfoRequestListener(PromotionCenterService.this);
                XmPlayerService.addPlayerStatusListenerOnPlayProcees(PromotionCenterService.this);
            }

            @Override
            public void onServiceDestory() {
                SendPlayStaticManager.FunctionForPlayProgress.removeBaseInfoRequestListener(PromotionCenterService.this);
                XmPlayerService.removePlayerStatusListenerOnPlayProcess(PromotionCenterService.this);
            }
        });

        // Covers a service that is already running when init is called, so the listeners are
        // attached without waiting for a create callback.
        if(XmPlayerService.getPlayerSrvice() != null) {
            SendPlayStaticManager.FunctionForPlayProgress.addBaseInfoRequestListener(this);
            XmPlayerService.addPlayerStatusListenerOnPlayProcees(PromotionCenterService.this);
        }

        // Creates the sound manager up front so it exists before the first player callback uses
        // it.
        getSoundManager();
    }

    /**
     * @param playableModel      当前的数据
     * @param skipAvoidDuplicate true, 会避免同一个数据下重复的请求接口
     * @param trySyncFromCache   1、true 尝试从本地缓存里面获取数据并使用，命中缓存则不再请求
     *                           2、false 请求数据，并覆盖本地缓存数据
     */
    private void requestPromotionInfo(PlayableModel playableModel, boolean trySyncFromCache, boolean skipAvoidDuplicate) {
        Logger.d("SoundPatchSystem", "requestPromotionInfo type 11 " + trySyncFromCache + "  " + (null == playableModel ? 0 : playableModel.getDataId() ));

        // A null model returns at once. With skipAvoidDuplicate set, getAndSet stores the new id
        // and returns the old one, so a match means this track was just checked. For example, a
        // stored 42 and a switch to 42 returns, while a switch to 43 goes on and leaves 43 stored.
        if(null == playableModel || (skipAvoidDuplicate && playableModel.getDataId() == requestRecord.getAndSet(playableModel.getDataId()))) {
            return;
        }

        final long trackId = playableModel.getDataId();
        Logger.d("SoundPatchSystem", "requestPromotionInfo type "+ trySyncFromCache + "  " + trackId);

        // A valid cache hit is used and the method returns without touching record or the network,
        // even when the processed model has no phases.
        if (trySyncFromCache) {
            PromotionModel promotionModel = PromotionInfoCacheHelper.tryToGetPromotionModelFromCache(trackId);
            if (null != promotionModel) {
                // customProcess may return null or an empty model, in which case nothing is
                // processed.
                PromotionModel processedModel = getSoundManager().customProcess(promotionModel, playableModel);
                if (null != processedModel && !ToolUtil.isEmptyCollects(processedModel.phasedModels)) {
                    getSoundManager().processPromotionItems(playableModel, trackId, processedModel.phasedModels);
                }
                return ;
            }
        }

        /*
        1.同个track只走单一请求
         */
        if(record.compareAndSet(trackId)) {

            // listenScene stays 0 unless a case below sets it, so a model that is not a Track
            // always sends 0.
            int listenScene = 0;
            if (playableModel instanceof Track) {
                Track track = ((Track) playableModel);
                // For play source 31, the channel scene type is mapped: 0 gives 1, 1 or 2 give 2,
                // and -99 gives 3. Any other type leaves 0.
                if (31 == track.getPlaySource()) {
                    if (0 == track.getChannelSceneType()) {
                        listenScene = 1;
                    } else if (1 == track.getChannelSceneType() || 2 == track.getChannelSceneType()) {
                        listenScene = 2;
                    } else if (-99 == track.getChannelSceneType()) {
                        listenScene = 3;
                    }
                }else{
                    // Otherwise, a recommended sound whose id is positive and equals the play
                    // list's recommend track id may get scene 5, subject to the one-day gap
                    // checked below.
                    if (track.isRecommendSound() && track.getDataId() > 0 &&
                    track.getDataId() == PlayListManager.INSTANCE.getRecommendTrackId()) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long lastPlayTime = MMKVUtil.getInstance().getLong(KEY_RECOMMEND_TRACK_LAST_PLAY_PATCH_TIME, 0);
                        Logger.d(TAG, "recommend sound, check can play sound patch");
                        // 1000*60*60*24 is 86,400,000 ms, one day. With a last time 3 hours ago
                        // the gap is 10,800,000, so the scene stays 0. Because of abs, a stored
                        // time a day or more in the future also passes.
                        if (Math.abs(lastPlayTime - currentTimeMillis) >= 1000 * 60 * 60 * 24) {
                            Logger.d(TAG,"recommend sound, can play sound patch, time: " + currentTimeMillis + ", lastTime: " + lastPlayTime );
                            listenScene = 5;
                            // The timestamp is saved before the request is made, so the next
                            // day-long window starts now whatever the response turns out to be.
                            MMKVUtil.getInstance().saveLong(KEY_RECOMMEND_TRACK_LAST_PLAY_PATCH_TIME, currentTimeMillis);
                        }
                    }
                }


            }

            /*
            2
             从服务器获取数据
             */
            PromotionNetManager.requestPromotionInfo(trackId,listenScene, new IDataCallBack<PromotionModel>() {
                private final long fTrackId = trackId;
                private final PlayableModel fPlayableModel = playableModel;

                @Override
                public void onSuccess(PromotionModel promotionModel) {
                    /*
                     * 记录缓存
                     */
                    PromotionInfoCacheHelper.recordNewPromotionModelCache(fTrackId, promotionModel);

                    // The raw response is cached before customProcess runs, so a later cache hit
                    // passes it through customProcess again with that call's playable model.
                    PromotionModel processedModel = getSoundManager().customProcess(promotionModel, fPlayableModel);
                    if (null != processedModel && !ToolUtil.isEmptyCollects(processedModel.phasedModels)) {
                        getSoundManager().processPromotionItems(fPlayableModel, fTrackId,processedModel.phasedModels);
                    }
                }

                // Errors are ignored. Since record already holds this track id, no retry happens
                // for it until another track has been requested.
                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }


    /**
     * Created on first use without synchronisation. init calls this method so that the field is
     * set early.
     */
    private PromotionSoundManager getSoundManager(){
        if(null == soundManager){
            soundManager = new PromotionSoundManager();
        }
        return soundManager;
    }

    @Override
    public void onTrackBaseInfoBackSuccess(Track sound) {
         // Base info arrival uses the cache but skips the duplicate check, so it runs even when
         // onSoundSwitch has just checked the same id.
         requestPromotionInfo(sound, true, false);
    }

    @Override
    public void onTrackBaseInfoBackError(BaseInfoOnErrorModel onErrorModel) {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
        // A track switch applies the duplicate check, so repeated switch events for one id trigger
        // only one lookup.
        requestPromotionInfo(newModel, true, true);
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onPlayStart() {
        // Only play start is forwarded to the sound manager; the other status callbacks do nothing
        // here.
        getSoundManager().onPlayStart();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    private static class SingletonHolder{
        private static final PromotionCenterService INSTANCE = new PromotionCenterService();
    }

    /**
     * 若播放歌曲的id不变，则不再触发请求
     */
    private static class Record{
        /**
         * Starts at 0, so a track id of 0 never passes until some other id has been stored.
         */
        private long trackId = 0;
        /**
         * Stores the id and returns true when it differs from the stored one; returns false and
         * leaves the stored id unchanged when they match.
         */
        public boolean compareAndSet(long trackId) {
            if(this.trackId != trackId) {
                this.trackId = trackId;
                return true;
            }else{
                return false;
            }

        }
    }

    /**
     * 缓存重复使用数据
     */
    private static class PromotionInfoCacheHelper{
        /**
         * A put can briefly leave six entries before recordNewPromotionModelCache evicts the
         * oldest one.
         */
        private final static int MAX_CACHE_SIZE = 5;
        /**
         * The constructor argument only sizes the map's initial table; the five-entry limit is
         * kept by the eviction code.
         */
        private final static Map<Long, PromotionModel> CACHE_MAP = new ConcurrentHashMap(MAX_CACHE_SIZE);
        /**
         * Gives each cached model a rising insertion index, which the eviction scan uses to find
         * the oldest entry.
         */
        private static final AtomicLong INDEX_CREATOR = new AtomicLong(0);

        /**
         * 尝试从缓存里面读取数据使用
         */
        public static PromotionModel tryToGetPromotionModelFromCache(long trackId) {
            PromotionModel promotionModel = CACHE_MAP.get(trackId);
            if(null != promotionModel){
                long current = System.currentTimeMillis();
                // An entry older than MAX_VALID_TIME_FOR_CACHE, measured from its init time, is
                // removed and treated as a miss.
                if((PromotionModel.MAX_VALID_TIME_FOR_CACHE >= (current - promotionModel.getInitTimeForCache()))){
                    return promotionModel;
                }else{
                    CACHE_MAP.remove(trackId);
                }
            }
            return null;
        }

        /**
         * 记录缓存，超出上限时移除最早记录的数据
         */
        public static void recordNewPromotionModelCache(long trackId, PromotionModel promotionModel) {
            // Negative track ids and null models are not cached; an id of 0 is accepted.
            if(0 <= trackId && null != promotionModel){
                // Recording a track again overwrites its entry and gives it the newest index.
                promotionModel.setCacheIndex(INDEX_CREATOR.getAndIncrement());
                CACHE_MAP.put(trackId,  promotionModel);
                // When over the limit, a full scan finds the smallest index. For example, six
                // entries with indices 3 to 8 lose the one with index 3.
                if(CACHE_MAP.size() > MAX_CACHE_SIZE){
                    long minId = -1;
                    long minIndex = Long.MAX_VALUE;
                    Iterator<Long> iterator = CACHE_MAP.keySet().iterator();
                    while (iterator.hasNext()){
                        long key = iterator.next();
                        PromotionModel cacheData = CACHE_MAP.get(key);
                        // A key whose value disappeared during the scan is removed, and the method
                        // returns without evicting anything else.
                        if(null == cacheData) {
                            CACHE_MAP.remove(key);
                            return;
                        }

                        if(cacheData.getCacheIndex() < minIndex){
                            minIndex = cacheData.getCacheIndex();
                            minId = key;
                        }
                    }
                    // Only a positive minId is removed, so if the oldest entry belongs to track 0
                    // nothing is evicted on this call.
                    if(0 < minId) {
                        CACHE_MAP.remove(minId);
                    }
                }
            }

        }


    }

}
