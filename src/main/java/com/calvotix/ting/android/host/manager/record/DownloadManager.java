/*
 * Process-wide entry point for downloads, built lazily as a double-checked singleton. It wraps one
 * TaskExecutor and hands it the shared pending queue and paused list, so the executor and this
 * class see the same collections. Start, pause and cancel requests are passed on to the executor,
 * and its listener moves failed retryable tasks into the paused list. Running tasks reach the same
 * executor through getInstance().getTaskExecutor(). exit() pauses everything, then drops both the
 * executor and the singleton, so the next getInstance builds a fresh manager.
 */
package com.calvotix.ting.android.host.manager.record;

import com.ximalaya.ting.android.framework.util.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    /**
     * Serves as the singleton creation lock and also serialises download, cancelAll, listener
     * removal, size query and exit.
     */
    private final static byte[] sLock = new byte[0];
    private volatile static DownloadManager sInstance;

    private final BlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<Runnable>(); // 任务队列

    private String mDownloadPath;
    private TaskExecutor mTaskExecutor;
    private final List<Runnable> mPausedTasks = new ArrayList<Runnable>();

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    private DownloadManager() {
        // Both collections are owned here and shared with the executor, so reading them below sees
        // the executor's changes.
        mTaskExecutor = new TaskExecutor(1, 1, 30, TimeUnit.SECONDS, mTaskQueue, mPausedTasks);
        TaskExecutor.TaskListener taskListener = new TaskExecutor.TaskListener() {
            @Override
            public void onTaskStart(final BaseTask task) {
            }

            @Override
            public void onTaskPause(final BaseTask task) {
            }

            @Override
            public void onTaskCancel(final BaseTask task) {
            }

            @Override
            public void onTaskUpdate(final BaseTask task) {
            }

            @Override
            public void onTaskComplete(final BaseTask task) {
                final BaseDownloadTask downloadTask = (BaseDownloadTask) task;
                if (downloadTask == null) return;
            }

            @Override
            public void onTaskFaile(final BaseTask task) {
                final BaseDownloadTask downloadTask = (BaseDownloadTask) task;
                // Failed tasks that allow retry are kept in the paused list, under its own lock,
                // so they later show up in getPausedList.
                if (task.retryable()) {
                    synchronized (mPausedTasks) {
                        mPausedTasks.add(downloadTask);
                    }
                }
            }

            @Override
            public void onStartAllTask() {
            }

            @Override
            public void onPauseAllTask() {
            }

            @Override
            public void onCacelAllTask() {
            }

            @Override
            public void onNewTask(BaseTask task, boolean head) {
            }
        };
        addTaskListener(taskListener);
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    public void download(BaseDownloadTask downloadTask, boolean runImmediately) {
        synchronized (sLock) {
            mTaskExecutor.startTask(downloadTask, runImmediately);
        }
    }

    public void pauseDownload(BaseDownloadTask downloadTask) {
        mTaskExecutor.pauseTask(downloadTask);
    }

    public void cancelDownload(BaseDownloadTask task) {
        mTaskExecutor.cancelTask(task);
    }

    public void startAllDownload() {
        mTaskExecutor.startAll();
    }

    public void pauseAllDownload() {
        mTaskExecutor.pauseAll();
    }

    public void cancelAllDownload() {
        synchronized (sLock) {
            mTaskExecutor.cancelAll();
        }
    }

    public long getDownloadDirSize() {
        synchronized (sLock) {
            long size = FileUtil.getFileSize(mDownloadPath);
            return size;
        }
    }

    public List<BaseDownloadTask> getDownloadList() {
        List<BaseDownloadTask> lst = new ArrayList<BaseDownloadTask>();
        synchronized (mTaskQueue) {
            // Queued entries and current tasks must all be BaseDownloadTask instances, or the
            // typed toArray copies throw ArrayStoreException.
            lst.addAll(Arrays.asList(mTaskQueue.toArray(new BaseDownloadTask[]{})));
            lst.addAll(Arrays.asList(mTaskExecutor.getCurrentTask().toArray(new BaseDownloadTask[]{})));
        }
        return lst;
    }

    public List<BaseDownloadTask> getPausedList() {
        List<BaseDownloadTask> lst = new ArrayList<BaseDownloadTask>();
        synchronized (mPausedTasks) {
            // Returns a copy, so callers can iterate it while the listener adds failures.
            lst.addAll(Arrays.asList(mPausedTasks.toArray(new BaseDownloadTask[]{})));
        }
        return lst;
    }

    public void addTaskListener(TaskExecutor.TaskListener listener) {
        mTaskExecutor.addTaskListener(listener);
    }

    public void removeTaskListener(TaskExecutor.TaskListener listener) {
        synchronized (sLock) {
            mTaskExecutor.removeTaskListener(listener);
        }
    }

    /**
     * The executor is paused and exited before the references are cleared; a caller still holding
     * this instance gets null from getTaskExecutor afterwards.
     */
    public void exit() {
        synchronized (sLock) {
            mTaskExecutor.pauseAll();
            mTaskExecutor.exit();
            mTaskExecutor = null;
            sInstance = null;
        }
    }

    public TaskExecutor getTaskExecutor() {
        return mTaskExecutor;
    }
}
