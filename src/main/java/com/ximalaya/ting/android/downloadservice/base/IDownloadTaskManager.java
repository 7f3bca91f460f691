/*
 * Contract of the download queue: callers hand it tasks or Tracks, which it starts, pauses,
 * resumes, prioritises or deletes, and it answers queries over finished and unfinished downloads.
 * Many control methods come in two forms, one keyed by Track and one by BaseDownloadTask, and the
 * manager also holds the task executing now.
 */
package com.ximalaya.ting.android.downloadservice.base;

import com.ximalaya.ting.android.downloadservice.DownLoadedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.IDbDataCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download queue: adds, starts, pauses, resumes and deletes track downloads, and answers
 * what is downloaded (by album, sorted) and where the files are.
 */
public interface IDownloadTaskManager {

    IDownloadService getDownloadService();

    List<BaseDownloadTask> getTasks();

    /**
     * Set and read as a pair with getCurrentExecutingTask, holding one task at a time as the one
     * running now.
     */
    void setCurrentExecutingTask(BaseDownloadTask task);

    BaseDownloadTask getCurrentExecutingTask();

    boolean isAddToDownload(Track track);

    void addTask(BaseDownloadTask task, boolean isNewTask);

    void addDownloadedTask(BaseDownloadTask task);

    void addTasks(List<BaseDownloadTask> task4Adds);

    void startTask(Track track);

    void restartTask(Track track);

    void priorityTask(Track track);

    void resumeTask(Track track);

    void pauseTask(Track track);

    void resumeAllTask();

    /**
     * The flag's name pairs with isAutoPause in pauseAllTask and with the auto-paused state that
     * DBUtil stores per track.
     */
    void resumeAllTask(boolean onlyResumeAutoPausedTasks);

    void pauseAllTask(boolean needUpdateUI, boolean isAutoPause);

    /**
     * Takes a uid besides the pause flags; Track also carries a uid, which DBUtil saves per row.
     */
    void pauseAllTaskWithUid(boolean needUpdateUI, boolean isAutoPause, long uid);

    void deleteTask(Track track);

    void deleteDownloadingTask(Track track);

    /**
     * Its result comes back as an Integer through the callback rather than as a return value.
     */
    void deleteAllDownloadingTask(IDbDataCallBack<Integer> callback);

    void deleteDownloadedTasks(Track track);

    void deleteDownloadedTasks(List<Track> tracks);

    void deleteAllTask();

    void deleteAllDownloadedTask();

    boolean isDownloaded(Track track);

    boolean isDownloadedAndFileExist(Track track);

    void resetDownloadSavePath(Track track);

    long getDownloadedFileSize();

    List<BaseDownloadTask> getAllDownloadingTask();

    List<BaseDownloadTask> getUnfinishedTasks();

    List<BaseDownloadTask> getFinishedTasks();

    DownLoadedAlbum getDownloadedAlbum(long albumId);

    List<DownLoadedAlbum> getDownLoadedAlbumList();

    List<DownLoadedAlbum> getDownLoadedAndDownLoadingAlbumList();

    List<Track> getSortedDownloadedFreeTrack();

    /**
     * dataId is the track id that DBUtil saves in the DATAID column, and albumId is the id it
     * saves in ALBUMID.
     */
    List<Track> getSortedDownloadedTrack(long dataId, long albumId, boolean isPre, boolean isPlayModeReverse, int count);

    List<Track> getSortedDownloadedTrack();

    List<Track> getDownloadedTrackListInAlbum(long albumId);

    List<Track> getDownloadedTrackListInAlbumSorted(long albumId);

    void removeAllTrackListInAlbum(long albumId);

    boolean hasUnFinishDownload();

    String getDownloadSavePath(Track track);

    int getDownloadStatus(Track track);

    void updateFavorState(long trackId, boolean isFavorite, boolean needUpdateUI);

    BaseDownloadTask queryTaskFromCacheById(long trackId);

    void destroy();

    /**
     * From here on are the task-keyed forms of Track methods above, for callers holding a
     * BaseDownloadTask.
     */
    void deleteDownloadTask(BaseDownloadTask task);

    void pauseTask(BaseDownloadTask task);

    void resumeTask(BaseDownloadTask task);

    void priorityTask(BaseDownloadTask task);

    void startTask(BaseDownloadTask task);

    List<BaseDownloadTask> getFinishedTasksByFileType(int taskType);
}
