/*
 * Runs one download through the engine obtained from SingleTaskDownloadEngine.getInstance() and
 * turns the engine's callbacks into TaskState updates and DownloadListener events. run() calls
 * start(), which records the start time and then either reports an existing done file as finished
 * or hands the TaskInfo and an observer to the engine. The static owner field records which task
 * last handed its info to that engine, so stop() and delete() only drive the engine when this task
 * is the owner. Progress updates to the state are throttled to one per second, with the final size
 * always reported.
 */
package com.ximalaya.ting.android.host.download.task;

import com.ximalaya.ting.android.host.download.bean.TaskInfo;
import com.ximalaya.ting.android.host.download.bean.TaskState;
import com.ximalaya.ting.android.host.download.engine.SingleTaskDownloadEngine;
import com.ximalaya.ting.android.host.download.interf.IDownloadEngine;
import com.ximalaya.ting.android.host.download.interf.IEngineObserver;
import com.ximalaya.ting.android.host.download.listener.DownloadListener;
import com.ximalaya.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class CommonTask extends Task<TaskInfo,TaskState> {
    private final static String tag = "CommonTask";

    private final static long FLASH_INTERVAL = 1000; //1秒刷新一次

    /**
     * Time of the last throttled progress update; 0 means none yet, so the first progress callback
     * always updates the state.
     */
    private long pre_flash_time = 0;
    /**
     * Cleared after the first progress callback, so the total size is copied from the engine only
     * once per task object.
     */
    private boolean firstDownload = true;
    /**
     * Set by stop() when the engine is not running this task, so a failure raised by a start
     * racing with that stop is not reported as an error.
     */
    private boolean requestCancel = false;
    /**
     * Once set by delete(), later pause callbacks leave the DELETE state in place; nothing shown
     * clears it again.
     */
    private boolean requestDelete = false;

    private TaskInfo mInfo;
    private TaskState mState;
    private DownloadListener mDownloadListener;
    private IDownloadEngine mEngine;
    // The task whose info was last handed to the shared engine.
    private static volatile CommonTask sEngineOwner;

    public CommonTask(TaskInfo info, TaskState taskState , DownloadListener listener) {
        mEngine = SingleTaskDownloadEngine.getInstance();

        mInfo = info ;
        mState = taskState ;

        mDownloadListener = listener ;
    }

    /**
     * Bridges engine callbacks to this task's post methods; updateTaskInfo is accepted and
     * ignored.
     */
    private IEngineObserver engineObserver = new IEngineObserver() {
        @Override
        public void onStartConnectServer() {
            postDownloadStart();
        }

        @Override
        public void onDownloading(long totalSize, long r_downloadSize, double speed) {
            postDownloading(totalSize, r_downloadSize, speed);
        }

        @Override
        public void onError(int errorCode) {
            postError(errorCode);
        }

        @Override
        public void onPaused() {
            postPause();
        }

        @Override
        public void onSuccess() {
            postDone();
        }

        @Override
        public void updateTaskInfo() {
        }
    };

    private void resetData() {
        requestCancel = false ;
        requestDelete = false ;
    }

    @Override
    public int stop() {
        // With the engine running this task, the pause arrives later through onPaused; otherwise
        // there is nothing to stop, so the pause is posted here.
        if (mEngine != null && mEngine.busy() && sEngineOwner == this) {
            Logger.d(tag, "请求停止下载：" + mInfo.toString());
            mEngine.stop();
        } else {
            Logger.d(tag, "任务未开始下载");
            requestCancel = true ;

            postPause();
        }
        return 0;
    }

    @Override
    public void run() {
        start();
    }

    public void start() {
        // Cleared before starting, so a cancel left over from an earlier run cannot hide a new
        // failure.
        requestCancel = false;
        try {
            startDownload();
        } catch (Exception e) {
            if (!requestCancel) {
                e.printStackTrace();
                Logger.e(tag, e.toString());
                // TaskUtil maps the exception to an error code stored in the state, and the
                // listener receives onTaskFailed.
                postError(TaskUtil.getErrorCode(e));
            }
        } finally {
            // Cleared on every exit path, so each run starts with no pending cancel.
            requestCancel = false;
        }
    }

    private void startDownload() throws Exception {
        updateState(TaskState.STATE_CONNECTING);
        mInfo.setStartTime(System.currentTimeMillis());

        //已经下载完成的话，发送完成
        if (mInfo.existDoneFile()) {
            postDone();
            return;
        }

        mEngine.reset();
        /**
         * 下载音频
         */
        sEngineOwner = this;
        mEngine.setData(mInfo, engineObserver);
        mEngine.start();
    }

    @Override
    public int delete(boolean deletefile) {
        // Set first, so a pause callback caused by the stop below cannot overwrite the DELETE
        // state written at the end.
        requestDelete = true ;
        /**
         * 停止任务下载
         */
        if (mEngine != null && mEngine.busy() && sEngineOwner == this) {
            Logger.d(tag, "请求停止下载：" + mInfo.toString());
            mEngine.stop();
        }

        // Files are cleared even when another task owns the engine; only the engine-side delete
        // depends on ownership.
        TaskUtil.clearTaskAllFile(mInfo, deletefile);

        if (mEngine != null && sEngineOwner == this) {
            mEngine.delete(deletefile);
        }

        // Written directly on the state rather than through updateState, with the same effect.
        mState.updateState(TaskState.STATE_DELETE , this );
        return 0;
    }

    private void postDownloadStart() {
        updateState(TaskState.STATE_CONNECTING);
        if (mDownloadListener != null) {
            mDownloadListener.onTaskStart(mInfo);
        }
    }

    private void postDownloading(long totalSize, long currSize, double speed) {
        mState.setSpeed(speed);
        mInfo.setCurrSize(currSize);
        mState.setCurrSize(currSize);

        if (firstDownload) {
            // Total size is taken from the first progress callback only; later totals from the
            // engine are ignored.
            mInfo.setSize(totalSize);
            mState.setTotalSize(totalSize);
            firstDownload = false;
        }
        updateProgress(currSize);

        if (mDownloadListener != null) {
            // Integer percentage in long arithmetic: for 512 of 2048 bytes, 512*100/2048 = 25.
            mDownloadListener.onTaskProgress(mInfo, (int) (currSize * 100 / totalSize));
        }
    }

    private void postDone() {
        mInfo.setDownloadState(TaskInfo.DOWN_STATE_DONE);
        mInfo.setFinishTime(System.currentTimeMillis());

        //更新下载结果
        updateState(TaskState.STATE_DONE);

        Logger.d(tag, "CommonTask 完成下载任务：" + mInfo.getFileName()
                + "， 文件大小 = " + mInfo.getSize()
                + "， 耗时 = " + (mInfo.getFinishTime() - mInfo.getStartTime()));

        if (mDownloadListener != null) {
            mDownloadListener.onTaskSuccess(mInfo);
        }
    }

    private void postError(int errorCode) {
        mState.setErrorCode(errorCode);

        updateState(TaskState.STATE_ERROR);

        if (mDownloadListener != null) {
            mDownloadListener.onTaskFailed(mInfo);
        }
    }

    private void postPause() {
        if (!requestDelete) {   // 当前状态为暂停，但是需要删除数据，那不能update status了
            updateState(TaskState.STATE_PAUSE);
        }
    }

    private void updateProgress(long r_downloadSize) {
        boolean isNotify = notify(System.currentTimeMillis());
        // Set when the current size equals the recorded total, so the last progress update
        // bypasses the throttle and is never dropped.
        boolean isDone = (mInfo.getCurrSize() == mInfo.getSize()) ? true : false;
        if (isNotify || isDone) {
            updateState(TaskState.STATE_DOWNLOADING);
        }
    }

    private boolean notify(long currTime) {
        if (pre_flash_time == 0) {
            pre_flash_time = currTime;
            return true;
        }

        // The gap must exceed 1000 ms: from a previous update at 1000, a call at 2000 returns
        // false and one at 2001 returns true and moves the mark to 2001.
        boolean flash = currTime - pre_flash_time > FLASH_INTERVAL;
        if (flash) {
            pre_flash_time = currTime;
        }
        return flash;
    }

    private void updateState(int status) {
        mState.updateState(status, this);
    }

    @Override
    public void reset() {
        // Returns the state to pending with no error so a re-run starts from scratch.
        mState.setState(TaskState.STATE_PENDING);
        mState.setErrorCode(0);

        // 恢复mInfo的状态
        mInfo.setDownloadState(10);
    }

    @Override
    public void release() {
        // 释放调用者持有的资源，不涉及任务的执行逻辑
        mDownloadListener = null;
    }

    @Override
    public TaskInfo getInfo() {
        return mInfo;
    }

    @Override
    public TaskState getState() {
        return mState;
    }

    @Override
    public String toString() {
        return (mInfo != null ? mInfo.toString() : super.toString());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality follows the TaskInfo, so two task objects for the same info compare equal.
        if (obj == null) {
            return false;
        }
        Task task = (Task) obj;
        return this.mInfo.equals(task.getInfo());
    }
}
