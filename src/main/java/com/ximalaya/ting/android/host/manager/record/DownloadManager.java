/*
 * Process-wide front end to one TaskExecutor that runs download tasks. The manager creates the
 * waiting queue and the paused list and passes both to the executor, so getDownloadList and
 * getPausedList read the executor's own state. Each control call is forwarded under the shared
 * lock and does nothing once exit has cleared the executor. A built-in listener puts failed tasks
 * that report themselves retryable into the paused list.
 */
package com.ximalaya.ting.android.host.manager.record;

import com.ximalaya.ting.android.framework.util.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    /**
     * Guards singleton creation and every forwarding call, so executor calls and exit never
     * interleave.
     */
    private static final byte[] sLock = new byte[0];

    private static volatile DownloadManager sInstance;

    private TaskExecutor mTaskExecutor;
    private String mDownloadPath;
    /**
     * Shared with the executor; getDownloadList locks on it while copying.
     */
    private final BlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<>();
    /**
     * Shared with the executor and filled by the failure listener below; every access here
     * synchronizes on the list.
     */
    private final List<Runnable> mPausedTasks = new ArrayList<>();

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
        mTaskExecutor = new TaskExecutor(1, 1, 30, TimeUnit.SECONDS, mTaskQueue, mPausedTasks);
        addTaskListener(new TaskExecutor.TaskListener() {

            @Override
            public void onTaskUpdate(BaseTask task) {

            }

            @Override
            public void onTaskStart(BaseTask task) {

            }

            @Override
            public void onTaskPause(BaseTask task) {

            }

            @Override
            public void onTaskFailed(BaseTask task) {
                // The cast is unchecked, so any task reaching this executor must be a
                // BaseDownloadTask.
                BaseDownloadTask downloadTask = (BaseDownloadTask) task;

                boolean retryable = downloadTask.retryable();
                // Failures that are not retryable are dropped. Retryable ones join the paused
                // list, where getPausedList and BgMusicDownloadManager's resume check find them.
                if (!retryable)
                    return;

                synchronized (mPausedTasks) {
                    mPausedTasks.add(downloadTask);
                }
            }

            @Override
            public void onTaskCancel(BaseTask task) {

            }

            @Override
            public void onTaskComplete(BaseTask task) {
                BaseDownloadTask downloadTask = (BaseDownloadTask) task;
                if (null == downloadTask) {
                    return;
                }
            }

            @Override
            public void onNewTask(BaseTask task, boolean first) {

            }

            @Override
            public void onStartAllTask() {

            }

            @Override
            public void onPauseAllTask() {

            }

            @Override
            public void onCancelAllTask() {

            }
        });
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    /**
     * The flag goes straight to TaskExecutor.startTask; resumeDownload makes the same call with
     * false.
     */
    public void download(BaseDownloadTask task, boolean startDownload) {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.startTask(task, startDownload);
            }
        }
    }

    public void pauseDownload(BaseDownloadTask task) {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.pauseTask(task);
            }
        }
    }

    public void resumeDownload(BaseDownloadTask task) {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.startTask(task, false);
            }
        }
    }

    public void cancelDownload(BaseDownloadTask task) {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.cancelTask(task);
            }
        }
    }

    public void startAllDownload() {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.startAll();
            }
        }
    }

    public void pauseAllDownload() {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.pauseAll();
            }
        }
    }

    public void cancelAllDownload() {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.cancelAll();
            }
        }
    }

    public long getDownloadDirSize() {
        synchronized (sLock) {
            return FileUtil.getFileSize(mDownloadPath);
        }
    }

    /**
     * Waiting tasks come first, then the executor's current tasks, in a new list. Copying into
     * BaseDownloadTask[] requires every queued Runnable to be a BaseDownloadTask, or toArray
     * throws ArrayStoreException.
     */
    public List<BaseDownloadTask> getDownloadList() {
        synchronized (mTaskQueue) {
            List<BaseDownloadTask> results = new ArrayList<>();
            BaseDownloadTask[] waittingTasks = mTaskQueue.toArray(new BaseDownloadTask[mTaskQueue.size()]);
            results.addAll(Arrays.asList(waittingTasks));
            TaskExecutor executor = mTaskExecutor;
            if (null != executor) {
                BaseDownloadTask[] currTasks = executor.getCurrentTask().toArray(new BaseDownloadTask[0]);
                results.addAll(Arrays.asList(currTasks));
            }
            return results;
        }
    }
    
    /**
     * Returns a copy, so callers can iterate it while tasks are being paused or failing on other
     * threads.
     */
    public List<BaseDownloadTask> getPausedList() {
        synchronized (mPausedTasks) {
            List<BaseDownloadTask> results = new ArrayList<>();
            BaseDownloadTask[] tasks = mPausedTasks.toArray(new BaseDownloadTask[0]);
            results.addAll(Arrays.asList(tasks));
            return results;
        }
    }

    public void addTaskListener(TaskExecutor.TaskListener listener) {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.addTaskListener(listener);
            }
        }
    }

    public void removeTaskListener(TaskExecutor.TaskListener listener) {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.removeTaskListener(listener);
            }
        }
    }

    /**
     * Calls pauseAll before the executor's exit. Afterwards this instance's forwarding calls do
     * nothing, because mTaskExecutor is null, and getInstance builds a new manager.
     */
    public void exit() {
        synchronized (sLock) {
            if (null != mTaskExecutor) {
                mTaskExecutor.pauseAll();
                mTaskExecutor.exit();
            }
            mTaskExecutor = null;
            sInstance = null;
        }
    }
    
    /**
     * Returns null after exit.
     */
    public TaskExecutor getTaskExecutor() {
        return mTaskExecutor;
    }
}
