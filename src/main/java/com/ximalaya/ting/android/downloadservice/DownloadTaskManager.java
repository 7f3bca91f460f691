/*
 * Keeps an in-memory list of download tasks for tracks and mirrors most changes into the track
 * database through DBDataSupport, reporting to the download service with numbered events and error
 * tips. Tasks enter through addTask, addTasks or addDownloadedTask and only run once startTask,
 * priorityTask or resumeAllTask hands them to a WorkThreadPool built on workQueue. Delete methods
 * stop or unlist tasks, delete database rows, then remove files and per-track cache. Bulk pause
 * and resume go through a one-thread executor whose pending queue is cleared before each new bulk
 * job; multi-track deletes and per-uid pauses run on MyAsyncTask. Query methods filter the same
 * list by status and file type, then group tracks into albums or sort them by position and
 * creation time.
 */
package com.ximalaya.ting.android.downloadservice;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.DownLoadTipsMsg;
import com.ximalaya.ting.android.downloadservice.base.IDownloadService;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;
import com.ximalaya.ting.android.downloadservice.database.DBDataSupport;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.IDbDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 包含数据库操作的类
 */
public class DownloadTaskManager implements IDownloadTaskManager {
    /**
     * Used as the log tag and as the name of the bulk executor's thread.
     */
    private static final String TAG = "DownloadTaskManager";
    private IDownloadService downloadService;
    /**
     * Read by priorityTask to decide whether to resubmit or demote a task; only replaced through
     * setCurrentExecutingTask, which keeps a holder whose status is 1.
     */
    private BaseDownloadTask currentExecutingTask;
    /**
     * Handed to workThreadPool at construction; this class also removes, clears and rebuilds
     * entries in it directly to cancel or reorder tasks that have not started yet.
     */
    private BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<Runnable>();
    /**
     * Copy-on-write, so loops in background runnables and MyAsyncTask bodies iterate a snapshot
     * and do not throw while other threads add or remove tasks; several of those background loops
     * run without holding this object's lock.
     */
    private CopyOnWriteArrayList<BaseDownloadTask> tasks = new CopyOnWriteArrayList<BaseDownloadTask>();

    /**
     * Pending-job queue of mExecutorService; resumeAllTask and pauseAllTask clear it before
     * submitting, so a bulk job still waiting is dropped when a newer one arrives, while a job
     * already running finishes.
     */
    private LinkedBlockingQueue<Runnable> sBlockingQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * One core and one maximum thread, so bulk pause and resume jobs run one at a time in
     * submission order; the 30-second keep-alive applies to the core thread because the
     * constructor allows it to time out.
     */
    private ThreadPoolExecutor mExecutorService = new ThreadPoolExecutor(1, 1, 30,
            TimeUnit.SECONDS, sBlockingQueue, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            return new Thread(r, TAG);
        }
    });

    /**
     * Constructed with workQueue, the same queue the pause, delete and priority methods edit
     * directly.
     */
    private WorkThreadPool workThreadPool = new WorkThreadPool(workQueue);

    public DownloadTaskManager(IDownloadService downloadService) {
        this.downloadService = downloadService;
        // Lets the single executor thread exit after 30 idle seconds instead of living as long as
        // the manager.
        mExecutorService.allowCoreThreadTimeOut(true);
    }

    @Override
    public IDownloadService getDownloadService() {
        return downloadService;
    }

    @Override
    public CopyOnWriteArrayList<BaseDownloadTask> getTasks() {
        return tasks;
    }

    @Override
    public synchronized void setCurrentExecutingTask(BaseDownloadTask task) {
        if (currentExecutingTask != null
                && currentExecutingTask.getDownloadStatus() == 1) {
            return;
        }
        currentExecutingTask = task;
    }

    @Override
    public BaseDownloadTask getCurrentExecutingTask() {
        return currentExecutingTask;
    }

    @Override
    public synchronized boolean isAddToDownload(Track track) {
        return queryTaskFromCacheByTrack(track) != null;
    }

    @Override
    public synchronized void addTask(final BaseDownloadTask task, boolean isNewTask) {
        if (task == null || task.getTrack() == null) {
            return;
        }
        if (tasks.contains(task)) {
            return;
        }
        task.setDownloadStatus(-1);
        task.getTrack().setUid(task.getUid());
        task.getTrack().setDownloadCreated(System.currentTimeMillis());
        task.setDownloadStatus(2);

        // A new task goes into the list and gets event 3 before the database save, so the UI sees
        // it at once; a task with isNewTask false, such as one restored from storage, only enters
        // the list.
        if (isNewTask) {
            //先更新缓存再更新数据库
            //更新缓存
            DownloadUtil.downloadInc(1);//统计
            downloadService.notifyContentObserver();
            addDownloadTask(task);
            downloadService.dispatchDownloadEvent(3, task);

            //更新数据库
            DBDataSupport.saveTrack(task.getTrack(), new IDbDataCallBack<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (!result) {
                        Logger.e("DownloadTaskManager", "添加系在任务到数据库出错");
                        downloadService.showErrorTips(new DownLoadTipsMsg(16,
                                "保存数据错误！", true, true));
                        downloadService.dispatchDownloadEvent(7, task);
                    }
                }
            });
        } else {
            addDownloadTask(task);
        }
    }

    @Override
    public void addDownloadedTask(BaseDownloadTask task) {
        addDownloadTask(task);
    }

    @Override
    public synchronized void addTasks(List<BaseDownloadTask> task4Adds) {
        List<Track> tracks4Add = new LinkedList<Track>();
        // Creation times start at now plus the batch size and drop by one per added task, so tasks
        // keep distinct descending stamps in list order; three new tasks at time T get T+3, T+2
        // and T+1, and newest-first sorts keep the first one first. Skipped duplicates do not use
        // up a value.
        long createTime = System.currentTimeMillis() + (task4Adds == null ? 0 : task4Adds.size());
        int count = 0;
        for (BaseDownloadTask task : task4Adds) {
            if (tasks.contains(task)) {
                continue;
            }
            task.setDownloadStatus(-1);
            task.getTrack().setUid(task.getUid());
            task.getTrack().setDownloadCreated(createTime);
            task.setDownloadStatus(2);

            tracks4Add.add(task.getTrack());
            // The content observer is notified once per added task, not once per batch.
            downloadService.notifyContentObserver();

            count++;
            addDownloadTask(task);
            downloadService.dispatchDownloadEvent(3, task);
            createTime--;
        }
        // Only tasks actually added count; skipped duplicates are left out.
        DownloadUtil.downloadInc(count);

        // Called even when every task was a duplicate and the list is empty; a failed save is only
        // logged and leaves the tasks in memory.
        DBDataSupport.saveTrackList(tracks4Add, new IDbDataCallBack<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (!result) {
                    Logger.e("DownloadTaskManager", "批量添加下载任务到数据库失败出现错误");
                }
            }
        });
    }

    @Override
    public synchronized void startTask(Track track) {
        if (track == null) {
            return;
        }
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        if (task == null) {
            return;
        }
        startTask(task);
    }

    @Override
    public synchronized void restartTask(Track track) {
        downloadService.startTask(track);
    }

    @Override
    public synchronized void priorityTask(Track track) {
        Logger.d(TAG, "priorityTask  " + track.getTrackTitle() + " status " + track.getDownloadStatus());
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        priorityTask(task);
    }

    @Override
    public synchronized void resumeTask(Track track) {
        Logger.d(TAG, "resumeTask  " + track.getTrackTitle() + " status " + track.getDownloadStatus());
        downloadService.startTask(track);
    }

    @Override
    public synchronized void pauseTask(Track track) {
        if (track == null) {
            return;
        }
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        if (task == null) {
            return;
        }
        pauseTask(task);
    }

    @Override
    public synchronized void resumeAllTask() {
         resumeAllTask(false);
    }

    @Override
    public synchronized void resumeAllTask(final boolean onlyResumeAutoPausedTasks) {
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(downloadService.getContext());
        if (type == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
            downloadService.showErrorTips(new DownLoadTipsMsg(16, "没有网络", true, true));
            return;
        }

        if (downloadService.isNeedLogin()) { //未登录则暂时不支持开始下载
            return;
        }
        sBlockingQueue.clear();
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                List<BaseDownloadTask> updateList = new LinkedList<BaseDownloadTask>();
                for (BaseDownloadTask task : tasks) {
                    if (task != null && (task.getDownloadStatus() == 2
                            || task.getDownloadStatus() == 3)) {
                        // With the flag set, tasks whose track is not marked auto-paused are
                        // skipped; with it clear, every status-2 or status-3 task is resumed.
                        if (onlyResumeAutoPausedTasks && !(onlyResumeAutoPausedTasks && task.getTrack().isAutoPaused())) {
                            continue;
                        }
                        // The auto-paused mark is cleared in memory for each resumed task,
                        // matching the isautopaused value written to the database below.
                        task.setRunning(true);
                        task.getTrack().setAutoPaused(false);
                        task.setDownloadStatus(0);
                        updateList.add(task);
                    }
                }

                // With the flag, each chosen track is written on its own so paused rows that were
                // skipped keep their stored state; without it one update resets every stored row
                // with status 2 or 3, the same set the loop above took.
                if (onlyResumeAutoPausedTasks) {
                    for (BaseDownloadTask task : updateList) {
                        DownloadUtil.updateTrackToDb(task.getTrack());
                    }
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("isautopaused", false);
                    cv.put("downloadstatus", 0);
                    DBDataSupport.updateTrack(cv, "downloadstatus = ? or downloadstatus = ?", new String[]{String.valueOf(2),
                            String.valueOf(3)});
                }

                // Tasks are submitted only after the database writes above, so a worker that
                // starts on them finds rows already showing status 0.
                for (BaseDownloadTask task : updateList) {
                    workThreadPool.executor(task);
                }
                // Event 5 is sent with a null task even when nothing was resumed.
                downloadService.dispatchDownloadEvent(5, null);
            }
        });
    }

    @Override
    public synchronized void pauseAllTask(final boolean needUpdateUI, final boolean isAutoPause) {
        Logger.i(TAG, "MyAsyncTask pause pauseAllTask");
        sBlockingQueue.clear();
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                // Clearing the queue drops every submitted task that has not started, for all
                // users, so none of them begins after the pause.
                workQueue.clear();
                for (BaseDownloadTask task : tasks) {
                    if (task == null || task.getTrack() == null) continue;
                    if (task.getDownloadStatus() == 0 || task.getDownloadStatus() == 1) {
                        task.setRunning(false);
                        task.setDownloadStatus(2);
                        task.getTrack().setAutoPaused(isAutoPause);
                    } else if (task.getDownloadStatus() == 3) {
                        task.getTrack().setAutoPaused(isAutoPause);
                    }
                }
                ContentValues cv = new ContentValues();
                cv.put("isautopaused", isAutoPause);
                cv.put("downloadstatus", 2);
                // The row filter matches only stored status 0 or 1; rows with status 3 are not
                // part of this update.
                DBDataSupport.updateTrack(cv, "downloadstatus = ? or downloadstatus = ?", new String[]{String.valueOf(0),
                        String.valueOf(1)});
                if (needUpdateUI) {
                    downloadService.dispatchDownloadEvent(5, null);
                }
            }
        });

    }

    @Override
    public void pauseAllTaskWithUid(final boolean needUpdateUI, final boolean isAutoPause, final long uid) {
        Logger.i(TAG, "MyAsyncTask pause pauseAllTaskWithUid");
        new MyAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The queue iterator supports remove, so queued tasks of this uid are dropped
                // without clearing other users' tasks.
                Iterator<Runnable> iterator = workQueue.iterator();
                while (iterator.hasNext()) {
                    Runnable runnable = iterator.next();
                    if (!(runnable instanceof BaseDownloadTask)) {
                        continue;
                    }
                    BaseDownloadTask task = (BaseDownloadTask) runnable;
                    if (task.getTrack() == null) {
                        continue;
                    }
                    if (task.getTrack().getUid() == uid) {
                        iterator.remove();
                    }
                }
                for (BaseDownloadTask task : tasks) {
                    if (task == null || task.getTrack() == null)
                        continue;
                    Track track = task.getTrack();
                    if (track.getUid() != uid) {
                        continue;
                    }
                    // Running or queued tasks of this uid move to status 2 with the given
                    // auto-pause mark; tasks in other states keep their status.
                    if (task.getDownloadStatus() == 0 || task.getDownloadStatus() == 1) {
                        task.setRunning(false);
                        task.setDownloadStatus(2);
                        track.setAutoPaused(isAutoPause);
                    }

                    // Every task of this uid leaves the list, not only the paused ones; their
                    // database rows stay and are only updated below. Removing inside the loop is
                    // allowed because the loop walks a copy-on-write snapshot.
                    tasks.remove(task);
                }

                ContentValues cv = new ContentValues();
                cv.put("isautopaused", isAutoPause);
                cv.put("downloadstatus", 2);
                // The same status filter as pauseAllTask, narrowed to rows whose uid matches.
                DBDataSupport.updateTrack(cv
                        , "(downloadstatus = ? or downloadstatus = ?) and uid = ?"
                        , new String[]{String.valueOf(0), String.valueOf(1)
                                , String.valueOf(uid)});

                if (needUpdateUI) {
                    downloadService.dispatchDownloadEvent(5, null);
                }
                return null;
            }

        }.myexec();
    }

    @Override
    public synchronized void deleteTask(Track track) {
        if (track == null) {
            return;
        }
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        if (task == null) {
            return;
        }
        task.setRunning(false);

        int deleteCount = DBDataSupport.deleteTrack(track);
        if (deleteCount > 0) {
            workQueue.remove(task);
            tasks.remove(task);

            DownloadUtil.deleteTrackFile(track);
            deleteTrackAssociatedCacheInfo(track);

            downloadService.notifyContentObserver();

            downloadService.dispatchDownloadEvent(5, task);
            downloadService.dispatchDownloadEvent(6, task);
            downloadService.dispatchDownloadEvent(8, task);
        } else {
            downloadService.showErrorTips(new DownLoadTipsMsg(16, "删除下载失败！", true, true));
        }
    }

    @Override
    public synchronized void deleteDownloadingTask(Track track) {
        if (track == null) {
            return;
        }
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        if (task == null) {
            return;
        }
        task.setRunning(false);

        int deleteCount = DBDataSupport.deleteTrack(track);
        if (deleteCount > 0) {
            workQueue.remove(task);
            tasks.remove(task);

            DownloadUtil.deleteTrackFile(track);
            deleteTrackAssociatedCacheInfo(track);

            downloadService.notifyContentObserver();

            downloadService.dispatchDownloadEvent(5, task);
            downloadService.dispatchDownloadEvent(6, task);
            downloadService.dispatchDownloadEvent(8, task);

            //检测图片删除
            downloadService.checkUnUseImgAtRemoveOneTrack(task.getTrack(), tasks);
        }
    }

    @Override
    public synchronized void deleteAllDownloadingTask(final IDbDataCallBack<Integer> callback) {
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Tasks with status 1 are captured first and later passed to the image check as
                // the deleted set.
                List<BaseDownloadTask> deleteTaskList= getAllDownloadingTask();
                // This local list shadows the field, which is why the field is written as
                // DownloadTaskManager.this.tasks below.
                List<BaseDownloadTask> tasks = getUnfinishedTasks();
                StringBuilder where = new StringBuilder();
                if (tasks.size() > 0) {
                    for (BaseDownloadTask task : tasks) {
                        task.setRunning(false);
                        if (task.getTrack() != null) {
                            where.append(task.getTrack().getDataId());
                            where.append(",");
                        }
                    }
                } else {
                    // When no task is unfinished the callback receives -1 here.
                    if (callback != null) {
                        callback.onResult(-1);
                    }
                }
                // Strips the trailing comma: data ids 11 and 12 build "11,12," which becomes
                // "11,12", giving the clause "dataid in (11,12 )".
                int index = where.lastIndexOf(",");
                if (index >= 0 && index < where.length()) {
                    where.deleteCharAt(index);
                }

                int deleteCount = DBDataSupport.deleteAllTrackSyn("dataid in (" + where + " )", null);
                // A positive count reports 1, a count of -1 reports -1, and a count of 0 reports
                // nothing from this branch.
                if (deleteCount > 0) {
                    workQueue.removeAll(tasks);
                    DownloadTaskManager.this.tasks.removeAll(tasks);

                    downloadService.dispatchDownloadEvent(8, null);
                    if (callback != null) {
                        callback.onResult(1);
                    }

                    // Files and cache are removed after the callback has already been told of
                    // success.
                    for (BaseDownloadTask task : tasks) {
                        DownloadUtil.deleteTrackFile(task.getTrack());
                        deleteTrackAssociatedCacheInfo(task.getTrack());
                    }

                    //检测图片删除
                    downloadService.checkUnUseImgAtRemoveList(deleteTaskList, DownloadTaskManager.this.tasks);
                } else if (deleteCount == -1) {
                    if (callback != null) {
                        callback.onResult(-1);
                    }
                }
                return null;
            }
        }.myexec();
    }

    @Override
    public synchronized void deleteDownloadedTasks(Track track) {
        if (track == null) {
            return;
        }
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        if (task == null) {
            return;
        }
        tasks.remove(task);    // 优先更新缓存中的数据

        int deleteCount = DBDataSupport.deleteTrack(track);
        if (deleteCount > 0) {
            DownloadUtil.deleteTrackFile(track);
            deleteTrackAssociatedCacheInfo(track);
            downloadService.notifyContentObserver();

            downloadService.dispatchDownloadEvent(5, task);
            downloadService.dispatchDownloadEvent(8, task);

            //检测图片删除
            downloadService.checkUnUseImgAtRemoveOneTrack(task.getTrack(), tasks);
        }
    }

    @Override
    public synchronized void deleteDownloadedTasks(final List<Track> tracks) {
        if (tracks == null || tracks.size() == 0) {
            return;
        }
        new MyAsyncTask<Void, Void, List<BaseDownloadTask>>() {

            @Override
            protected List<BaseDownloadTask> doInBackground(Void... params) {
                List<BaseDownloadTask> deleteTasks = new ArrayList<BaseDownloadTask>();
                for (Track track : tracks) {
                    BaseDownloadTask task = queryTaskFromCacheByTrack(track);
                    if (task == null) {
                        continue;
                    }
                    deleteTasks.add(task);
                    // Unlisting comes first so a query made during the slower file and database
                    // work no longer returns this task.
                    tasks.remove(task);    // 优先更新缓存中的数据
                    DownloadUtil.deleteTrackFile(track);
                    deleteTrackAssociatedCacheInfo(track);
                    DBDataSupport.deleteTrack(track);
                }

                return deleteTasks;
            }

            @Override
            protected void onPostExecute(List<BaseDownloadTask> list) {
                downloadService.dispatchDownloadEvent(5, null);
                downloadService.dispatchDownloadEvent(8, null);

                //检测图片删除
                downloadService.checkUnUseImgAtRemoveList(list, tasks);
            }

        }.myexec();
    }

    @Override
    public synchronized void deleteAllTask() {
        new MyAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                List<BaseDownloadTask> tasks = getUnfinishedTasks();
                // With no unfinished task in memory nothing is deleted, even if the database holds
                // such rows.
                if (tasks == null || tasks.size() == 0) {
                    return null;
                }

                for (BaseDownloadTask task : tasks) {
                    task.setRunning(false);
                }

                int deleteCount = DBDataSupport.deleteAllTrackSyn("downloadstatus <> ?",
                        new String[]{String.valueOf(4)});

                if (deleteCount > 0) {
                    workQueue.removeAll(tasks);
                    DownloadTaskManager.this.tasks.removeAll(tasks);

                    downloadService.dispatchDownloadEvent(8, null);

                    for (BaseDownloadTask task : tasks) {
                        DownloadUtil.deleteTrackFile(task.getTrack());
                        deleteTrackAssociatedCacheInfo(task.getTrack());
                    }

                    //检测图片删除
                    downloadService.checkUnUseImgAtRemoveList(tasks, DownloadTaskManager.this.tasks);
                }
                return null;
            }
        }.myexec();
    }

    @Override
    public synchronized void deleteAllDownloadedTask() {
        new MyAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                List<BaseDownloadTask> tasks = getFinishedTasks();
                if (tasks == null || tasks.size() == 0) {
                    return null;
                }
                int deleteCount = DBDataSupport.deleteAllTrackSyn("downloadstatus = ?",
                        new String[]{String.valueOf(4)});

                if (deleteCount > 0) {
                    DownloadTaskManager.this.tasks.removeAll(tasks);
                    downloadService.dispatchDownloadEvent(8, null);

                    // Playback is handled after the list update and before any file is deleted; -1
                    // is the album id, unused when deleteAllAlbum is true.
                    doBeforeDelAllDownload(-1, true);

                    for (BaseDownloadTask task : tasks) {
                        DownloadUtil.deleteTrackFile(task.getTrack());
                        deleteTrackAssociatedCacheInfo(task.getTrack());
                    }

                    //检测图片删除 全部删除 /整个专辑都删完了
                    downloadService.checkUnUseImgAtRemoveAlbumOrRemoveAll(tasks);
                }
                return null;
            }

        }.myexec();
    }



    /**
     * Returns without effect on a null track or when no service is set; otherwise clears the
     * service's cached play page and document data for the track's data id.
     */
    private void deleteTrackAssociatedCacheInfo(Track track) {
        if (track == null || downloadService == null) {
            return;
        }
        downloadService.deletePlayPageAndDocCache(track.getDataId());
    }


    @Override
    public boolean isDownloaded(Track track) {
        if (track == null) {
            return false;
        }
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        if (task != null) {
            String path = task.getTrack().getDownloadedSaveFilePath();
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
        }
        return false;
    }

    @Override
    public boolean isDownloadedAndFileExist(Track track) {
        if (track == null) {
            return false;
        }

        String downloadSavePath = track.getDownloadedSaveFilePath();
        if (TextUtils.isEmpty(downloadSavePath)) {
            downloadSavePath = getDownloadSavePath(track);
        }
        if (TextUtils.isEmpty(downloadSavePath)) {
            return false;
        } else {
            if (getDownloadStatus(track) != 4) {
                return false;
            }
            try {
                boolean fileExist = new File(downloadSavePath).exists();
                if (fileExist) {
                    // Writes the found path back into the caller's track, so a later call skips
                    // the lookup.
                    track.setDownloadedSaveFilePath(downloadSavePath);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    @Override
    public synchronized void resetDownloadSavePath(Track track) {
        if (track == null) {
            return;
        }
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        if (task == null || task.getTrack() == null) {
            return;
        }
        task.getTrack().setDownloadedSaveFilePath("");
    }

    @Override
    public synchronized long getDownloadedFileSize() {
        long totalDownload = 0;
        for (BaseDownloadTask task : tasks) {
            if (task == null) {
                continue;
            }
            totalDownload += task.getDownloadedSize();
        }
        return totalDownload;
    }

    @Override
    public synchronized List<BaseDownloadTask> getAllDownloadingTask() {
        List<BaseDownloadTask> taskList = new ArrayList<BaseDownloadTask>();
        for (BaseDownloadTask task : tasks) {
            if (task.getDownloadStatus() != 1) {
                continue;
            }
            taskList.add(task);
        }
        return taskList;
    }

    @Override
    public synchronized List<BaseDownloadTask> getUnfinishedTasks() {
        List<BaseDownloadTask> taskList = new ArrayList<BaseDownloadTask>();
        int downloadStatus;
        for (BaseDownloadTask task : tasks) {
            downloadStatus = task.getDownloadStatus();
            if (downloadStatus != -1
                    && downloadStatus != 0
                    && downloadStatus != 1
                    && downloadStatus != 2
                    && downloadStatus != 3) {
                continue;
            }
            taskList.add(task);
        }
        return taskList;
    }

    @Override
    public synchronized List<BaseDownloadTask> getFinishedTasks() {
        List<BaseDownloadTask> taskList = new ArrayList<BaseDownloadTask>();
        for (BaseDownloadTask task : tasks) {
            if (task.getDownloadStatus() != 4) {
                continue;
            }
            taskList.add(task);
        }
        return taskList;
    }

    @Override
    public DownLoadedAlbum getDownloadedAlbum(long albumId) {
        List<BaseDownloadTask> allCompleteList = getFinishedTasks();
        try {
            // A failing sort is printed and the unsorted list is used.
            Collections.sort(allCompleteList, new Comparator<BaseDownloadTask>() {

                @Override
                public int compare(BaseDownloadTask lhs, BaseDownloadTask rhs) {
                    // Compares creation times in descending order: stamps 200 and 100 return -1,
                    // placing 200 first.
                    return lhs.getTrack().getDownloadCreated() > rhs.getTrack().getDownloadCreated() ? -1 : (lhs.getTrack().getDownloadCreated() < rhs
                            .getTrack().getDownloadCreated()) ? 1 : 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownLoadedAlbum dla = null;
        for (BaseDownloadTask task : allCompleteList) {
            if (task == null || task.getTrack() == null || task.getTrack().getAlbum() == null) {
                continue;
            }
            if (task.getTrack().getAlbum().getAlbumId() == albumId) {
                if (dla == null) {
                    dla = new DownLoadedAlbum();
                    dla.setAlbum(task.getTrack().getAlbum());
                    dla.setDownloadTrackCount(1);
                    dla.setPaid(task.getTrack().isPaid());
                    dla.setVipFree(task.getTrack().isVipFree());
                    dla.setVipFreeType(task.getTrack().getVipFreeType());
                    dla.setDecoupleStatus(task.getTrack().getDecoupleStatus());
                    if (task.getTrack().getAnnouncer() != null) {
                        dla.setAnnouncerNiceName(task.getTrack().getAnnouncer().getNickname());
                        dla.setAnnouncerId(task.getTrack().getAnnouncer().getAnnouncerId());
                    }
                } else {
                    // Serialize status is set only from the second matching track onward, so a
                    // one-track album gets none here and a longer one ends with the value of its
                    // oldest track.
                    dla.setDownloadTrackCount(dla.getDownloadTrackCount() + 1);
                    // 每个track应该属于同一个album，所以直接获取当前track缓存的album的序列化状态
                    dla.setSerializeStatus(task.getTrack().getAlbum().getSerializeStatus());
                }
            }
        }
        return dla;
    }

    @Override
    public List<DownLoadedAlbum> getDownLoadedAlbumList() {
        List<BaseDownloadTask> allCompleteList = getFinishedTasks();
        try {
            Collections.sort(allCompleteList, new Comparator<BaseDownloadTask>() {

                @Override
                public int compare(BaseDownloadTask lhs, BaseDownloadTask rhs) {
                    return lhs.getTrack().getDownloadCreated() > rhs.getTrack().getDownloadCreated() ? -1 : (lhs.getTrack().getDownloadCreated() < rhs
                            .getTrack().getDownloadCreated()) ? 1 : 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getAlbumListByTasks(allCompleteList);
    }

    @Override
    public List<DownLoadedAlbum> getDownLoadedAndDownLoadingAlbumList() {
        List<BaseDownloadTask> allTask = getTasks();
        List<DownLoadedAlbum> albumList = getAlbumListByTasks(allTask);
        Collections.sort(albumList, new Comparator<DownLoadedAlbum>() {

            @Override
            public int compare(DownLoadedAlbum lhs, DownLoadedAlbum rhs) {
                return lhs.getLastTrackDownloadCreate() > rhs.getLastTrackDownloadCreate() ? -1 : (lhs.getLastTrackDownloadCreate() < rhs
                        .getLastTrackDownloadCreate()) ? 1 : 0;
            }
        });
        return albumList;
    }

    /**
     * Groups tasks by album id, using DownloadUtil.checkAlbumCount to find an existing entry index
     * or -1. The first task of an album fills the entry from its track; later ones raise the
     * count, copy the serialize status and keep the largest creation time.
     */
    private List<DownLoadedAlbum> getAlbumListByTasks(List<BaseDownloadTask> tasks) {
        List<DownLoadedAlbum> dlaList = new ArrayList<DownLoadedAlbum>();
        for (BaseDownloadTask task : tasks) {
            if (task == null || task.getTrack() == null || task.getTrack().getAlbum() == null) {
                continue;
            }
            int index = DownloadUtil.checkAlbumCount(dlaList, task.getTrack().getAlbum().getAlbumId());
            if (index == -1) {
                DownLoadedAlbum dla = new DownLoadedAlbum();
                dla.setAlbum(task.getTrack().getAlbum());
                dla.setDownloadTrackCount(1);
                dla.setPaid(task.getTrack().isPaid());
                dla.setVipFree(task.getTrack().isVipFree());
                dla.setVipFreeType(task.getTrack().getVipFreeType());
                dla.setDecoupleStatus(task.getTrack().getDecoupleStatus());
                dla.setLastTrackDownloadCreate(task.getTrack().getDownloadCreated());
                dla.setCategoryId(task.getTrack().getCategoryId());
                if (task.getTrack().getAnnouncer() != null) {
                    dla.setAnnouncerNiceName(task.getTrack().getAnnouncer().getNickname());
                    dla.setAnnouncerId(task.getTrack().getAnnouncer().getAnnouncerId());
                }
                // An entry whose decouple status is 1 is built but not added, so the album's next
                // task finds no entry and is treated as first again.
                if (dla.getDecoupleStatus() != 1) {
                    dlaList.add(dla);
                }

            } else {
                dlaList.get(index).setDownloadTrackCount(dlaList.get(index).getDownloadTrackCount() + 1);
                // 每个track应该属于同一个album，所以直接获取当前track缓存的album的序列化状态
                dlaList.get(index).setSerializeStatus(task.getTrack().getAlbum().getSerializeStatus());
                // Keeps the largest creation time, which getDownLoadedAndDownLoadingAlbumList
                // sorts by.
                if (task.getTrack().getDownloadCreated() > dlaList.get(index).getLastTrackDownloadCreate()) {
                    dlaList.get(index).setLastTrackDownloadCreate(task.getTrack().getDownloadCreated());
                }
            }
        }
        return dlaList;
    }

    @Override
    public synchronized List<Track> getSortedDownloadedFreeTrack() {
        List<Track> tracks = new ArrayList<Track>();
        List<BaseDownloadTask> allTasks = getFinishedTasks();
        for (BaseDownloadTask task : allTasks) {
            if (task == null || task.getTrack() == null || task.getTrack().getAlbum() == null || task.getTrack().isPaid()) {
                continue;
            }
            tracks.add(task.getTrack());
        }
        try {
            Collections.sort(tracks, new Comparator<Track>() {
                @Override
                public int compare(Track lhs, Track rhs) {
                    // Order positions are compared only when both are non-negative and differ;
                    // positions 2 and 5 put 2 first, while equal positions or a -1 fall back to
                    // newest creation time first.
                    if (lhs.getOrderPositon() >= 0 && rhs.getOrderPositon() >= 0 && lhs.getOrderPositon() != rhs.getOrderPositon()) {
                        return lhs.getOrderPositon() - rhs.getOrderPositon();
                    }

                    if (lhs.getDownloadCreated() == rhs.getDownloadCreated()) {
                        return 0;
                    } else {
                        return lhs.getDownloadCreated() > rhs.getDownloadCreated() ? -1 : 1;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tracks;
    }

    @Override
    public synchronized List<Track> getSortedDownloadedTrack(long dataId, long albumId, boolean isPre,
                                                             boolean isPlayModeReverse, int count) {
        List<Track> tracks;
        if (albumId <= 0) {
            tracks = getSortedDownloadedTrack();
        } else {
            tracks = getDownloadedTrackListInAlbumSorted(albumId);
        }

        if (tracks == null || tracks.size() <= 0) {
            return tracks;
        }

        // Reversal works on the list the helpers just built, so no shared list is changed.
        if (isPlayModeReverse) {
            Collections.reverse(tracks);
        }

        int index = -1;
        Track track;
        for (int i = 0; i < tracks.size(); i++) {
            track = tracks.get(i);
            if (track == null) {
                continue;
            }
            if (track.getDataId() == dataId) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return null;
        }

        // A count below 10 is raised to 10.
        if (count < 10) {
            count = 10;
        }

        if (isPre) {
            if (index == 0) {
                return null;
            }
        } else {
            if (index >= tracks.size() - 1) {
                return null;
            }
        }

        // With 30 tracks, index 12 and count 10, isPre gives subList(2, 12), the ten tracks
        // before; otherwise subList(13, 23). The result is a view backed by the local list.
        if (isPre) {
            return tracks.subList(Math.max(index - count, 0), index);
        } else {
            return tracks.subList(index + 1, Math.min(index + count + 1, tracks.size()));
        }
    }

    @Override
    public synchronized List<Track> getSortedDownloadedTrack() {
        // Sets a process-wide system property before sorting; it is never cleared here, so it
        // stays set after this call.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        // 获取所有下载完成的、文件类型为1的任务
        List<BaseDownloadTask> allCompleteList = getFinishedTasksByFileType(1);

        List<Track> tracks = new ArrayList<Track>();
        for (BaseDownloadTask task : allCompleteList) {
            if (task == null || task.getTrack() == null || task.getTrack().getAlbum() == null) {
                continue;
            }
            // Marks each returned track with download-from type 1; getDownloadedTrackListInAlbum
            // marks 2, so on the shared Track objects the last of these calls decides the value.
            task.getTrack().setDownloadFromType(1);
            tracks.add(task.getTrack());
        }

        try {
            Collections.sort(tracks, new Comparator<Track>() {

                @Override
                public int compare(Track lhs, Track rhs) {
                    if (lhs.getOrderPositon() >= 0 && rhs.getOrderPositon() >= 0 && lhs.getOrderPositon() != rhs.getOrderPositon()) {
                        return lhs.getOrderPositon() - rhs.getOrderPositon();
                    }

                    if (lhs.getDownloadCreated() == rhs.getDownloadCreated()) {
                        return 0;
                    } else {
                        return lhs.getDownloadCreated() > rhs.getDownloadCreated() ? -1 : 1;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tracks;
    }

    @Override
    public List<Track> getDownloadedTrackListInAlbum(long albumId) {
        List<Track> tracks = new ArrayList<Track>();

        // 获取所有下载完成的、文件类型为1的任务
        List<BaseDownloadTask> allCompleteList = getFinishedTasksByFileType(1);

        for (BaseDownloadTask task : allCompleteList) {
            if (task == null || task.getTrack() == null || task.getTrack().getAlbum() == null
                    || task.getTrack().getAlbum().getAlbumId() != albumId) {
                continue;
            }
            task.getTrack().setDownloadFromType(2);
            Logger.i("DOWNLOAD_TASK_XM", "authorized=" + task.getTrack().isAuthorized());
            tracks.add(task.getTrack());
        }
        return tracks;
    }

    @Override
    public List<Track> getDownloadedTrackListInAlbumSorted(long albumId) {
        List<Track> tempTrackList = getDownloadedTrackListInAlbum(albumId);
        boolean isContainPosition = false;
        for (Track track : tempTrackList) {
            if (track.getOrderPositionInAlbum() > 0) {
                isContainPosition = true;
                break;
            }
        }
        try {
            if (isContainPosition) {
                Collections.sort(tempTrackList, new Comparator<Track>() {
                    @Override
                    public int compare(Track lhs, Track rhs) {
                        if (lhs.getOrderPositionInAlbum() <= 0 && rhs.getOrderPositionInAlbum() <= 0) {
                            if (lhs.getDownloadCreated() > rhs.getDownloadCreated()) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                        // For a mixed pair, rhs minus lhs puts the positioned track first:
                        // positions 3 and 0 return -3 when lhs holds 3, and 3 when rhs holds it.
                        if (lhs.getOrderPositionInAlbum() > 0 && rhs.getOrderPositionInAlbum() > 0) {
                            return lhs.getOrderPositionInAlbum() - rhs.getOrderPositionInAlbum();
                        } else {
                            return rhs.getOrderPositionInAlbum() - lhs.getOrderPositionInAlbum();
                        }
                    }
                });
            } else {
                Collections.sort(tempTrackList, new Comparator<Track>() {
                    @Override
                    public int compare(Track lhs, Track rhs) {
                        return lhs.getOrderNum() - rhs.getOrderNum();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempTrackList;
    }

    @Override
    public synchronized void removeAllTrackListInAlbum(final long albumId) {
        new MyAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                List<BaseDownloadTask> tasks = getAllTasksInAlbum(albumId);
                if (tasks.isEmpty()) {
                    return null;
                }

                int deleteCount = DBDataSupport.deleteAlbumSyn(albumId, 4);
                if (deleteCount > 0) {
                    workQueue.removeAll(tasks);
                    DownloadTaskManager.this.tasks.removeAll(tasks);

                    downloadService.dispatchDownloadEvent(8, null);

                    // Playback is stopped before any file of the album is removed.
                    doBeforeDelAllDownload(albumId, false);
                    for (int i = 0; i < tasks.size(); i++) {
                        BaseDownloadTask task = tasks.get(i);
                        if (task != null) {
                            Track track = task.getTrack();
                            task.deleteDatabaseRecordAndFile();

                            DownloadUtil.deleteTrackFile(track);

                            deleteTrackAssociatedCacheInfo(track);
                        }
                    }

                    //检测图片删除 全部删除 /整个专辑都删完了
                    downloadService.checkUnUseImgAtRemoveAlbumOrRemoveAll(tasks);
                } else if (deleteCount == -1) {
                    downloadService.showErrorTips(new DownLoadTipsMsg(16,
                            "删除失败", true, true));
                }

                return null;
            }
        }.myexec();
    }


    /**
     * Tracks without an announcer are skipped as well as those without an album, so such tasks are
     * not returned even when the album id matches.
     */
    private List<BaseDownloadTask> getAllTasksInAlbum(long albumId) {
        List<BaseDownloadTask> tasks = new LinkedList<BaseDownloadTask>();

        for (BaseDownloadTask task : DownloadTaskManager.this.tasks) {
            Track track = task.getTrack();
            if (track == null) {
                continue;
            }
            Announcer announcer = track.getAnnouncer();
            SubordinatedAlbum album = track.getAlbum();
            if (announcer == null || album == null) {
                continue;
            }
            if (album.getAlbumId() == albumId) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    @Override
    public synchronized boolean hasUnFinishDownload() {
        for (BaseDownloadTask task : tasks) {
            if (task.getDownloadStatus() == 1
                    || task.getDownloadStatus() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDownloadSavePath(Track track) {
        if (track == null) {
            return null;
        }
        List<BaseDownloadTask> completeTasks = getFinishedTasks();
        for (BaseDownloadTask task : completeTasks) {
            if (task.getTrack().getDataId() != track.getDataId()) {
                continue;
            }
            if (!TextUtils.isEmpty(task.getTrack().getDownloadedSaveFilePath())
                    && new File(task.getTrack().getDownloadedSaveFilePath()).exists()) {
                return task.getTrack().getDownloadedSaveFilePath();
            }
        }
        return null;
    }

    @Override
    public int getDownloadStatus(Track track) {
        if (track == null) {
            return -1;
        }
        BaseDownloadTask task = queryTaskFromCacheByTrack(track);
        if (task != null && task.getTrack() != null) {
            return task.getTrack().getDownloadStatus();
        }
        return -1;
    }

    @Override
    public void updateFavorState(long trackId, boolean isFavorite, boolean needUpdateUI) {
        List<BaseDownloadTask> completeList = getFinishedTasks();
        for (BaseDownloadTask task : completeList) {
            if (task == null || task.getTrack() == null || task.getTrack().getAlbum() == null) {
                continue;
            }
            if (task.getTrack().getDataId() == trackId) {
                if (needUpdateUI) {
                    downloadService.dispatchDownloadEvent(5, task);
                }
                DBDataSupport.updateTrack(task.getTrack());
                break;
            }
        }
    }

    /**
     * Null-safe entry point for lookups by track; matching is by data id only.
     */
    private BaseDownloadTask queryTaskFromCacheByTrack(Track track) {
        if (track == null) {
            return null;
        }
        return queryTaskFromCacheById(track.getDataId());
    }

    @Override
    public synchronized BaseDownloadTask queryTaskFromCacheById(long trackId) {
        for (BaseDownloadTask task : tasks) {
            if (task.getDownloadFileType() != 1) {
                continue;
            }
            if (task.getTrack().getDataId() == trackId) {
                return task;
            }
        }
        return null;
    }

    /**
     * Rejects tasks already present by equals; an OutOfMemoryError while copying the backing array
     * is printed and the task is simply not added.
     */
    private void addDownloadTask(BaseDownloadTask task) {
        try {
            if (tasks.contains(task)) {
                return;
            }
            tasks.add(task);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除下载前，若当前播放的是被删除的离线音源，则停止播放并重置播放列表
     *
     * @param deletedAlbumId 被删除的albumid 只要删除专辑的track所在专辑没有这个id 则不会影响播放列表
     * @param deleteAllAlbum 是否删除全部已下载
     */
    private void doBeforeDelAllDownload(long deletedAlbumId, boolean deleteAllAlbum) {
        XmPlayerManager player = XmPlayerManager.getInstance(downloadService.getContext());
        PlayableModel curSound = player.getCurrSound();
        // For a single album, playback stops only when the current sound is a track of that album
        // and the player is not on an online source.
        if (curSound != null && curSound instanceof Track && !deleteAllAlbum) {
            Track curTrack = (Track) curSound;
            if (curTrack.getAlbum() != null
                    && curTrack.getAlbum().getAlbumId() == deletedAlbumId) {
                // 如果删除当前专辑的所有下载，则暂停播放并重置播放列表
                if (!player.isOnlineSource()) { // 仅在离线音源时处理
                    player.stop();
                    player.resetPlayList();
                }
            }
        } else if (deleteAllAlbum) { // 删除所有下载并且当前播放音源为离线音源，则暂停播放并清空列表
            if (!player.isOnlineSource()) {
                player.stop();
                player.resetPlayList();
            }
        }
    }

    @Override
    public void destroy() {
        pauseAllTask(false, true);
        workThreadPool.shutdown();

        tasks.clear();
        currentExecutingTask = null;
    }

    @Override
    public void deleteDownloadTask(BaseDownloadTask task) {
        if (task == null || !tasks.contains(task)) {
            return;
        }
        task.setRunning(false);

        boolean isDeleteDb = task.deleteDatabaseRecordAndFile();

        if (isDeleteDb) {
            workQueue.remove(task);
            tasks.remove(task);
            downloadService.notifyContentObserver();

            downloadService.dispatchDownloadEvent(5, task);
            downloadService.dispatchDownloadEvent(6, task);
            downloadService.dispatchDownloadEvent(8, task);

            //检测图片删除
            downloadService.checkUnUseImgAtRemoveOneTrack(task.getTrack(), tasks);

            deleteTrackAssociatedCacheInfo(task.getTrack());
        }
    }

    @Override
    public void pauseTask(BaseDownloadTask task) {
        if (task == null || !tasks.contains(task)) {
            return;
        }
        Logger.d(TAG, "pauseTask  " + task.getTaskTitle() + " status " + task.getDownloadStatus());
        task.setRunning(false);
        task.setDownloadStatus(2);
        task.setAutoPaused(false);
        setCurrentExecutingTask(null);
    }

    @Override
    public void resumeTask(BaseDownloadTask task) {
        Logger.d(TAG, "resumeTask  " + task.getTaskTitle() + " status " + task.getDownloadStatus());
        downloadService.startTask(task);
    }

    @Override
    public void priorityTask(BaseDownloadTask task) {
        if (task == null || !tasks.contains(task)) {
            return;
        }
        Logger.d(TAG, "priorityTask  " + task.getTaskTitle() + " status " + task.getDownloadStatus());
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(downloadService.getContext());
        if (type == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
            downloadService.showErrorTips(new DownLoadTipsMsg(16, "没有网络", true, true));
            return;
        }

        ArrayList<Runnable> taskList = new ArrayList<Runnable>();
        taskList.addAll(workQueue);
        workQueue.clear();
        // A task that is already the current one is not submitted again.
        if (currentExecutingTask == null || !currentExecutingTask.equals(task)) {
            task.setRunning(true);
            workThreadPool.executor(task);
        }
        task.setDownloadStatus(1);
        for (Runnable runnable : taskList) {
            // The cast expects every queued runnable to be a BaseDownloadTask.
            BaseDownloadTask taskFromList = (BaseDownloadTask) runnable;
            if (taskFromList != task) {
                workThreadPool.executor(taskFromList);
            }
        }

        // The demoted task gets status 2 before the call below, so the status-1 guard in
        // setCurrentExecutingTask lets this task replace it.
        if (currentExecutingTask != null && !currentExecutingTask.equals(task)) {
            currentExecutingTask.setRunning(false);
            currentExecutingTask.setDownloadStatus(2);
        }
        setCurrentExecutingTask(task);

        downloadService.dispatchDownloadEvent(1, task);
        downloadService.dispatchDownloadEvent(5, task);
    }

    @Override
    public void startTask(BaseDownloadTask task) {
        if (task == null || !tasks.contains(task)) {
            return;
        }
        Logger.d(TAG, "startTask  " + task.getTaskTitle() + " status " + task.getDownloadStatus());

        NetworkType.NetWorkType type = NetworkType.getNetWorkType(downloadService.getContext());
        if (type == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
            downloadService.showErrorTips(new DownLoadTipsMsg(16, "没有网络", true, true));
            return;
        }

        task.setRunning(true);
        task.setDownloadStatus(0);
        downloadService.dispatchDownloadEvent(5, task);

        // update track in db
        DownloadUtil.updateTrackToDb(task.getTrack());

        workThreadPool.executor(task);
    }


    @Override
    public List<BaseDownloadTask> getFinishedTasksByFileType(int taskType) {
        List<BaseDownloadTask> taskList = new ArrayList<BaseDownloadTask>();
        for (BaseDownloadTask task : tasks) {
            if (task.getDownloadStatus() != 4
                    || task.getDownloadFileType() != taskType) {
                continue;
            }
            taskList.add(task);
        }
        return taskList;
    }
}
