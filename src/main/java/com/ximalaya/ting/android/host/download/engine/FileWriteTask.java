/*
 * Drains downloaded chunks from a shared blocking queue on its own thread and writes each one at
 * its recorded offset in the target file. It also adds each chunk's length to the matching
 * SingleTaskInfo and saves the task info to the info file about once a second. run() records the
 * thread and calls start(), which reports state 1 and then 0 to the callback around the write
 * loop. flush() and stop() both set requestFlush and interrupt the thread, so the loop writes
 * whatever is still queued without blocking and then exits. flush() also passes in a latch that is
 * counted down once writing has finished. setCallback must be called before start(), because
 * changeTask calls the callback without a null check.
 */
package com.ximalaya.ting.android.host.download.engine;

import android.util.SparseArray;

import com.ximalaya.ting.android.host.download.bean.BufferData;
import com.ximalaya.ting.android.host.download.bean.MultiTaskInfo;
import com.ximalaya.ting.android.host.download.bean.SingleTaskInfo;
import com.ximalaya.ting.android.host.download.interf.ITask;
import com.ximalaya.ting.android.host.download.interf.ITaskCallback;
import com.ximalaya.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

/**
 * 类说明：从内存缓冲队列中取出数据并写入文件
 */
public class FileWriteTask implements Runnable, ITask {
    private static final String tag = "FileWriteTask";
    /**
     * Minimum gap in milliseconds (1000) between periodic saves of task info while chunks are
     * being written.
     */
    private static final long INTERVAL = 1 * 1000;

    private String filePath;
    private File infoFile;
    private MultiTaskInfo taskInfos;
    private BufferDataMgr memoryBufferMgr;
    private BlockingQueue<BufferData> memoryBufferQueue;
    private CountDownLatch countDown;
    private boolean finished = false;
    private Thread currentThread = null;
    // 0：停止，1：执行中
    private int state = 0;

    /**
     * Maps each taskId to its SingleTaskInfo so a chunk's length is added to the right entry;
     * filled from taskInfos.list in the constructor.
     */
    private SparseArray<SingleTaskInfo> array;
    // callback
    private ITaskCallback callback;

    /**
     * When true, the loop polls instead of blocking and leaves as soon as the queue is empty.
     */
    private boolean requestFlush = false;

    FileWriteTask(String filePath, BlockingQueue<BufferData> queue, MultiTaskInfo taskInfos,
                  File infoFile, BufferDataMgr memoryBufferMgr) {
        this.array = new SparseArray<SingleTaskInfo>();
        this.filePath = filePath;
        this.memoryBufferQueue = queue;
        this.taskInfos = taskInfos;
        this.infoFile = infoFile;
        this.memoryBufferMgr = memoryBufferMgr;
        //增加SingleTaskInfo到array里面
        for (SingleTaskInfo single : taskInfos.list) {
            array.append(single.taskId, single);
        }
    }

    public boolean isBusy() {
        return state == 1;
    }

    public void flush(CountDownLatch countDown) {
        // Locking on the same monitor as start()'s final block covers both orders: either the
        // latch is stored before finished is set and start() counts it down, or finished is
        // already true and it is counted down here.
        synchronized (this) {
            this.requestFlush = true;
            this.countDown = countDown;
            if (finished) {
                countDown.countDown();
                return;
            }
        }
        // The interrupt wakes a thread blocked in take() so that it sees requestFlush.
        if (currentThread != null)
            currentThread.interrupt();
    }

    @Override
    public void run() {
        Logger.d(tag, "开启读线程");
        currentThread = Thread.currentThread();
        start();
        Logger.d(tag, "写线程关闭");
    }

    @Override
    public void start() {
        synchronized (this) {
            finished = false;
        }
        this.changeTask(1);

        try {
            exc();
        } catch (IOException e) {
            Logger.d(tag, "读线程异常");
            Logger.e("DownThreadTask", e.toString());
        } finally {
            this.changeTask(0);
        }

        synchronized (this) {
            finished = true;
            if (countDown != null) {
                countDown.countDown();
            }
        }
    }

    private void changeTask(int state) {
        this.state = state;
        callback.onStateChanged(state);
    }


    @Override
    public void stop() {
        this.requestFlush = true;
        if (currentThread != null)
            currentThread.interrupt();
    }

    private void exc() throws IOException {
        long lastSaveInfoTime = System.currentTimeMillis();
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "rw");
            while (true) {
                BufferData data = null;
                // Flush mode: with three chunks left, three polls write them, the fourth returns
                // null, the flag is cleared and the loop ends.
                if (requestFlush) {
                    data = memoryBufferQueue.poll();
                    if (data == null) {
                        requestFlush = false;
                        break;
                    }
                } else {
                    try {
                        data = memoryBufferQueue.take();
                    } catch (InterruptedException e) {
                        //被要求刷新时继续取出剩余数据，否则结束
                        if (requestFlush) {
                            // An interrupt without a flush request ends the loop and leaves any
                            // queued chunks unwritten.
                            continue;
                        }
                        break;
                    }
                }

                raf.seek(data.beginPos);
                raf.write(data.buffer, 0, (int) data.len);

                // data.taskId must be one of the task ids given at construction.
                array.get(data.taskId).haveDoneSize += data.len;
                if (callback != null) {
                    callback.onProgressUpdate(data.len, 0, 0);
                }
                // The buffer goes back to the manager only after its bytes are written, so it can
                // be reused.
                memoryBufferMgr.recycle(data);

                //判断当前时间与上次时间执行配置数据信息存储的时间差
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastSaveInfoTime) > INTERVAL) {
                    TaskUtil.writeConfigInfo(infoFile, taskInfos);
                    lastSaveInfoTime = currentTime;
                }
            }
            //本次任务全部结束，就进行写入
            TaskUtil.writeConfigInfo(infoFile, taskInfos);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    @Override
    public void setCallback(ITaskCallback callback) {
        this.callback = callback;
    }
}
