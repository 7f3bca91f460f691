/*
 * Defines a download job that is both run on a thread, as a Runnable, and the holder of its own
 * record. The record covers owner uid, track, file type, status, progress sizes, URL, save paths
 * and error type, read through getters and written through setters. updateDatabaseRecord stores
 * that record and deleteDatabaseRecordAndFile removes it along with the file.
 */
package com.ximalaya.ting.android.downloadservice.base;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public interface BaseDownloadTask extends Runnable {
    /**
     * File-type codes for getDownloadFileType: one for audio track downloads, one for video
     * downloads.
     */
    int DOWNLOAD_FILE_TYPE_TRACK = 1;
    int DOWNLOAD_FILE_TYPE_VIDEO = 2;

    //删除数据库记录和文件
    boolean deleteDatabaseRecordAndFile();

    //----------------------------------------获取数据-------------------------------------------//

    //本地获取下载服务
    IDownloadProvider getDownloadProvider();

    //下载任务对应的U id
    long getUid();

    //音频对象
    Track getTrack();

    //下载文件类型
    int getDownloadFileType();

    //下载任务被加入到下载队列的时间
    String getStartTime();

    //下载任务的状态
    int getDownloadStatus();

    //下载任务的下载进度（0-1）
    float getDownloadPercentage();

    //下载内容的标题
    String getTaskTitle();

    //下载内容的地址
    String getDownloadUrl();

    //下载错误类型
    DownloadErrorType getDownloadErrorType();

    //下载的总大小
    long getDownloadTotalSize();


    //已经下载的大小
    long getDownloadedSize();

    //保存的文件路径
    String getSaveFilePath();

    //获取已下载文件的保存路径
    String getDownloadedFileSavePath();


    //----------------------------------------设置数据-------------------------------------------//

    void setDownloadProvider(IDownloadProvider downloadProvider);

    void setUid(long uid);

    void setStartTime(String startTime);

    void setDownloadStatus(int downloadStatus);

    void setDownloadUrl(String downloadUrl);

    void setDownloadErrorType(DownloadErrorType downloadErrorType);

    void setDownloadTotalSize(long downloadTotalSize);

    void setDownloadedSize(long downloadedSize);

    /**
     * Sets the flag that isRunning reports back.
     */
    void setRunning(boolean running);

    void setAutoPaused(boolean isAutoPaused);

    void setSaveFilePath(String saveFilePath);

    /**
     * Sets the value getDownloadedFileSavePath returns, kept apart from the one setSaveFilePath
     * sets for getSaveFilePath.
     */
    void setDownlodedFileSavePath(String saveFilePath);

    //----------------------------------------更新数据库-----------------------------------------//

    //更新数据库
    boolean updateDatabaseRecord();

    //----------------------------------------状态记录-------------------------------------------//

    //是否正在下载
    boolean isRunning();

}
