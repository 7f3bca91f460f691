/*
 * Base engine that runs one download task. setData copies the task's URL, target path, config,
 * connection type and retry count. start moves the state to 1, calls the subclass's innerStart
 * with a retry on failure, then always cleans up and reports either an error or a pause to the
 * observer. stop and delete cancel running SingleThreadTask workers, release the latch and stop
 * the write task. Subclasses share the buffer pool, the bounded buffer queue, the write task, the
 * latch and the pre-connection, and use dispatchTask to split a file into blocks.
 */
package com.ximalaya.ting.android.host.download.engine;

import com.ximalaya.ting.android.host.download.bean.BufferData;
import com.ximalaya.ting.android.host.download.bean.MultiTaskInfo;
import com.ximalaya.ting.android.host.download.bean.SingleTaskInfo;
import com.ximalaya.ting.android.host.download.bean.SingleThreadTask;
import com.ximalaya.ting.android.host.download.bean.Statistics;
import com.ximalaya.ting.android.host.download.bean.TaskInfo;
import com.ximalaya.ting.android.host.download.connection.DownloadOkClientUrlConnection;
import com.ximalaya.ting.android.host.download.connection.DownloadUrlConnection;
import com.ximalaya.ting.android.host.download.interf.IDownloadConnection;
import com.ximalaya.ting.android.host.download.interf.IDownloadEngine;
import com.ximalaya.ting.android.host.download.interf.IEngineObserver;
import com.ximalaya.ting.android.host.download.manager.NewTaskExecutor;
import com.ximalaya.ting.android.host.download.util.TaskUtil;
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

    String mTagName = "";
    String mSaveDir;
    String mFileName;
    String mDownloadUrl;
    Config mConfig;
    /**
     * Set by stop. After cleanup, start reports a pause instead of a plain finish when this is
     * set, then clears it.
     */
    boolean mRequestCancel = false;
    String mTag;
    /**
     * 1 while start runs; reset returns it to 0, and a requested cancel leaves it at 2 after start
     * finishes.
     */
    private int mState = 0;
    IEngineObserver mObserver;
    NewTaskExecutor mDefaultExecutor;
    int mDownloadConnectionType;
    /**
     * Retries left for the task; requestRetryDownload decrements it.
     */
    int mRetryCount;

    //*线程个数
    public static final int DEFAULT_THREAD_NUM = 1;

    //*数据块大小,5M
    static final long BLOCK_SIZE = 5 * 1024 * 1024;

    Statistics mStatistics;

    /**
     * Capacity of memoryBufferQueue. The pool is pre-filled with twice this number, 40 buffers.
     */
    private static final int MAX_BUFFER_COUNT = 20;
    BufferDataMgr memoryBufferMgr;
    BlockingQueue<BufferData> memoryBufferQueue = new ArrayBlockingQueue<>(MAX_BUFFER_COUNT);
    FileWriteTask mWriteTask;

    IDownloadConnection mPreConnection;
    CountDownLatch mCountDown;
    MultiTaskInfo multiTaskInfo;

    /**
     * Static, so thread numbers start at 1 and keep rising across every engine instance.
     */
    static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "BaseTaskDownloadEngine #" + mCount.getAndIncrement());
        }
    };


    /**
     * singleThreadNum is passed on to NewTaskExecutor. MessageFormat with an empty argument makes
     * the tag "DownloadEngine ".
     */
    BaseTaskDownloadEngine(int singleThreadNum) {
        memoryBufferMgr = new BufferDataMgr();
        memoryBufferMgr.initBufferSize(MAX_BUFFER_COUNT*2);
        mTag = MessageFormat.format("DownloadEngine {0}", "");
        mDefaultExecutor = new NewTaskExecutor(sThreadFactory, mTag, singleThreadNum);
        mStatistics = new Statistics();
    }

    @Override
    public void setData(TaskInfo taskInfo, IEngineObserver observer) {
        this.mTagName = taskInfo.getFileName() + "_" + this.hashCode();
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
        // tryChangeState refuses only when the state is already 1, so a second start while one is
        // running returns at once.
        if (tryChangeState(1)) {
            Logger.d(mTag, "开始任务");
        } else {
            Logger.w(mTag, "正在下载");
            return;
        }
        try {
            executeStart();
        } catch (Exception e) {
            Logger.d(mTag, e.toString());
            mState = 3;
            // The observer receives an error code that TaskUtil derives from the exception.
            mObserver.onError(TaskUtil.getErrorCode(e));
            Logger.d(mTag, "通知错误");
        } finally {
            // Drains the latch completely so any thread waiting on it is released, whatever the
            // outcome.
            if (mCountDown != null) {
                while (mCountDown.getCount() > 0) {
                    mCountDown.countDown();
                }
            }
             // reset returns mState to 0, clears the statistics and buffers, and disconnects the
             // pre-connection.
             reset();
            if (mWriteTask != null && mWriteTask.isBusy()) {
                mWriteTask.stop();
            }
            if (mPreConnection != null) {
                mPreConnection.disconnect();
            }
        }
        // A cancel from stop is reported only after cleanup, as state 2 and onPaused, and the flag
        // is cleared for the next start.
        if (mRequestCancel) {
            mState = 2;
            mRequestCancel = false;
            mObserver.onPaused();
            Logger.d(mTag, "通知暂停");
        }
        Logger.d(mTag, "任务结束");
    }

    private void executeStart() throws Exception {
        try {
            innerStart();
        } catch (Exception e) {
            // A failure of the first attempt leads to a single retry here while retries remain,
            // otherwise it is rethrown. An exception from the retry propagates to start().
            if (mRetryCount <= 0) {
                throw e;
            }
            requestRetryDownload();
        }
    }

    void requestRetryDownload() throws Exception {
        // Post-decrement: with mRetryCount at 1, the check sees 1, the count becomes 0 and
        // innerStart runs once. At 0, nothing runs and the method returns normally.
        if (mRetryCount-- > 0) {
            innerStart();
        }

    }

    /**
     * Subclasses do the actual download here and throw on failure; it can run twice within one
     * start.
     */
    abstract void innerStart() throws Exception;

    private void innerStop() {
        ArrayList<Runnable> running = mDefaultExecutor.fetchExecutingTask();
        ArrayList<Runnable> queueList = mDefaultExecutor.fetchWaitingTask();
        // Only SingleThreadTask workers can be stopped; other running tasks continue.
        for (Runnable runnable : running) {
            if (runnable instanceof SingleThreadTask) {
                ((SingleThreadTask) runnable).stop();
            }
        }
        // Releases one count per queued task, so a thread waiting on the latch does not depend on
        // those tasks running. mCountDown must be set whenever tasks are queued.
        for (int i = queueList.size(); i > 0; i--) {
            mCountDown.countDown();
        }
        if (mWriteTask != null && mWriteTask.isBusy()) {
            mWriteTask.stop();
        }
        // Pending buffers are dropped without being written, and the pool is emptied.
        memoryBufferQueue.clear();
        memoryBufferMgr.recycleBuffer();
    }

    @Override
    public void stop() {
        // If the task is already paused there is nothing to cancel. Otherwise the flag is set
        // before stopping, so start reports a pause once its cleanup is done.
        if (mState != 2) {
            mRequestCancel = true;
            innerStop();
        } else {
            Logger.d(mTag, "已暂停");
        }
    }

    @Override
    public void delete(boolean needCancel) {
        // When needCancel is false, running work and files are left untouched. When it is true,
        // the task is stopped and the .md and .md.cfg files in mSaveDir are deleted, with the
        // delete results ignored.
        if(needCancel){
            innerStop();
            File file = new File(mSaveDir, mFileName + ".md.cfg");
            file.delete();
            File file2 = new File(mSaveDir, mFileName + ".md");
            file2.delete();
        }
    }


    @Override
    public boolean busy() {
        return mState == 1;
    }

    IDownloadConnection getDownloadConnection(String downUrl) throws IOException {
        // Type 1 selects the OkHttp connection; any other value selects the URLConnection variant.
        if (mDownloadConnectionType == 1) {
            return new DownloadOkClientUrlConnection.Factory().create(downUrl, mConfig);
        } else {
            return new DownloadUrlConnection.Factory().create(downUrl, mConfig);
        }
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

    private boolean tryChangeState(int targetState) {
        // Returns false only when already in the target state, so any other state can move to it.
        if (this.mState == targetState) {
            return false;
        }
        this.mState = targetState;
        return true;
    }

    /**
     * Splits size bytes into blocks numbered from 1. Inside the loop, endPos holds the current
     * block's length, and each block's end is beginPos + endPos. For example, with size 12582912
     * and blockSize 5242880, the blocks are 0–5242880, 5242880–10485760 and 10485760–12582912. A
     * size of 0 or less returns an empty list. blockSize must be positive for the loop to end.
     */
    MultiTaskInfo dispatchTask(long size, long blockSize) {
        MultiTaskInfo multiTaskInfo = new MultiTaskInfo();
        AtomicInteger taskId = new AtomicInteger(0);
        multiTaskInfo.totalSize = size;
        multiTaskInfo.blockSize = blockSize;

        long beginPos = 0;
        long endPos;
        if (size > blockSize) {
            endPos = blockSize;
        } else if (size > 0) {
            endPos = size;
        } else {
            return multiTaskInfo;
        }
        boolean moreBlock;
        do {
            SingleTaskInfo info = new SingleTaskInfo();
            info.taskId = taskId.incrementAndGet();
            info.beginPos = beginPos;
            info.endPos = beginPos + endPos;
            info.haveDoneSize = 0;
            multiTaskInfo.list.add(info);
            long r = size - (beginPos + endPos);
            if (r >= blockSize) {
                endPos = blockSize;
                beginPos += blockSize;
                moreBlock = true;
            } else if (r > 0) {
                endPos = r;
                beginPos = size - r;
                moreBlock = true;
            } else {
                moreBlock = false;
            }
        } while (moreBlock);
        return multiTaskInfo;
    }

    /**
     * Sums the bytes already done across all blocks; an empty list gives 0.
     */
    static long calculateDoneSize(ArrayList<SingleTaskInfo> tasks) {
        long doneByteSize = 0;
        for (SingleTaskInfo task : tasks) {
            doneByteSize += task.haveDoneSize;
        }
        return doneByteSize;
    }

}
