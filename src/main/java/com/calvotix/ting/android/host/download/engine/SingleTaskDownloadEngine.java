/*
 * Singleton engine that downloads one URL through a single reader task plus a FileWriteTask
 * writer. A config file (.md.cfg) holds range progress so a later run can resume into the partial
 * file (.md). It fetches the content length, builds and persists the task info, checks free space,
 * and creates the partial file. The reader is then started in the executor and the writer on its
 * own thread; both share memoryBufferQueue. It waits for the reader, then flushes the writer,
 * verifies the byte count, and either renames the file and reports success or retries recursively
 * while mRetryCount allows.
 */
package com.calvotix.ting.android.host.download.engine;

import android.text.TextUtils;

import com.calvotix.ting.android.host.download.bean.MultiTaskInfo;
import com.calvotix.ting.android.host.download.bean.SingleTaskInfo;
import com.calvotix.ting.android.host.download.bean.SingleThreadTask;
import com.calvotix.ting.android.host.download.callback.CountDownCallback;
import com.calvotix.ting.android.host.download.callback.SingleTaskCallback;
import com.calvotix.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class SingleTaskDownloadEngine extends BaseTaskDownloadEngine{

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder{
        static SingleTaskDownloadEngine sInstance = new SingleTaskDownloadEngine(1);
    }

    private SingleTaskDownloadEngine(int min) {
        super(min);
    }

    public static SingleTaskDownloadEngine getInstance(){
        return Holder.sInstance;
    }

    @Override
    void innerStart() throws Exception{
        // Runs on every entry, including the recursive retries at the end of this method.
        reset();

        mObserver.onStartConnectServer();

        //创建一个下载配置文件，如果有则读取进度信息
        File pendingFile = new File(mSaveDir, mFileName + ".md.cfg");
        File downingFile = new File(mSaveDir, mFileName + ".md");

        // A saved config is read to restore progress. needDeleteFile clears multiTaskInfo when the
        // saved info is stale or already complete, and both files are then removed.
        if(TaskUtil.exist(pendingFile)){
            Logger.d(mTag, "读取配置");
            multiTaskInfo = TaskUtil.readMultiConfigInfo(pendingFile);
            if(needDeleteFile()){
                pendingFile.delete();
                downingFile.delete();
            }
        }

        Logger.d(mTag, "获取网络大小");
        long contentLength = -1;
        try{
            // fetchFileSize also stores the response in mPreConnection, which is later passed to
            // the reader task.
            contentLength = fetchFileSize(mDownloadUrl);
        }catch (Exception e){
            // A failure caused by cancellation returns without reporting; any other failure,
            // including an unparsable size header, reports -3.
            if(mRequestCancel){
                return;
            }
            mObserver.onError(-3);
            return;
        }

        // A size of -1 means the server sent no usable size header.
        if(contentLength <= 0){
            mObserver.onError(-409);
            return;
        }

        Logger.d(mTag, "初始化配置数据");
        //创建任务信息
        multiTaskInfo = dispatchTask(contentLength, contentLength);
        if(!TaskUtil.exist(pendingFile)){
            boolean isCreate = TaskUtil.createFile(pendingFile);
            if(!isCreate){
                mObserver.onError(-3);
                return;
            }
        }
        // Persisting now ensures the config exists before the writer's periodic saves.
        TaskUtil.writeConfigInfo(pendingFile, multiTaskInfo);
        Logger.d(mTag, multiTaskInfo.toString());

        if(mRequestCancel){
            return;
        }

        long fileSize = multiTaskInfo.totalSize;
        ArrayList<SingleTaskInfo> singleTaskInfos = multiTaskInfo.list;
        if(fileSize <= 0 || ToolUtil.isEmptyCollects(singleTaskInfos)){
            if(TaskUtil.exist(pendingFile)){
                pendingFile.delete();
            }
            mObserver.onError(-11);
            return;
        }

        //检查可用空间
        long alreadyFinishSize = calculateDoneSize(singleTaskInfos);
        // The space check runs only when the partial file does not exist yet. If free space cannot
        // be read, the check is skipped and the download proceeds.
        if(!TaskUtil.exist(downingFile)){
            long avaliable = 0;
            boolean exception = false;
            try{
                avaliable = TaskUtil.getAvailableSpace(downingFile.getParent());
            }catch (Exception e){
                exception = true;
            }

            if(!exception){
                if(!TaskUtil.checkAvailableSpace(fileSize, alreadyFinishSize, avaliable)){
                    mObserver.onError(-13);
                    return;
                }
            }

            TaskUtil.createEmptyFile(downingFile, 0);
        }
        //初始化任务完成
        mStatistics.init(alreadyFinishSize, fileSize);

        //运行任务
        //本质上还是多任务，只是只开启了一个任务
        CountDownCallback callback = new CountDownCallback();

        //一个线程跑满，因此本质上还是线性下载
        SingleTaskInfo info = singleTaskInfos.get(0);
        // Only the first range is used, so the download runs linearly on one reader.
        SingleThreadTask task = new SingleThreadTask(info, mDownloadUrl, memoryBufferQueue, mTagName , memoryBufferMgr, mDownloadConnectionType, mConfig, mPreConnection);
        task.setCallback(callback);

        Logger.d(mTag, MessageFormat.format("共{0}，已完成{1}",fileSize, alreadyFinishSize));

        // The reader's CountDownCallback releases this latch when the reader task ends.
        mCountDown = new CountDownLatch(1);
        callback.setCountDownLatch(mCountDown);

        mStatistics.start();

        mWriteTask = new FileWriteTask(downingFile.getAbsolutePath(), memoryBufferQueue, multiTaskInfo, pendingFile, memoryBufferMgr);
        mWriteTask.setCallback(new SingleTaskCallback(mObserver, mStatistics));
        sThreadFactory.newThread(mWriteTask).start();
        mDefaultExecutor.add(task);

        try{
            Logger.d(mTag, "wait..");
            mCountDown.await();
            Logger.d(mTag, "continue..");
        }catch (InterruptedException e){
            Logger.e(mTag, "Read net stream countDown await throws Exception: " + e.toString());
        }

        // On cancel the method returns here without flushing the writer, and the .md and .md.cfg
        // files are left on disk.
        if(mRequestCancel){
            return;
        }

        // A fresh latch lets the writer drain queued chunks, save progress and close the file
        // before the size is checked.
        mCountDown = new CountDownLatch(1);
        mWriteTask.flush(mCountDown);
        try{
            mCountDown.await();
        }catch (InterruptedException e){
            Logger.e(mTag, "writeTask flush countDown await throws Exception: " + e.toString());
        }



        boolean isError = false;
        boolean isRestartError = false;
        if(task.isError()){
            isError = true;
            // With reader error -15, both files are deleted so the retry starts from byte zero.
            if(task.getErrorCode() == -15){
                isRestartError = true;
            }
        }
        Logger.d(mTag, MessageFormat.format("任务结束，共{0}，已完成{1}", mStatistics.total, mStatistics.done));

        if(isError && isRestartError){
            pendingFile.delete();
            downingFile.delete();
        }

        if (!mRequestCancel && !isError) {
            pendingFile.delete();

            // The sum of haveDoneSize must equal the fetched size. A mismatch reports -15 and
            // returns without any retry.
            long finalSize = calculateDoneSize(singleTaskInfos);
            if(fileSize != finalSize){
                Logger.e(mTag , MessageFormat.format("网络读写错误：{0}\n文件大小:{1}\n下载后文件大小：{2}", mDownloadUrl, fileSize, finalSize));
                mObserver.onError(-15);
                return;
            }

            File finalFile = new File(mSaveDir, mFileName);
            downingFile.renameTo(finalFile);
            Logger.d(mTag, "通知成功");

            mObserver.onSuccess();
        } else if (mRetryCount-- > 0) {
            innerStart();
        } else {
            mObserver.onError(-15);
        }
    }

    /**
     * For a 206 response, the total is taken after the last '/' in Content-Range, so "bytes
     * 0-0/52428" gives 52428. Otherwise Content-Length is used, falling back to
     * getResponseHeaderField2. The method returns -1 when the header is absent.
     */
    private long fetchFileSize(String downloadUrl) throws IOException{
        long contentLength = -1;
        mPreConnection = getDownloadConnection(downloadUrl).execute();
        int resCode = mPreConnection.getResponseCode();
        if (resCode == 206) {
            String range = mPreConnection.getResponseHeaderField("Content-Range");
            if (!TextUtils.isEmpty(range)) {
                contentLength = Long.valueOf(range.substring(range.lastIndexOf("/") + 1));
            }
        } else {
            String contentLengthStr = mPreConnection.getResponseHeaderField("Content-Length");
            if(TextUtils.isEmpty(contentLengthStr)){
                contentLengthStr = mPreConnection.getResponseHeaderField2("Content-Length");
            }
            if(!TextUtils.isEmpty(contentLengthStr)){
                contentLength = Long.parseLong(contentLengthStr);
            }
        }

        return contentLength;
    }

    /**
     * Returns true, and nulls multiTaskInfo, when there is no saved info, when the list is not
     * exactly one entry, or when that entry is done. For example, begin 0, end 1000 and done 1000
     * gives true.
     */
    private boolean needDeleteFile(){
        boolean delete = false;
        if(multiTaskInfo == null){
            return true;
        }
        ArrayList<SingleTaskInfo> singleTaskInfos = multiTaskInfo.list;
        if(!ToolUtil.isEmptyCollects(singleTaskInfos) && singleTaskInfos.size() == 1){
            SingleTaskInfo singleTaskInfo = singleTaskInfos.get(0);
            long originSize = singleTaskInfo.endPos - singleTaskInfo.beginPos;
            long doneSize = singleTaskInfo.haveDoneSize;
            if(doneSize >= originSize){
                delete = true;
            }
        }else{
            delete = true;
        }

        if(delete){
            multiTaskInfo = null;
        }

        return delete;
    }
}
