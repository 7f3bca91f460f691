/*
 * Contract of the download service as a routed service (IService), joining task management
 * (IDownloadTaskManager) and user-state handling (IUserStateChanged) with data initialization,
 * adding tasks, database access, event dispatch and callback registration. Readiness is exposed
 * both through isHasFinishedInitData and through OnDataChangedListener callbacks registered here.
 * Track quality and video downloads have their own setters and queries beside the track ones.
 * DBConnector looks this service up through RouterServiceManager to get the Context it opens the
 * database with.
 */
package com.ximalaya.ting.android.downloadservice.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.List;

/**
 * One lookup by this interface reaches task management, route-service registration and user-state
 * callbacks together.
 */
public interface IDownloadService extends IDownloadTaskManager, IService, IUserStateChanged {

    /**
     * 初始化数据完成回调
     */
    interface OnDataChangedListener {

        void onReady(boolean ready);
    }

    void initData();


    Track queryTrackFromCacheById(long trackId);

    // 修改用户数据
    void changeDownloadDataByUserId(long uid);

    void notifyContentObserver();


    Context getContext();

    boolean addTask(Track track);

    /**
     * 增加下载任务
     *
     * @param track
     * @param isScene
     * @return
     */
    boolean addTask(Track track, boolean isScene);

    boolean addVideoTask(Track track);

    SQLiteDatabase getDatabase();


    void dispatchDownloadEvent(final int type, final BaseDownloadTask task);

    boolean isNeedLogin();

    boolean isHasFinishedInitData();

    void dispatchDataChangeEvent(boolean isOnReady);


    void registerDataChangeListener(OnDataChangedListener listener);

    void unRegisterDataChangeListener(OnDataChangedListener listener);

    void unRegisterAllDataChangeListener();

    boolean checkNeedLogin();

    /**
     * 批量删除时检测并删除不使用的图片
     */
    void checkUnUseImgAtRemoveList(List<BaseDownloadTask> baseDownloadList, List<BaseDownloadTask> allDownloadList);


    /**
     * 删除单个下载时检测并删除不使用的图片
     */
    void checkUnUseImgAtRemoveOneTrack(Track track, List<BaseDownloadTask> allDownloadList);

    /**
     * 删除专辑或全选是检测是否有图片不再使用
     */
    void checkUnUseImgAtRemoveAlbumOrRemoveAll(List<BaseDownloadTask> baseDownloadList);

    /**
     * 注销所有回调
     */
    void unRegisterAllCallback();

    /**
     * The two callback kinds are kept apart by overload; remove one with the
     * unRegisterDownloadCallback overload of the same type.
     */
    void registerDownloadCallback(IDownloadCallback downloadCallback);

    void registerDownloadCallback(IDownloadTaskCallback downloadTaskCallback);

    void unRegisterDownloadCallback(IDownloadCallback downloadCallback);

    void unRegisterDownloadCallback(IDownloadTaskCallback downloadTaskCallback);


    /**
     * 网络错误选项 单独向用户提示
     *
     * @param downLoadTipsMsg
     */
    void showErrorTips(DownLoadTipsMsg downLoadTipsMsg);

    /**
     * Carries the result of the asynchronous getAllDownloadedTracksInAlbum overload; the method
     * keeps its spelling onRusult.
     */
    interface QueryMediaCallback {
        void onRusult(List<Track> list);
    }

    /**
     * Blocking form returns the list directly; the overload below hands it to a QueryMediaCallback
     * instead.
     */
    List<Track> getAllDownloadedTracksInAlbum(final long albumId);

    void getAllDownloadedTracksInAlbum(final long albumId, QueryMediaCallback callBack);

    /**
     * 批量添加下载
     *
     * @param tracks
     */
    void addTasksByTrackList(List<Track> tracks);

    /**
     * Same batch add, with an IDataCallBack to report the outcome.
     */
    void addTasksByTrackList(List<Track> tracks, IDataCallBack iDataCallBack);

    /**
     * 激活音质设置
     */
    void activeTrackQualitySetting();

    void setTrackQualityLevel(int qualityLevel);

    /**
     * 获取清晰度
     */
    int getTrackQualityLevel();

    /**
     * 音质设置是否已激活
     */
    boolean isTrackQualitySettingActive();

    /**
     * 下载相关
     *
     * @param video
     * @return
     */
    boolean isVideoDownloaded(Track video);

    boolean isVideoDownloading(Track video);

    /**
     * Video tasks can be looked up either by Track or by the track id alone.
     */
    BaseDownloadTask queryVideoTask(Track video);

    BaseDownloadTask queryVideoTaskByTrackId(long video);

    //移除专辑时删除播放页文档缓存
    boolean deletePlayPageAndDocCache(long albumId);

    String getNoContentTargetPageUrl();
}
