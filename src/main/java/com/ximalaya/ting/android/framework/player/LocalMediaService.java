/*
 * Gives default, mostly empty behavior for the player's status callbacks and its common business
 * hooks. init registers the instance on an XmPlayerManager as both status listener and business
 * handle, and it must run first, since onSoundSwitch and saveModel only log while no context is
 * set. Most query methods return null, false or 0. The exceptions are isUseNewPlayFragment and
 * onError, which return true, and getDownloadPlayPath, which asks the router's download service.
 * Subclasses can read mContext, mPlayerManager and mCurModel.
 */
package com.ximalaya.ting.android.framework.player;

import android.content.Context;

import com.ximalaya.ting.android.downloadservice.base.IDownloadService;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessHandle;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

/**
 *  业务接口的空实现
 */
public class LocalMediaService implements IXmPlayerStatusListener, IXmCommonBusinessHandle {

    public static String TAG = "LocalMediaService";
    protected Context mContext;
    protected XmPlayerManager mPlayerManager;
    /**
     * Holds the newSound of the latest onSoundSwitch after init. It is null until then, and a
     * switch to null sets it back to null.
     */
    protected PlayableModel mCurModel;


    public LocalMediaService() {
    }

    /**
     * Stores the application context instead of the given one, so an Activity passed here is not
     * retained. A null context or playerManager throws NullPointerException.
     */
    public void init(Context context, XmPlayerManager playerManager) {
        mContext = context.getApplicationContext();
        mPlayerManager = playerManager;
        // After these two calls the player reaches the overrides below for status events and
        // business queries.
        mPlayerManager.addPlayerStatusListener(this);
        mPlayerManager.setCommonBusinessHandle(this);
    }

    @Override
    public String queryConfigCenter(int namespace, String key, String value) {
        return null;
    }

    @Override
    public boolean isPlayFragmentForeground() {
        return false;
    }

    @Override
    public boolean isUseNewPlayFragment() {
        return true;
    }

    /**
     * 批量上报广告信息
     */
    @Override
    public void batchAdRecord(List adInfoList, List directedAdvertis) {

    }

    @Override
    public String getDownloadPlayPath(Track track) {
        // Looks up IDownloadService through RouterServiceManager on every call. If no service is
        // registered and getService yields null, this throws NullPointerException.
        return RouterServiceManager.getInstance().getService(IDownloadService.class).getDownloadSavePath(track);

    }

    @Override
    public void callForTraceMarkPoint(int key, String value) {

    }

    @Override
    public String getNewTicket(int type) {
        return null;
    }

    /**
     * 声音准备完成时调用
     */
    @Override
    public void onSoundPrepared() {

    }

    /**
     * 播放进度改变的时候调用
     *
     * @param currPos  当前位置
     * @param duration 总时长
     */
    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    /**
     * 播放停止的时候调用
     */
    @Override
    public void onPlayStop() {

    }

    /**
     * 声音开始播放的时候调用
     */
    @Override
    public void onPlayStart() {

    }

    /**
     * 声音暂停的时候调用
     */
    @Override
    public void onPlayPause() {

    }

    /**
     * 播放出错了的时候调用
     *
     * @param exception 播放的异常信息的包裹类
     */
    @Override
    public boolean onError(XmPlayerException exception) {
        // Returns true for every exception without looking at it.
        return true;
    }

    /**
     * 声音播放完成的时候调用
     */
    @Override
    public void onSoundPlayComplete() {

    }

    /**
     * 播放器缓冲中
     *
     * @param percent
     */
    @Override
    public void onBufferProgress(int percent) {

    }

    /**
     * 播放器缓冲结束
     */
    @Override
    public void onBufferingStop() {

    }

    /**
     * 播放器开始缓冲
     */
    @Override
    public void onBufferingStart() {

    }

    /**
     * 声音切换时返回状态
     *
     * @param oldSound
     * @param newSound
     */
    @Override
    public void onSoundSwitch(PlayableModel oldSound, PlayableModel newSound) {
        // Before init, mContext is null, so a switch is only logged and mCurModel keeps its old
        // value.
        if (mContext == null) {
            Logger.d("TAG", "LocalMediaService shall init first");
            return;
        }
        // saveModel runs before the field update, so during it mCurModel still holds the previous
        // sound.
        saveModel(newSound);
        this.mCurModel = newSound;
    }

    /**
     * 存放播放数据
     *
     * @param model
     */
    private void saveModel(PlayableModel model) {
        if (mContext == null) {
            Logger.d("TAG", "LocalMediaService shall init first");
            return;
        }
        if (model == null) {
            return;
        }
        // The kind check is case-insensitive and guards the cast, so a model of another kind never
        // reaches the cast to Track.
        if ("track".equalsIgnoreCase(model.getKind()) && ((Track) model).getAlbum() == null) {

        }
    }

    @Override
    public boolean userIsVip() {
        return false;
    }

    @Override
    public boolean isPlayingFreeListenAd() {
        return false;
    }

    @Override
    public void notifyFreeListenTimeOut() {

    }

    @Override
    public boolean lockScreenActivityIsShowing() {
        return false;
    }

    @Override
    public void isOldTrackDownload(Track sound) {

    }

    @Override
    public void callForShowUniversalPaymentActionDialog(Track track) {

    }

    @Override
    public void closeApp() {

    }

    @Override
    public long updateGDTRTBToken() {
        // These RTB update methods ignore their arguments and return 0.
        return 0;
    }

    /**
     * 广点通rtb sdk
     */
    @Override
    public long updateGDTRTBSdkInfo(String iuId) {
        return 0;
    }

    /**
     * 穿山甲rtb sdk
     */
    @Override
    public long updateCSJRTBToken(int channel, String bidToken, int expireAt) {
        return 0;
    }

    @Override
    public String syncBatchGetToken(List list, int m) {

        return null;
    }

    @Override
    public String syncBatchGetGdtSdkInfo(List list) {
        // Like syncBatchGetToken, this ignores its input and returns null.
        return null;
    }

}
