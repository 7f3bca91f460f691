/*
 * Declares the whole call surface of the player service: playback and surfaces, the play list and
 * its pages, history, ads and sound patches, a keyed mix player, the timed stop and sound effects,
 * plus a Stub base that implementations extend. Every method declares the checked RemoteException,
 * so each caller must catch or rethrow it even when the call stays in one process. An
 * implementation extends Stub, whose constructor attaches it to its own binder under DESCRIPTOR.
 * Code holding that binder gets the implementation back with Stub.asInterface. The listener-typed
 * parameters let clients receive events the service sends back.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IInterface;
import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.ad.AdPreviewModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.configure.ConfigWrapItem;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.SimpleSoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.model.task.TaskStatusInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.xdcs.CdnConfigModel;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundEffectStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixTrack;
import com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerManager;
import com.ximalaya.ting.android.opensdk.player.ubt.IUbtSourceSynchronizer;
import com.ximalaya.ting.android.opensdk.player.ubt.UbtSourceProvider;
import java.util.List;
import java.util.Map;

/**
 * The player service's call interface, in the binder-interface form (interface + Stub). In this
 * app the player runs in-process; {@link Stub#asInterface} hands back an IXmPlayer that a binder
 * carries locally (see {@link IXmPlayerOptimizationImplNew}, a wrapper over one), or null.
 */
public interface IXmPlayer extends IInterface {
    /**
     * bindSurface and removeSurface name the Surface involved, while releaseSurface takes none.
     * All three hand back a boolean result rather than throwing on a refused surface.
     */
    boolean bindSurface(Surface surface) throws RemoteException;

    long getPlayDurationById(String albumId) throws RemoteException;

    void onVideoPlayPause() throws RemoteException;

    void onVideoPlayStart() throws RemoteException;

    void playNext(boolean allowPlayAd) throws RemoteException;

    void playPre(boolean allowPlayAd) throws RemoteException;

    boolean releaseSurface() throws RemoteException;

    boolean removeSurface(Surface surface) throws RemoteException;

    void setFlvLoadControl(boolean needShortFlv) throws RemoteException;

    void setFlvtype(int flvtype) throws RemoteException;

    void setVideoMode(boolean isVideoMode) throws RemoteException;

    /**
     * Play list entries are addressed in two ways: by int index (play, setPlayIndex, getTrack,
     * removeListByIndex) and by long track id (playByTrackId, removeListByTrackId, getTrackIndex).
     * getTrackIndex is the call here that turns an id into an int.
     */
    void play(int index) throws RemoteException;

    void playByTrackId(long trackId) throws RemoteException;

    void setPlayIndex(int index) throws RemoteException;

    void startPlay() throws RemoteException;

    void pausePlay() throws RemoteException;

    boolean isCurEffectConfigCanUsed() throws RemoteException;

    void pausePlayAndCloseNotification() throws RemoteException;

    void reShowClosedNotification() throws RemoteException;

    void stopPlay() throws RemoteException;

    /**
     * Positions cross as int here and in getDuration and getPlayCurrPosition, but as long in
     * getCurrentPosInner and getCurrentTrackPlayedDuration. A long from those calls must be
     * narrowed before it is passed to seekTo.
     */
    void seekTo(int ms) throws RemoteException;

    boolean isOnlineSource() throws RemoteException;

    boolean hasPreSound() throws RemoteException;

    boolean hasNextSound() throws RemoteException;

    int getPlayerStatus() throws RemoteException;

    int getCurrIndex() throws RemoteException;

    int getDuration() throws RemoteException;

    int getPlayCurrPosition() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isAdsActive() throws RemoteException;

    /**
     * The two list updaters that follow return a boolean result, but
     * updateTrackDownloadUrlInPlayList returns nothing, so its caller gets no outcome back.
     */
    void updateTrackDownloadUrlInPlayList(Track track) throws RemoteException;

    boolean updateTrackInPlayList(Track track) throws RemoteException;

    boolean updateTrackListInPlayList(List<Track> tracks) throws RemoteException;

    Track getTrack(int index) throws RemoteException;

    Radio getRadio() throws RemoteException;

    int getPlaySourceType() throws RemoteException;

    /**
     * Play mode crosses as a String in both directions. The setter and the getter must agree on
     * the spelling, because the signature does not restrict the values.
     */
    void setPlayMode(String currModel) throws RemoteException;

    String getPlayMode() throws RemoteException;

    void setPageSize(int size) throws RemoteException;

    /**
     * The parameters travel as a raw Map next to the tracks. getParam and getOriginParams also
     * return raw Maps, so callers cast keys and values themselves.
     */
    void setPlayList(Map param, List<Track> trackList) throws RemoteException;

    void addPlayList(List<Track> tracks) throws RemoteException;

    void insertPlayListForCurTrackNextPosition(List<Track> trackList) throws RemoteException;

    void playRadio(Radio radio) throws RemoteException;

    List<Track> getPlayList(int page) throws RemoteException;

    Map getParam() throws RemoteException;

    Map getOriginParams() throws RemoteException;

    int getPlayListSize() throws RemoteException;

    void clearPlayCache() throws RemoteException;

    void setNotification(int id, Notification notification) throws RemoteException;

    void setAppSecret(String appSecret) throws RemoteException;

    void setCanPlayOneKeyPatch(boolean canPlayOneKeyPatch) throws RemoteException;

    void setCanPlayEndPlayRecommendPatch(boolean canPlayEndPlayRecommendPatch) throws RemoteException;

    /**
     * Player and ads listeners each have a matching unregister call taking the same type. Keep the
     * registered object so the same object can be passed back when unregistering.
     */
    void registePlayerListener(IXmPlayerEventDispatcher listener) throws RemoteException;

    void unregistePlayerListener(IXmPlayerEventDispatcher listener) throws RemoteException;

    void registeAdsListener(IXmAdsEventDispatcher listener) throws RemoteException;

    void unregisteAdsListener(IXmAdsEventDispatcher listener) throws RemoteException;

    /**
     * This registration has no unregister counterpart in this interface. The same is true of
     * registePlayHistoryListener, registerSoundPatchStateListener, registerBaseInfoListener,
     * registerFreeListenTimeListener and registerSoundEffectStatusListener.
     */
    void registeCommonBusinessListener(IXmCommonBusinessDispatcher listener) throws RemoteException;

    /**
     * Both page loaders return nothing. IXmDataCallback, given to setPlayListChangeListener, is
     * the callback type in this interface that carries a loaded track list, along with its hasMore
     * and isCache flags.
     */
    void getNextPlayList() throws RemoteException;

    void getPrePlayList() throws RemoteException;

    void setPlayListChangeListener(IXmDataCallback listener) throws RemoteException;

    boolean permutePlayList() throws RemoteException;

    boolean getPlayListOrder() throws RemoteException;

    String getCurPlayUrl() throws RemoteException;

    void tracePushGuardFlag(boolean flag) throws RemoteException;

    boolean getPushGuardFlag() throws RemoteException;

    void change2RecommendListForPush(boolean flag) throws RemoteException;

    void setDLNAState(boolean isDLNAState) throws RemoteException;

    boolean isDLNAState() throws RemoteException;

    void needContinuePlay(boolean flag) throws RemoteException;

    void setRecordModel(RecordModel recordModel) throws RemoteException;

    void setVolume(float volumLeft, float volumRight) throws RemoteException;

    float getVolume() throws RemoteException;

    void setPlayCdnConfigureModel(CdnConfigModel cdnConfigModel) throws RemoteException;

    void resetPlayList() throws RemoteException;

    void resetPlayListForRestoreToMainPlayer() throws RemoteException;

    void removeListByIndex(int index) throws RemoteException;

    void removeListByTrackId(long trackId) throws RemoteException;

    /**
     * History reads take and return ids and positions as String (getHistoryPos,
     * getLastPlayTrackInAlbum), while setHistoryPosById takes a long id and an int position.
     * Callers convert between the two forms themselves.
     */
    String getHistoryPos(String historyId) throws RemoteException;

    void setHistoryPosById(long trackId, int playPosition) throws RemoteException;

    String getLastPlayTrackInAlbum(String albumId) throws RemoteException;

    void setPlayerProcessRequestEnvironment(int environmentType) throws RemoteException;

    void updateLoginInfoOnChange(boolean isLogin) throws RemoteException;

    void updateXmPlayResource(String encrptyId) throws RemoteException;

    void updateXmResourceParams(Map params) throws RemoteException;

    /**
     * Speed is a float both ways, as setTempo and getTempo.
     */
    void setTempo(float speed) throws RemoteException;

    void requestSoundAd(boolean isNeedPlayPre) throws RemoteException;

    void pausePlayInMillis(long millisInFuture) throws RemoteException;

    boolean isAdPlaying() throws RemoteException;

    boolean isAdPause() throws RemoteException;

    boolean isTrackPlaying() throws RemoteException;

    boolean isPlayingConsiderMixPlayer() throws RemoteException;

    boolean haveNextPlayList() throws RemoteException;

    boolean havePrePlayList() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    void setProxyNew(Config confg) throws RemoteException;

    void exitSoundAd() throws RemoteException;

    boolean isLoading() throws RemoteException;

    int getTrackIndex(long trackId) throws RemoteException;

    void syncCloudHistory(boolean isNeedToPull) throws RemoteException;

    void clearAllPlayHistory(boolean isDeleteCloud) throws RemoteException;

    void deletePlayHistory(HistoryModel history) throws RemoteException;

    void batchDeleteHistory(List<HistoryModel> deleteList) throws RemoteException;

    void markAllHistoryDeleted(boolean onlyRadio) throws RemoteException;

    void deleteRadioHistory(Radio radio) throws RemoteException;

    Track getTrackByHistory(long trackId) throws RemoteException;

    Radio getHistoryInfoByRadioID(long radioId) throws RemoteException;

    List<HistoryModel> getTrackList() throws RemoteException;

    /**
     * getTrackList takes no size, while getTrackListHis takes a page size. Both return
     * HistoryModel lists, and getTrackByHistory and getHistoryModelByHistory look entries up by a
     * long track id.
     */
    List<HistoryModel> getTrackListHis(int pageSize) throws RemoteException;

    List<Radio> getHisRadioList() throws RemoteException;

    void setSkipNextPlayedSound(boolean skipNextPlayedSound) throws RemoteException;

    void clearPlayList() throws RemoteException;

    void registePlayHistoryListener(IXmPlayHistoryListener listener) throws RemoteException;

    int getAlbumSortByAlbumId(long albumId) throws RemoteException;

    void putAlbumSortByAlbumId(long albumId, int type) throws RemoteException;

    int getHistoryTrackListSize() throws RemoteException;

    void clearAllLocalHistory() throws RemoteException;

    void setPlayFragmentIsShowing(boolean isShowing) throws RemoteException;

    void resetPlayer() throws RemoteException;

    void setCheckAdContent(boolean willCheck) throws RemoteException;

    void onVideoAdCompleted(int curPos, int duration) throws RemoteException;

    void onVideoAdPlayStart(boolean isCacheFile) throws RemoteException;

    void insertPlayListHead(List<Track> list) throws RemoteException;

    long getCurrentTrackPlayedDuration() throws RemoteException;

    void setFreeFlowType(int type) throws RemoteException;

    void setIsUsingFreeFlow(boolean isUsingFreeFlow) throws RemoteException;

    void setIsFullScreenDoc(boolean isFullScreenDoc) throws RemoteException;

    void setPlayerScene(int playerScene) throws RemoteException;

    void setIsNewPlayPage(boolean isNewPlayPage) throws RemoteException;

    void onCoverAdClose(boolean isUserClose) throws RemoteException;

    void putSoundHistory(Track track) throws RemoteException;

    void saveSoundHistoryPos(long soundId, int pos) throws RemoteException;

    void onVideoPlayEnd(Track track, int progressSeconds, int totalLength) throws RemoteException;

    void onSwitchInAudio(int lastProgressSec) throws RemoteException;

    void onSwitchOutAudio(int progressSeconds) throws RemoteException;

    Map getDubPlayStatistics() throws RemoteException;

    void setTrackToNext(Track track) throws RemoteException;

    void putTrackAfterTarget(long targetTrackId, Track track) throws RemoteException;

    /**
     * FLV data reaches the client through the IXmFlvDataCallback given here, one callback object
     * per call.
     */
    void setFlvDataCallBack(IXmFlvDataCallback flvDataCallback) throws RemoteException;

    int getTrackBufferPercentage() throws RemoteException;

    void setNotificationType(int type) throws RemoteException;

    void setCurAdVideoPlayCurPos(int progressMs, int videoDurationMs) throws RemoteException;

    void stopCurrentSoundAd() throws RemoteException;

    void setNotificationAfterKilled() throws RemoteException;

    void setMediaSessionBgViewShow(boolean isShow) throws RemoteException;

    void continueToPlayToListenTrack(boolean beforePlay) throws RemoteException;

    void ignorePlayerToListenLogic(boolean need) throws RemoteException;

    boolean getContinueToPlayToListenTrack() throws RemoteException;

    int getCurrentPlayMethod() throws RemoteException;

    void beforePlayToListen(boolean beforeListen) throws RemoteException;

    Track getCurTrack() throws RemoteException;

    void setAutoPlayAfterGetPlayUrl(boolean autoPlayAfterGetPlayUrl) throws RemoteException;

    void setVolumeBalance(boolean isOpen) throws RemoteException;

    void setAudioFocusAtStartStateAtTransient() throws RemoteException;

    void setLoggerEnable(boolean enable, boolean playerLogEnable) throws RemoteException;

    void setContinuePlayWhileAuditionTrackPlayComplete(boolean continuePlay) throws RemoteException;

    boolean isContinuePlayWhileAuditionTrackPlayComplete() throws RemoteException;

    void setNetMonitorEnable(boolean enable) throws RemoteException;

    float getTempo() throws RemoteException;

    void setPageId(int pageId) throws RemoteException;

    /**
     * This no-argument pair brackets the mix-player calls below. Neither takes a key.
     */
    void createMixPlayerService() throws RemoteException;

    void destroyMixPlayerService() throws RemoteException;

    /**
     * Each mix-player call after this one picks a player by a double key, the same type
     * newMixPlayer takes and getMixPlayerKeys lists as a raw List. stopMixDelay,
     * getDelayMillsInfo, getMixCurPercent, getMixPlayTrack, clearMixPlayTrack, isMixerPlaying,
     * playMixerPlayer and pauseMixerPlayer take no key.
     */
    void newMixPlayer(double key) throws RemoteException;

    void setMixConfig(Map config) throws RemoteException;

    void setMixDataSource(double key, String dataSource) throws RemoteException;

    void setMixDataSourceInfo(Map map, double key) throws RemoteException;

    Map getMixDataSourceInfo(double key) throws RemoteException;

    void setMixVolume(double key, float leftVolume, float rightVolume) throws RemoteException;

    void setMixLooper(double key, boolean isLooping) throws RemoteException;

    void setMixSpeed(double key, float speed) throws RemoteException;

    void startMixPlayer(double key) throws RemoteException;

    void pauseMixPlayer(double key) throws RemoteException;

    /**
     * This call takes a long delay, not a player key, so it does not select one mix player.
     */
    void stopMixDelay(long delay) throws RemoteException;

    void seekToMixPlayer(double key, int seekPosMs) throws RemoteException;

    void stopMixPlayer(double key) throws RemoteException;

    void setMixStartPosition(double key, int s) throws RemoteException;

    /**
     * Mix position and duration come back as long, while setMixStartPosition and seekToMixPlayer
     * take int. Narrow a returned long before seeking with it.
     */
    long getMixCurPosition(double key) throws RemoteException;

    long getMixDuration(double key) throws RemoteException;

    Map getDelayMillsInfo() throws RemoteException;

    int getMixCurPercent() throws RemoteException;

    List getMixPlayerKeys() throws RemoteException;

    String getMixPlaySource(double key) throws RemoteException;

    MixTrack getMixPlayTrack() throws RemoteException;

    void clearMixPlayTrack() throws RemoteException;

    boolean isMixPlaying(double key) throws RemoteException;

    boolean isMixerPlaying() throws RemoteException;

    void playMixerPlayer() throws RemoteException;

    void pauseMixerPlayer() throws RemoteException;

    void releaseMixPlayer(double key) throws RemoteException;

    void registeMixPlayerListener(IMixPlayerEventDispatcher listener) throws RemoteException;

    void unregisteMixPlayerListener(IMixPlayerEventDispatcher listener) throws RemoteException;

    void configureItem(ConfigWrapItem configWrapItem) throws RemoteException;

    void notifyFestivalTaskService(TaskStatusInfo info) throws RemoteException;

    void setPreviewAdSource(AdPreviewModel adPreviewModel) throws RemoteException;

    void setChannelJumpOver(boolean jumpOver) throws RemoteException;

    void setValueToPlayProcess(String key, String value) throws RemoteException;

    void updateOnGetListenTime() throws RemoteException;

    void updateSkipHeadTail(long albumId, int skipHead, int skipTail) throws RemoteException;

    void setTrackPlayQualityLevel(int trackQuality) throws RemoteException;

    void setTrackByTimbreType(String timbreType, boolean doChange) throws RemoteException;

    void setCommercialSoundPatchWorkMode(int spWorkMode) throws RemoteException;

    /**
     * The registration and the play call share the int spType, so a patch is played by the same
     * type value it was registered under.
     */
    void registerCommercialSoundPatch(int spType, SimpleSoundPatchInfo simpleInfo) throws RemoteException;

    void playCommercialSoundPatchByType(int spType, String reportJson) throws RemoteException;

    boolean isPlayingCommercialSoundPatch() throws RemoteException;

    boolean needBlockPlayNextOrPrevBtn() throws RemoteException;

    void stopCommercialSoundPatch() throws RemoteException;

    void resetCommercialSoundPatchOnVideoAdPlay() throws RemoteException;

    /**
     * Sound patches are added, appended and removed as SoundPatchInfo objects. stopSoundPatch
     * takes no argument.
     */
    void addSoundPatch(SoundPatchInfo soundPatchInfo) throws RemoteException;

    void appendSoundPatch(SoundPatchInfo loadMoreSoundPatchInfo) throws RemoteException;

    void removeSoundPatch(SoundPatchInfo soundPatchInfo) throws RemoteException;

    void stopSoundPatch() throws RemoteException;

    void registerSoundPatchStateListener(ISoundPatchStatusDispatcher dispatch) throws RemoteException;

    void registerBaseInfoListener(IXmPlayerBaseInfoRequestDispatcher dispatch) throws RemoteException;

    void playFreeListenTimeRunOutSoundPatch(boolean isForceUseOnScreenSoundPatch) throws RemoteException;

    void startAllDayListenTimeOutCountDown() throws RemoteException;

    Track getNextTrack() throws RemoteException;

    Track getPreTrack() throws RemoteException;

    /**
     * The limit and the listen time are plain ints: setLimitTime and getLimitTime, addListenTime
     * and getListenTime. clearAllListenTime resets the listen time without an argument.
     */
    int getLimitTime() throws RemoteException;

    void setLimitTime(int limitTime) throws RemoteException;

    void registerFreeListenTimeListener(IXmPlayerFreeListenTimeListener listener) throws RemoteException;

    int getListenTime() throws RemoteException;

    void addListenTime(int listenTime) throws RemoteException;

    void clearAllListenTime() throws RemoteException;

    List<Advertis> getForwardAd() throws RemoteException;

    void setPlayScene(int playScene) throws RemoteException;

    AdvertisList getCurSoundAdList() throws RemoteException;

    Advertis getCurSoundAd() throws RemoteException;

    void setCurAdSoundType(int type) throws RemoteException;

    void setCurAdHasDoneRtb(long adId) throws RemoteException;

    int getPlayScene() throws RemoteException;

    void useStatusChange(boolean login, boolean isVip) throws RemoteException;

    int getTrackSkipTailFromCache(long albumId) throws RemoteException;

    void updateSubscribeStatus(long albumId, boolean isSubcribe) throws RemoteException;

    void updateTrackCollectStatus(long trackId, boolean isSubcribe) throws RemoteException;

    void updateTrackDailyNewsModel(Track track) throws RemoteException;

    void updateTrackDailyVoteVOModel(Track track) throws RemoteException;

    void setElderlyMode(boolean enable) throws RemoteException;

    void changeNotificationStyle(int style) throws RemoteException;

    void updateDecoderState() throws RemoteException;

    void onElderlyModelChange() throws RemoteException;

    void onAccessibilityModeChange() throws RemoteException;

    void onVideoAdShow(boolean cacheSuccess) throws RemoteException;

    boolean canSoundAdDuringRequest(boolean isPlayPre) throws RemoteException;

    boolean isCurTrackNeedPauseAtDesPos() throws RemoteException;

    void initXiMaPipePush() throws RemoteException;

    void setCurTrackNeedPauseAtDesPos(boolean isNeed, int desPos) throws RemoteException;

    boolean isCurTrackNeedLoadPlayCompleteData() throws RemoteException;

    void preDownloadFile(String filePath) throws RemoteException;

    /**
     * Timed-stop progress reaches the client through the IXmPlanTerminateListener set here.
     */
    void setPlanTerminateListener(IXmPlanTerminateListener listener) throws RemoteException;

    String getPlanTerminateContinueStr() throws RemoteException;

    /**
     * The returned array has no length fixed by the signature. Check its length before indexing
     * it.
     */
    int[] getLastPlanTerminateType() throws RemoteException;

    void setPlanTerminateMode(int mode) throws RemoteException;

    /**
     * Two ways to start the timer: startPlanTerminateTimer takes an int play count, and
     * startPlanTerminateCustomTimer takes a long time.
     */
    void startPlanTerminateTimer(int playCount) throws RemoteException;

    void startPlanTerminateCustomTimer(long time) throws RemoteException;

    int getPlanTerminatePlayTimes() throws RemoteException;

    int getPlanTerminateTimerType() throws RemoteException;

    void planTerminateCountDown() throws RemoteException;

    void planTerminateReset() throws RemoteException;

    void planTerminateRelease() throws RemoteException;

    void planTerminateForceCancel() throws RemoteException;

    void tryToStartFreeListenTerminator() throws RemoteException;

    void setUnlockTimeOutSoundPatchUrl(String url) throws RemoteException;

    void updateUnlockPermissionExpireSecond(long newPermissionExpireSecond, long newLocalBaseTimeStamp) throws RemoteException;

    void setUbtSourceSynchronizer(IUbtSourceSynchronizer ubtSourceSynchronizer) throws RemoteException;

    void onUbtSourceChanged(String ubtSource) throws RemoteException;

    HistoryModel getHistoryModelByHistory(long trackId) throws RemoteException;

    void updateAdFreeData() throws RemoteException;

    void stagePlayList() throws RemoteException;

    boolean isInRecommendPlayList() throws RemoteException;

    long getCurrentPosInner() throws RemoteException;

    int getFirstFromPushGuard() throws RemoteException;

    void registerSoundEffectStatusListener(ISoundEffectStatusDispatcher dispatch) throws RemoteException;

    /**
     * Reading the initial effect takes a long track id and a flag. useSoundEffect reports a
     * boolean outcome, and resetToNormalSoundEffect takes nothing.
     */
    SoundEffectInfo requireInitialSoundEffectInfo(long trackId, boolean isSp) throws RemoteException;

    boolean useSoundEffect(int soundEffectId, long themeId, String effectConfigPath) throws RemoteException;

    void resetToNormalSoundEffect() throws RemoteException;

    /**
     * Base of an in-process implementation: attaches itself to its binder under
     * {@link #DESCRIPTOR}, so asInterface finds it again from the binder.
     */
    abstract class Stub extends Binder implements IXmPlayer {
        /**
         * attachInterface and queryLocalInterface must use this exact string. If the two strings
         * differ, asInterface returns null for every binder.
         */
        public static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmPlayer";

        public Stub() {
            // Registering here is what lets queryLocalInterface on this binder return this object.
            // Without it, asInterface would give null even for a local Stub.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The IXmPlayer carried by this binder, or null when the binder carries none (e.g. a
         * binder from another process: the app has no cross-process player proxy).
         */
        public static IXmPlayer asInterface(IBinder obj) {
            // A null binder gives a null player rather than an exception.
            if (obj == null) {
                return null;
            }
            // For a local Binder this returns the object attached under DESCRIPTOR. For a proxy
            // from another process, queryLocalInterface returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof also rejects a null result, as well as any object attached under the same
            // descriptor that is not an IXmPlayer.
            if (iin instanceof IXmPlayer) {
                return (IXmPlayer) iin;
            }
            // Callers must null-check the result before calling any player method.
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder. For a Stub s, Stub.asInterface(s.asBinder()) passes
            // through queryLocalInterface and returns s itself.
            return this;
        }
    }
}
