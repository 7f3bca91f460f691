/*
 * A DownloadTask that keeps the same provider-driven flow but points status, saved path, sizes and
 * URL at the track's video fields. Both kinds of task can exist for one track and update or delete
 * the same database record, so deleting one removes the row only when the other's status is -2.
 * getDownloadFileType returns 2, so equals never matches it with a plain DownloadTask for the same
 * track.
 */
package com.ximalaya.ting.android.downloadservice;

import android.content.Context;

import com.ximalaya.ting.android.downloadservice.base.IDownloadProvideFactory;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;
import com.ximalaya.ting.android.downloadservice.database.DBDataSupport;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class VideoDownloadTask extends DownloadTask {

    public VideoDownloadTask(IDownloadTaskManager downloadTaskManager, Context context, Track track,
                             IDownloadProvideFactory providerFactory) {
        super(downloadTaskManager, context, track, providerFactory);
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        if (getTrack() != null) {
            getTrack().setVideoDownloadStatus(downloadStatus);
        }
    }

    @Override
    public int getDownloadStatus() {
        if (getTrack() != null) {
            return getTrack().getVideoDownloadStatus();
        }
        return -2;
    }

    @Override
    public String getDownloadedFileSavePath() {
        return getTrack().getDownloadedVideoSaveFilePath();
    }

    @Override
    public void setDownlodedFileSavePath(String downlodedFilePath) {
        getTrack().setDownloadedVideoSaveFilePath(downlodedFilePath);
    }

    /**
     * Mirrors the parent with the roles swapped. After the video file is deleted, a track whose
     * own download status is not -2 keeps its row with only the video fields reset and returns
     * true. Otherwise the row is deleted, and the result is whether any row was removed.
     */
    @Override
    public boolean deleteDatabaseRecordAndFile() {
        boolean ret = deleteDownloadFile();
        if (!ret) {
            return false;
        }

        if (getTrack().getDownloadStatus() != -2) {// 音频在，更新数据库
            getTrack().setVideoDownloadStatus(-2);
            getTrack().setDownloadedVideoSaveFilePath(null);
            getTrack().setVideoDownloadedSize(0L);
            DBDataSupport.updateTrack(getTrack());
            return true;
        }

        int row = DBDataSupport.deleteTrack(getTrack());
        return row > 0;
    }

    @Override
    public long getDownloadTotalSize() {
        return getTrack().getVideoDownloadSize();
    }

    @Override
    public long getDownloadedSize() {
        return getTrack().getVideoDownloadedSize();
    }

    /**
     * Unlike the parent it ignores blocks and uses bytes only, so 300 of 1200 gives 0.25; a zero
     * total returns 0 instead of dividing.
     */
    @Override
    public float getDownloadPercentage() {
        long totalSize = getTrack().getVideoDownloadSize();
        if (totalSize == 0) {
            return 0;
        }
        return (float) getTrack().getVideoDownloadedSize() / (float) totalSize;
    }

    @Override
    public void setDownloadTotalSize(long downloadTotalSize) {
        getTrack().setVideoDownloadSize(downloadTotalSize);
    }

    @Override
    public void setDownloadedSize(long downloadedSize) {
        getTrack().setVideoDownloadedSize(downloadedSize);
    }

    @Override
    public String getDownloadUrl() {
        return getTrack().getVideoDownloadUrl();
    }

    @Override
    public void setDownloadUrl(String url) {
        getTrack().setVideoDownloadUrl(url);
    }

    @Override
    public int getDownloadFileType() {
        return 2;
    }
}
