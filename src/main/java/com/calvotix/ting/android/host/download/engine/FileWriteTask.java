/*
 * Runs on its own thread and drains BufferData chunks from a shared blocking queue into one
 * random-access file, seeking to each chunk's begin position. Each write adds the chunk length to
 * the matching SingleTaskInfo's haveDoneSize, reports progress, and returns the buffer to the
 * BufferDataMgr. Progress is saved to the info file at most about once per second, and once more
 * when the loop ends. flush and stop switch the loop from a blocking take to non-blocking polls,
 * so it exits once the queue is empty. setCallback must be called before start, because state
 * changes call the callback without a null check.
 */
package com.calvotix.ting.android.host.download.engine;

import android.util.SparseArray;

import com.calvotix.ting.android.host.download.bean.BufferData;
import com.calvotix.ting.android.host.download.bean.MultiTaskInfo;
import com.calvotix.ting.android.host.download.bean.SingleTaskInfo;
import com.calvotix.ting.android.host.download.interf.ITask;
import com.calvotix.ting.android.host.download.interf.ITaskCallback;
import com.calvotix.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

public class FileWriteTask implements Runnable, ITask {


    private static final String tag = "FileWriteTask";

    private BlockingQueue<BufferData> memoryBufferQueue;

    private ITaskCallback callback;

    /**
     * Set in run so that flush and stop can interrupt a blocked take; it stays null when start is
     * called directly.
     */
    private Thread currentThread = null;

    /**
     * 0 while idle and 1 while writing, as set by changeTask.
     */
    private int state = 0;

    /**
     * When true, the loop polls instead of blocking and ends once the queue is empty. An
     * interrupted take is also retried in polling mode.
     */
    private boolean requestFlush = false;

    private String filePath;

    /**
     * Milliseconds between progress saves to the info file.
     */
    private static final long INTERVAL = 1000;

    private File infoFile;

    private CountDownLatch countDown;

    /**
     * Guarded by the lock on this, together with countDown, so a flush latch gets counted down
     * whether flush arrives before or after the loop ends.
     */
    private boolean finished = false;

    private BufferDataMgr memoryBufferMgr;

    private MultiTaskInfo taskInfos;

    /**
     * Maps taskId to its SingleTaskInfo so each chunk's progress can be credited in constant-ish
     * time; filled once in the constructor.
     */
    private SparseArray<SingleTaskInfo> array = new SparseArray<>();

    FileWriteTask(String filePath, BlockingQueue<BufferData> memoryBufferQueue,
                  MultiTaskInfo taskInfos,  File infoFile, BufferDataMgr memoryBufferMgr){

        this.filePath = filePath;
        this.memoryBufferQueue = memoryBufferQueue;
        this.taskInfos = taskInfos;
        this.infoFile = infoFile;
        this.memoryBufferMgr = memoryBufferMgr;
        for (SingleTaskInfo singleTaskInfo : taskInfos.list) {
            array.append(singleTaskInfo.taskId, singleTaskInfo);
        }
    }

    public boolean isBusy() {
        return state == 1;
    }

    /**
     * If the writer already finished, the latch is released at once. Otherwise the thread is
     * interrupted out of take, and start counts the latch down after the remaining buffers are
     * written.
     */
    public void flush(CountDownLatch countDownLatch){
        synchronized (this) {
            this.requestFlush = true;
            this.countDown = countDownLatch;
            if (finished) {
                countDownLatch.countDown();
                return;
            }
        }
        if(currentThread != null){
            currentThread.interrupt();
        }
    }

    @Override
    public void run() {
        Logger.d(tag, "开启读线程");
        currentThread = Thread.currentThread();
        start();
        Logger.d(tag , "写线程关闭");
    }

    @Override
    public void start() {
        synchronized (this) {
            finished = false;
        }
        // The state switches to 1 before writing and back to 0 in the finally block, even when an
        // IOException ends the loop.
        changeTask(1);

        try {
            writeQueuedBuffers();
        } catch (IOException e) {
            Logger.d(tag , "读线程异常");
            Logger.e("DownThreadTask", e.toString());
        } finally {
            changeTask(0);
        }

        synchronized (this) {
            finished = true;
            if(countDown != null){
                countDown.countDown();
            }
        }
    }

    private void changeTask(int newState) {
        state = newState;
        callback.onStateChanged(state);
    }

    @Override
    public void stop() {
        // Same draining effect as flush, but no latch is registered and the lock is not taken.
        requestFlush = true;
        if(currentThread != null){
            currentThread.interrupt();
        }
    }

    private void writeQueuedBuffers() throws IOException{
        BufferData bufferData;
        long lastInfoWriteTime = 0;
        RandomAccessFile mFile = null;
        try{
            mFile = new RandomAccessFile(filePath, "rw");
            lastInfoWriteTime = System.currentTimeMillis();

            while(true){
                while(true){
                    if(requestFlush){
                        bufferData = memoryBufferQueue.poll();
                        if(bufferData == null){
                            // The flag is cleared so that a later start begins in blocking mode
                            // again.
                            requestFlush = false;
                            break;
                        }
                    }else{
                        try {
                            bufferData = memoryBufferQueue.take();
                        }catch (InterruptedException e){
                            // An interrupt with a pending flush re-enters the loop, which now
                            // polls the remaining chunks. An interrupt without a request ends
                            // writing.
                            if (requestFlush){
                                continue;
                            }else{
                                break;
                            }
                        }
                    }

                    // Chunks can arrive in any order, so every write seeks to its own absolute
                    // offset.
                    mFile.seek(bufferData.beginPos);
                    mFile.write(bufferData.buffer, 0, (int) bufferData.len);

                    SingleTaskInfo info = array.get(bufferData.taskId);
                    info.haveDoneSize += bufferData.len;
                    if(callback != null){
                        callback.onProgressUpdate(bufferData.len, 0, 0);
                    }
                    // The buffer is recycled only after its bytes are in the file, because the
                    // manager hands it out again.
                    memoryBufferMgr.recycle(bufferData);

                    // Example: with the last save at 0 ms and chunks written at 400, 900 and 1200
                    // ms, only the chunk at 1200 ms triggers a save.
                    if(System.currentTimeMillis() - lastInfoWriteTime > INTERVAL){
                        TaskUtil.writeConfigInfo(infoFile, taskInfos);
                        lastInfoWriteTime = System.currentTimeMillis();
                    }
                }
                // This final save records progress for chunks written since the last timed save.
                TaskUtil.writeConfigInfo(infoFile, taskInfos);
                break;
            }


        }finally {
            // The file is closed even when a write throws; the exception then reaches start, which
            // logs it.
            if(mFile != null){
                mFile.close();
            }
        }
    }

    @Override
    public void setCallback(ITaskCallback callback) {
        this.callback = callback;
    }
}
