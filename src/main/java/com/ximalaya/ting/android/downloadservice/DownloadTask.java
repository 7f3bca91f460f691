/*
 * Represents one download of a track's file and keeps most of its state on the Track itself:
 * status, sizes, URL, start time and downloaded path are read and written through the track. The
 * running flag, error type, uid and a separate saveFilePath live in the task. run names the worker
 * thread after the track and hands control to the IDownloadProvider that the factory built at
 * construction with this task. VideoDownloadTask overrides the getters, setters and
 * deleteDatabaseRecordAndFile to send the same flow to the track's video fields, and
 * getDownloadFileType keeps the two kinds of task apart in equals.
 */
package com.ximalaya.ting.android.downloadservice;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.DownloadErrorType;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvideFactory;
import com.ximalaya.ting.android.downloadservice.base.IDownloadProvider;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;
import com.ximalaya.ting.android.downloadservice.database.DBDataSupport;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.File;

public class DownloadTask implements BaseDownloadTask {
    private Track track;
    private DownloadErrorType errorType;
    public String saveFilePath;
    private boolean running = false;
    private long uid;
    private IDownloadProvider downloadProvider;

    public DownloadTask(IDownloadTaskManager downloadTaskManager, Context context, Track track,
                        IDownloadProvideFactory providerFactory) {
        // The track is set before the factory call, so the provider, which is given this task,
        // already sees it through getTrack().
        this.track = track;
        downloadProvider = providerFactory.createDownloadProvide(downloadTaskManager, this);
    }

    @Override
    public Track getTrack() {
        return track;
    }

    @Override
    public IDownloadProvider getDownloadProvider() {
        return downloadProvider;
    }

    /**
     * A null argument is ignored, so the provider made in the constructor, or the last non-null
     * one set, stays in place.
     */
    @Override
    public void setDownloadProvider(IDownloadProvider downloadProvider) {
        if (downloadProvider != null) {
            this.downloadProvider = downloadProvider;
        }

    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    @Override
    public String getSaveFilePath() {
        return saveFilePath;
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        if (track != null) {
            track.setDownloadStatus(downloadStatus);
        }
    }

    /**
     * Returns -2 when there is no track; deleteDatabaseRecordAndFile also writes -2 into the
     * status when it clears the record.
     */
    @Override
    public int getDownloadStatus() {
        if (track != null) {
            return track.getDownloadStatus();
        }
        return -2;
    }

    @Override
    public void setDownloadErrorType(DownloadErrorType downloadErrorType) {
        this.errorType = downloadErrorType;
    }

    @Override
    public DownloadErrorType getDownloadErrorType() {
        return errorType;
    }

    @Override
    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public long getUid() {
        return uid;
    }

    /**
     * Renames the calling thread to "download track " plus the title before handing over to the
     * provider. The name is not restored afterwards, so a reused pool thread keeps it until the
     * next task renames it.
     */
    @Override
    public void run() {
        String threadName = "download track ";
        if (track != null) {
            threadName += track.getTrackTitle();
        }

        Thread.currentThread().setName(threadName);

        if (downloadProvider != null) {
            downloadProvider.run();
        }
    }

    /**
     * Hashes only the track, so a DownloadTask and a VideoDownloadTask for the same track share a
     * hash code while equals still tells them apart by file type.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((track == null) ? 0 : track.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Tasks of different file types are unequal even for the same track; otherwise equality
        // follows Track.equals, with two null tracks counting as equal.
        DownloadTask targetTask = (DownloadTask) obj;

        // 判断文件类型
        if (targetTask.getDownloadFileType() != this.getDownloadFileType()) {
            return false;
        }

        if (getTrack() == null) {
            if (targetTask.getTrack() != null) {
                return false;
            }
        } else if (!track.equals(targetTask.track)) {
            return false;
        }

        return true;
    }

    @Override
    public String getDownloadedFileSavePath() {
        return track.getDownloadedSaveFilePath();
    }

    @Override
    public void setDownlodedFileSavePath(String downlodedFilePath) {
        track.setDownloadedSaveFilePath(downlodedFilePath);
    }

    @Override
    public boolean updateDatabaseRecord() {
        int rows = DBDataSupport.updateTrack(track);
        return rows > 0;
    }

    /**
     * Deletes the file first and returns false if that fails, leaving the record untouched. If the
     * track's video status is anything other than -2, the row is kept and only this task's fields
     * are reset: status -2, no saved path and zero downloaded size; the result is then true
     * whatever updateTrack reports. Otherwise the whole row is removed, and the result is whether
     * any row was deleted.
     */
    @Override
    public boolean deleteDatabaseRecordAndFile() {
        boolean ret = deleteDownloadFile();
        if (!ret) {
            return false;
        }

        if (track.getVideoDownloadStatus() != -2) {// 视频数据还在，更新音频记录
            track.setDownloadStatus(-2);
            track.setDownloadedSaveFilePath(null);
            track.setDownloadedSize(0L);
            DBDataSupport.updateTrack(track);
            return true;
        }

        int row = DBDataSupport.deleteTrack(getTrack());
        return row > 0;
    }

    /**
     * An empty path or a file that is already gone counts as success; an existing regular file
     * returns the result of delete(); an existing path that is not a regular file returns false.
     */
    protected boolean deleteDownloadFile() {
        if (TextUtils.isEmpty(getDownloadedFileSavePath())) {
            return true;
        }

        String downloadedFilePath = getDownloadedFileSavePath();
        if (!TextUtils.isEmpty(getDownloadedFileSavePath())) {
            File downloadedFile = new File(downloadedFilePath);
            if (!downloadedFile.exists()) {
                return true;
            } else if (downloadedFile.isFile()) {
                return downloadedFile.delete();
            }
        }

        return false;
    }

    @Override
    public long getDownloadedSize() {
        return track.getDownloadedSize();
    }

    @Override
    public long getDownloadTotalSize() {
        return track.getDownloadSize();
    }

    @Override
    public void setDownloadedSize(long downloadedSize) {
        track.setDownloadedSize(downloadedSize);
    }

    @Override
    public void setDownloadTotalSize(long downloadTotalSize) {
        track.setDownloadSizeForDownload(downloadTotalSize);
    }

    /**
     * For a non-free track with blocks, progress is blockIndex / blockNum, so 3 of 12 gives 0.25.
     * If blocks are not used, or give zero or less, it falls back to downloaded / total bytes when
     * the total is positive, so 512 of 2048 also gives 0.25. With neither source it returns 0.
     */
    @Override
    public float getDownloadPercentage() {

        float percentage = 0;
        if (!track.isFree() && (track.getBlockNum() > 0)) {
            percentage = (float) track.getBlockIndex() / track.getBlockNum();
        }

        if (percentage <= 0 && track.getDownloadSize() > 0) {
            percentage = (float) track.getDownloadedSize() / (float) track.getDownloadSize();
        }
        return percentage;
    }

    @Override
    public String getStartTime() {
        return track.getStartTime();
    }

    @Override
    public void setStartTime(String startTime) {
        track.setStartTime(startTime);
    }

    @Override
    public void setAutoPaused(boolean autoPaused) {
        track.setAutoPaused(autoPaused);
    }

    @Override
    public String getTaskTitle() {
        return track.getTrackTitle();
    }

    @Override
    public String getDownloadUrl() {
        return track.getDownloadUrl();
    }

    @Override
    public void setDownloadUrl(String url) {
        track.setDownloadUrl(url);
    }

    /**
     * Compared in equals; VideoDownloadTask returns 2, so its tasks never equal these.
     */
    @Override
    public int getDownloadFileType() {
        return 1;
    }
}
