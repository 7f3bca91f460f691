/*
 * Downloads one URL with a single reader task into a temporary ".md" file, keeping progress in a
 * ".md.cfg" file so an unfinished download can resume. innerStart reuses or discards a saved
 * config, asks the server for the size, dispatches the work and checks disk space. It then starts
 * a FileWriteTask thread before submitting the reader, waits on a latch for the reader, then
 * flushes the writer and waits again. On error or cancel it retries by recursion while mRetryCount
 * allows. On success it deletes the config and renames the temp file to the final name. The engine
 * is a lazily created singleton with connect type 1.
 */
package com.ximalaya.ting.android.host.download.engine;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.download.bean.MultiTaskInfo;
import com.ximalaya.ting.android.host.download.bean.SingleTaskInfo;
import com.ximalaya.ting.android.host.download.bean.SingleThreadTask;
import com.ximalaya.ting.android.host.download.callback.CountDownCallback;
import com.ximalaya.ting.android.host.download.callback.SingleTaskCallback;
import com.ximalaya.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class SingleTaskDownloadEngine extends BaseTaskDownloadEngine {

    /**
     * Holder idiom: the instance is built on the first getInstance call during class
     * initialization, which the JVM runs once under its own lock.
     */
    private static class Holder {
        static SingleTaskDownloadEngine sInstance = new SingleTaskDownloadEngine(1);
    }

    public static SingleTaskDownloadEngine getInstance() {
        return Holder.sInstance;
    }

    private SingleTaskDownloadEngine(int connectType) {
        super(connectType);
    }

    @Override
    void innerStart() throws Exception {
        reset();
        //预处理工作
        mObserver.onStartConnectServer();

        File file = new File(mSaveDir, mFileName + ".md.cfg");
        File tmpFile = new File(mSaveDir, mFileName + ".md");
        if (TaskUtil.exist(file)) {
            Logger.d(mTag, "读取配置");
            //读取配置
            multiTaskInfo = TaskUtil.readMultiConfigInfo(file);
            //满足条件时删除文件
            if (needDeleteFile()) {
                file.delete();
                tmpFile.delete();
            }
        }

        Logger.d(mTag, "获取网络大小");
        //获取网络大小
        long fileSize = 0;
        try {
            fileSize = fetchFileSize(mDownloadUrl);
        } catch (Exception e) {
            // A failed size query during cancellation returns quietly instead of reporting -3.
            if (mRequestCancel) {
                return;
            }
            mObserver.onError(-3);
            return;
        }

        if (fileSize <= 0) {
            mObserver.onError(-409);
            return;
        }

        Logger.d(mTag, "初始化配置数据");
        //分配任务，确定任务数量
        multiTaskInfo = dispatchTask(fileSize, fileSize);

        //创建文件，并存储配置信息
        if (!TaskUtil.exist(file)) {
            if (!TaskUtil.createFile(file)) {
                mObserver.onError(-3);
                return;
            }
        }
        //持久化配置
        TaskUtil.writeConfigInfo(file, multiTaskInfo);

        Logger.d(mTag, multiTaskInfo.toString());

        if (mRequestCancel) return;

        //获取任务信息开始下载
        final long totalSize = multiTaskInfo.totalSize;
        final ArrayList<SingleTaskInfo> taskList = multiTaskInfo.list;
        if (totalSize <= 0 || ToolUtil.isEmptyCollects(taskList)) {
            if (TaskUtil.exist(file)) {
                file.delete();
            }
            mObserver.onError(-11);
            return;
        }

        //获取已经完成的长度
        final long haveDownLen = calculateDoneSize(taskList);

        // Disk space is checked, and the empty temp file created, only when no temp file exists
        // yet; if the free-space query throws, the check is skipped.
        if (!TaskUtil.exist(tmpFile)) {
            boolean needCheckAvailableSpace = false;
            //判断磁盘剩余空间是否够用，获取失败时跳过检查
            long availableSize = 0;
            try {
                availableSize = TaskUtil.getAvailableSpace(tmpFile.getParent());
            } catch (Exception e) {
                needCheckAvailableSpace = true;
            }

            if (!needCheckAvailableSpace && !TaskUtil.checkAvailableSpace(totalSize, haveDownLen, availableSize)) {
                mObserver.onError(-13);
                return;
            }
            TaskUtil.createEmptyFile(tmpFile, 0);
        }

        mStatistics.init(haveDownLen, totalSize);
        //只是用一个任务，暂时这么写
        CountDownCallback countDownCallback = new CountDownCallback();
        // Only the first dispatched task is downloaded, and the reader's callback counts down the
        // single latch of count 1.
        SingleTaskInfo singleTaskInfo = taskList.get(0);
        SingleThreadTask singleThreadTask = new SingleThreadTask(
                singleTaskInfo, mDownloadUrl, memoryBufferQueue,
                mTagName, memoryBufferMgr, mDownloadConnectionType, mConfig, mPreConnection);
        singleThreadTask.setCallback(countDownCallback);
        Logger.d(mTag, MessageFormat.format("共{0}，已完成{1}", totalSize, haveDownLen));

        mCountDown = new CountDownLatch(1);
        countDownCallback.setCountDownLatch(mCountDown);
        mStatistics.start();

        //FileWriteTask先于reader开启
        mWriteTask = new FileWriteTask(tmpFile.getAbsolutePath(), memoryBufferQueue, multiTaskInfo, file, memoryBufferMgr);
        mWriteTask.setCallback(new SingleTaskCallback(mObserver,mStatistics));
        // The writer thread starts before the reader is queued, so the queue is being drained
        // before any data arrives.
        sThreadFactory.newThread(mWriteTask).start();
        mDefaultExecutor.add(singleThreadTask);

        try {
            Logger.d(mTag, "wait..");
            mCountDown.await();
            Logger.d(mTag, "continue..");
        } catch (InterruptedException e) {
            Logger.e(mTag, "Read net stream countDown await throws Exception: " + e.toString());
        }

        //下载没有出现异常，而是要求停止下载
        if (mRequestCancel) {
            return;
        }


        // A fresh latch goes to flush so this thread waits until the writer has emptied the queue,
        // saved the config and closed the file.
        mCountDown = new CountDownLatch(1);
        mWriteTask.flush(mCountDown);
        try {
            mCountDown.await();
        } catch (InterruptedException e) {
            Logger.e(mTag, "writeTask flush countDown await throws Exception: " + e.toString());
        }

        boolean overWithError = false;
        boolean needRetry = false;
        if (singleThreadTask.isError()) {
            overWithError = true;
            //出错了，判断下是否是写错了
            if (singleThreadTask.getErrorCode() == -15) {
                needRetry = true;
            }
        }

        Logger.d(mTag, MessageFormat.format("任务结束，共{0}，已完成{1}", mStatistics.total, mStatistics.done));

        // Reader error -15 deletes both files so the retry starts from scratch; other errors keep
        // them for resuming.
        if (overWithError && needRetry) {
            file.delete();
            tmpFile.delete();
        }

        if (mRequestCancel || overWithError) {
            // Post-decrement: with mRetryCount at 2, retries run at 2 and 1, and at 0 error -15 is
            // reported; each retry re-enters innerStart, which calls reset() first.
            if (mRetryCount-- > 0) {
                innerStart();
            } else {
                mObserver.onError(-15);
            }
        } else {
            //清除配置文件
            file.delete();
            long sumHaveDownLen = calculateDoneSize(taskList);
            // Compared after the flush, so haveDoneSize includes every written chunk; a mismatch
            // reports -15 and leaves the temp file under its ".md" name.
            if (totalSize != sumHaveDownLen) {
                Logger.e(mTag, MessageFormat.format("网络读写错误：{0}\n文件大小:{1}\n下载后文件大小：{2}",
                        mDownloadUrl, totalSize, sumHaveDownLen));
                mObserver.onError(-15);
            } else {
                //执行成功后进行更名，以区分成功与非成功状态
                tmpFile.renameTo(new File(mSaveDir, mFileName));
                Logger.d(mTag, "通知成功");
                mObserver.onSuccess();
            }
        }
    }

    /**
     * 获取文件总大小
     *
     * @return 文件大小，获取不到时返回-1
     * @throws IOException
     */
    private long fetchFileSize(String downloadUrl) throws IOException {

        // The connection is kept in mPreConnection and later passed to SingleThreadTask.
        mPreConnection = getDownloadConnection(downloadUrl).execute();
        // 206：部分内容响应，从Content-Range中取总大小
        if (mPreConnection.getResponseCode() == 206) {
            String str = mPreConnection.getResponseHeaderField("Content-Range");
            if (!TextUtils.isEmpty(str)) {
                // For a header such as "bytes 0-0/52428800", the text after the last slash gives
                // 52428800.
                return Long.valueOf(str.substring(str.lastIndexOf("/") + 1));
            }
        } else {
            String str = mPreConnection.getResponseHeaderField("Content-Length");
            if (TextUtils.isEmpty(str)) {
                // Falls back to getResponseHeaderField2 when the first lookup returns empty text.
                str = mPreConnection.getResponseHeaderField2("Content-Length");
            }
            if (!TextUtils.isEmpty(str)) {
                return Long.parseLong(str);
            }
        }

        // innerStart treats this value, like any size of zero or less, as error -409.
        return -1;
    }

    /**
     * Keeps a saved config only when it holds exactly one task whose haveDoneSize is below endPos
     * - beginPos. For example, a range of 0 to 1000 with 400 done is kept for resuming. A null,
     * empty, finished or multi-task config is discarded.
     */
    private boolean needDeleteFile() {
        if (multiTaskInfo == null) {
            return true;
        }
        boolean needDeleteFile = true;
        ArrayList<SingleTaskInfo> taskInfos = multiTaskInfo.list;
        if (!ToolUtil.isEmptyCollects(taskInfos) && taskInfos.size() == 1) {
            SingleTaskInfo singleTaskInfo = taskInfos.get(0);
            long localFileSize = singleTaskInfo.haveDoneSize;
            long totalSize = singleTaskInfo.endPos - singleTaskInfo.beginPos;
            // 尚未下载完成时保留文件以便续传
            if (localFileSize < totalSize) {
                needDeleteFile = false;
            }
        }

        if (needDeleteFile) {
            multiTaskInfo = null;
        }

        return needDeleteFile;
    }
}
