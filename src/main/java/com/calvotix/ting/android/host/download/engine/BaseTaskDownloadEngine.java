/*
 * Provides the shared lifecycle for download engines that subclasses drive through innerStart.
 * setData copies the task's URL, target path, config, connection type and retry count. start marks
 * the engine running and runs innerStart with retries. Afterwards it always drains the latch,
 * resets statistics, buffers and the pre-connection, and reports an error or a pause to the
 * observer. stop and delete ask running SingleThreadTask workers to stop, release the latch for
 * tasks still queued and stop the file writer. dispatchTask splits a known total size into
 * fixed-size byte ranges.
 */
package com.calvotix.ting.android.host.download.engine;

import com.calvotix.ting.android.host.download.bean.BufferData;
import com.calvotix.ting.android.host.download.bean.MultiTaskInfo;
import com.calvotix.ting.android.host.download.bean.SingleTaskInfo;
import com.calvotix.ting.android.host.download.bean.SingleThreadTask;
import com.calvotix.ting.android.host.download.bean.Statistics;
import com.calvotix.ting.android.host.download.bean.TaskInfo;
import com.calvotix.ting.android.host.download.connection.DownloadOkClientUrlConnection;
import com.calvotix.ting.android.host.download.connection.DownloadUrlConnection;
import com.calvotix.ting.android.host.download.interf.IDownloadConnection;
import com.calvotix.ting.android.host.download.interf.IDownloadEngine;
import com.calvotix.ting.android.host.download.interf.IEngineObserver;
import com.calvotix.ting.android.host.download.manager.NewTaskExecutor;
import com.calvotix.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTaskDownloadEngine implements IDownloadEngine {

    public static final int DEFAULT_THREAD_NUM = 1;

    private static final int MAX_BUFFER_COUNT = 20;

    static final long BLOCK_SIZE = 5 * 1024 * 1024;

    String mTagName = "";
    String mDownloadUrl;
    String mSaveDir;
    String mFileName;
    int mRetryCount;
    Config mConfig;
    /**
     * Set by stop; start checks it after cleanup to report a pause instead of a plain finish, then
     * clears it.
     */
    boolean mRequestCancel = false;
    /**
     * start sets 1 while running, which is what busy reports; reset returns the state to 0 at the
     * end of each run, and a cancelled run then leaves 2.
     */
    private int mState = 0;
    int mDownloadConnectionType;
    Statistics mStatistics;

    IDownloadConnection mPreConnection;

    IEngineObserver mObserver;
    FileWriteTask mWriteTask;
    MultiTaskInfo multiTaskInfo;
    CountDownLatch mCountDown;
    NewTaskExecutor mDefaultExecutor;
    BufferDataMgr memoryBufferMgr;
    BlockingQueue<BufferData> memoryBufferQueue;
    String mTag = MessageFormat.format("DownloadEngine {0}", "");

    BaseTaskDownloadEngine(int threadNum) {
        memoryBufferQueue = new ArrayBlockingQueue<>(MAX_BUFFER_COUNT);
        memoryBufferMgr = new BufferDataMgr();
        // The pool starts with 40 buffers, twice the queue's capacity of 20.
        memoryBufferMgr.initBufferSize(MAX_BUFFER_COUNT * 2);
        mDefaultExecutor = new NewTaskExecutor(sThreadFactory, mTag, threadNum);
        mStatistics = new Statistics();
    }

    /**
     * Shared by every engine, so thread numbers keep counting across instances:
     * BaseTaskDownloadEngine #1, #2 and so on.
     */
    static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "BaseTaskDownloadEngine #" + mCount.getAndIncrement());
        }
    };

    @Override
    public void setData(TaskInfo taskInfo, IEngineObserver observer) {
        mTagName = taskInfo.getFileName() + "_" + hashCode();
        this.mSaveDir = taskInfo.getDirPath();
        this.mFileName = taskInfo.getFileName();
        this.mDownloadUrl = taskInfo.getUrl();
        this.mConfig = taskInfo.getConfig();
        this.mDownloadConnectionType = taskInfo.getDownloadConnectionType();
        this.mObserver = observer;
        this.mRetryCount = taskInfo.getRetryCount();
    }

    @Override
    public void start() throws Exception {
        // tryChangeState refuses only when the state is already 1, so a second call during a run
        // just logs and returns.
        if (tryChangeState(1)) {
            Logger.d(mTag, "开始任务");
            try {
                executeStart();
            } catch (Exception e) {
                Logger.d(mTag, e.toString());
                mState = 3;
                mObserver.onError(TaskUtil.getErrorCode(e));
                Logger.d(mTag, "通知错误");
            } finally {
                if(mCountDown != null) {
                    // Counts the latch all the way to zero so that any waiting thread is released
                    // even when workers failed or never ran.
                    while (mCountDown.getCount() > 0) {
                        mCountDown.countDown();
                    }
                }
                // reset puts the state back to 0 here, so busy is already false when the pause is
                // reported below.
                reset();
                if (mWriteTask != null && mWriteTask.isBusy()) {
                    mWriteTask.stop();
                }
                if (mPreConnection != null) {
                    mPreConnection.disconnect();
                }
            }
            // The pause is reported only after cleanup; the state 2 set here makes a later stop
            // call log and return instead of stopping again.
            if (mRequestCancel) {
                mState = 2;
                mRequestCancel = false;
                mObserver.onPaused();
                Logger.d(mTag, "通知暂停");
            }
            Logger.d(mTag, "任务结束");
        } else {
            Logger.w(mTag, "正在下载");
        }
    }

    abstract void innerStart() throws Exception;

    /**
     * The first failure is handed to retry while retries remain, otherwise rethrown; an exception
     * thrown by the retry reaches start()'s error handling.
     */
    private void executeStart() throws Exception {
        try {
            innerStart();
        }catch (Exception e) {
            if (mRetryCount <= 0) {
                throw e;
            }
            requestRetryDownload();
        }
    }

    void requestRetryDownload() throws Exception {
        // Post-decrement compares the old value: with mRetryCount 2 the check passes and leaves 1,
        // and an exception from this innerStart goes to the caller rather than triggering another
        // retry here.
        if(mRetryCount -- > 0) {
            innerStart();
        }
    }

    /**
     * 停止下载
     */
    private void innerStop() {
        ArrayList<Runnable> executingRunnable = mDefaultExecutor.fetchExecutingTask();
        ArrayList<Runnable> queuingRunnable = mDefaultExecutor.fetchWaitingTask();
        for (Runnable r : executingRunnable) {
            if(r instanceof SingleThreadTask) {
                ((SingleThreadTask) r).stop();
            }
        }
        int size = queuingRunnable.size();
        // Counts the latch down once per task still waiting in the executor; for example, 3 queued
        // tasks release 3 counts. With none queued, the latch is not touched and may be null.
        for (int i = size; i > 0; i--) {
            mCountDown.countDown();
        }
        if (mWriteTask != null && mWriteTask.isBusy()) {
            mWriteTask.stop();
        }
        // Clearing the pool also resets its allocated flag, so initBufferSize can fill it again.
        memoryBufferQueue.clear();
        memoryBufferMgr.recycleBuffer();
    }

    @Override
    public void stop() {
        // Skipped only in state 2; in any other state, including idle, the cancel flag is set and
        // workers are told to stop.
        if (mState != 2) {
            mRequestCancel = true;
            innerStop();
        } else {
            Logger.d(mTag, "已暂停");
        }
    }

    @Override
    public void delete(boolean cleanFile) {
        // With cleanFile false nothing happens, not even a stop; otherwise the .md file and its
        // .md.cfg companion are removed, and a failed delete is ignored because File.delete only
        // returns false.
        if (cleanFile) {
            innerStop();
            File cfgFile = new File(mSaveDir, mFileName + ".md.cfg");
            cfgFile.delete();
            File file = new File(mSaveDir, mFileName + ".md");
            file.delete();
        }
    }


    @Override
    public boolean busy() {
        return mState == 1;
    }


    IDownloadConnection getDownloadConnection(String url) throws IOException {

        // Type 1 selects the OkHttp connection; any other value uses the URLConnection one.
        IDownloadConnection connection = mDownloadConnectionType == 1 ?
                new DownloadOkClientUrlConnection.Factory().create(url, mConfig)
                : new DownloadUrlConnection.Factory().create(url, mConfig);
        return connection;
    }

    @Override
    public void reset() {
        mStatistics.reset();
        memoryBufferQueue.clear();
        memoryBufferMgr.recycleBuffer();
        if (mPreConnection != null) {
            mPreConnection.disconnect();
        }
        if (multiTaskInfo != null) {
            multiTaskInfo.reset();
        }
        mState = 0;
    }

    private boolean tryChangeState(int state) {
        if (mState == state) {
            return false;
        }
        mState = state;
        return true;
    }

    /**
     * 分割task
     */
    MultiTaskInfo dispatchTask(long totalSize, long blockSize) {
        MultiTaskInfo multiTaskInfo = new MultiTaskInfo();
        long begin = 0;
        long delta = 0;
        AtomicInteger taskId = new AtomicInteger(0);
        multiTaskInfo.totalSize = totalSize;
        multiTaskInfo.blockSize = blockSize;
        // Picks the first range length: a whole block, the whole file when it fits in one block,
        // or nothing when the size is zero or less, which returns an empty list.
        if (totalSize > blockSize) {
            delta = blockSize;
        } else if(totalSize > 0){
            delta = totalSize;
        } else {
            return multiTaskInfo;
        }
        SingleTaskInfo singleTaskInfo;
        while (true) {
            singleTaskInfo = new SingleTaskInfo();
            singleTaskInfo.taskId = taskId.incrementAndGet();
            singleTaskInfo.beginPos = begin;
            singleTaskInfo.endPos = begin + delta;
            singleTaskInfo.haveDoneSize = 0;
            multiTaskInfo.list.add(singleTaskInfo);
            // With totalSize 11 and blockSize 5, this yields ids 1 to 3 covering 0 to 5, 5 to 10
            // and 10 to 11; each endPos equals the next range's beginPos, and the last range holds
            // the remainder.
            long remain = totalSize - singleTaskInfo.endPos;
            if (remain >= blockSize) {
                begin += blockSize;
                delta = blockSize;
            } else if (remain > 0) {
                begin = totalSize - remain;
                delta = remain;
            } else {
                break;
            }
        }
        return multiTaskInfo;
    }


    static long calculateDoneSize(ArrayList<SingleTaskInfo> singleTaskInfos) {
        long done = 0;
        for (SingleTaskInfo singleTaskInfo : singleTaskInfos) {
            done += singleTaskInfo.haveDoneSize;
        }
        return done;
    }

}
