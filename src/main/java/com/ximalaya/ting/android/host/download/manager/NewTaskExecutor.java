/*
 * Runs Runnable tasks on a ThreadPoolExecutor with a fixed number of threads and keeps two views
 * of them. Tasks not yet started sit in the pool's own unbounded queue. Running tasks are copied
 * into a bounded queue by the beforeExecute hook and dropped from it by afterExecute. The lookup
 * methods read these two queues, while remove, clear and destroy act on the pool and the queues.
 */
package com.ximalaya.ting.android.host.download.manager;

import com.ximalaya.ting.android.xmutil.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewTaskExecutor {
    private String mTag;
    ThreadFactory mFactory;
    ThreadPoolExecutor mThreadPool;
    BlockingQueue<Runnable> mWaitingWorkQueue;
    BlockingQueue<Runnable> mDoingWorkQueue;

    public NewTaskExecutor(ThreadFactory factory, String tag, int concurrency) {
        mFactory = factory;
        mTag = tag;

        mWaitingWorkQueue = new LinkedBlockingQueue<>();
        // Capacity equals the thread count, so there is one slot per worker; a concurrency below 1
        // makes this constructor throw IllegalArgumentException.
        mDoingWorkQueue = new ArrayBlockingQueue<>(concurrency);
        // Core and maximum sizes are equal and the work queue is unbounded, so extra tasks wait in
        // mWaitingWorkQueue instead of starting more threads; the 30 ms keep-alive does not apply
        // to core threads unless core timeout is enabled.
        mThreadPool = new ThreadPoolExecutor(
                concurrency,
                concurrency,
                30,
                TimeUnit.MILLISECONDS,
                mWaitingWorkQueue,
                mFactory
        ) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                super.beforeExecute(t, r);
                // Runs on the worker thread just before the task body; if offer fails the task
                // still runs and is only missing from the running view.
                boolean success = mDoingWorkQueue.offer(r);
                if(success) {
                    Logger.d(mTag, MessageFormat.format("开始任务前，正在执行{0}，等待{1}", mDoingWorkQueue.size(), mWaitingWorkQueue.size()));
                } else {
                    Logger.e(mTag, "任务无法被添加入到：mDoingWorkQueue");
                }
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                mDoingWorkQueue.remove(r);
                Logger.d(mTag, MessageFormat.format("有任务结束后，正在执行{0}，等待{1}", mDoingWorkQueue.size(), mWaitingWorkQueue.size()));
            }
        };
    }

    public boolean remove(Runnable task) {
        // Only removes a task still waiting in the pool's queue; a running task is not
        // interrupted.
        return mThreadPool.remove(task);
    }

    public void add(Runnable task) {
        try{
            // Exceptions such as rejection after destroy are printed and swallowed, so the caller
            // gets no signal.
            mThreadPool.execute(task);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean contain(Runnable task) {
        ArrayList<Runnable> tasks = fetchAll();
        return tasks.contains(task);
    }

    public boolean isWaiting(Runnable task) {
        return mWaitingWorkQueue.contains(task);
    }

    public boolean isExcuted(Runnable task) {
        return mDoingWorkQueue.contains(task);
    }

    public ArrayList<Runnable> fetchAll() {
        ArrayList<Runnable> tasks = new ArrayList<>();
        tasks.addAll(mWaitingWorkQueue);
        tasks.addAll(mDoingWorkQueue);
        return tasks;
    }

    /**
     * 获取正在下载的任务
     */
    public ArrayList<Runnable> fetchExecutingTask() {
        ArrayList<Runnable> tasks = new ArrayList<>();
        tasks.addAll(mDoingWorkQueue);
        return tasks;
    }

    /**
     * 获取等待下载的任务
     */
    public ArrayList<Runnable> fetchWaitingTask() {
        ArrayList<Runnable> tasks = new ArrayList<>();
        tasks.addAll(mWaitingWorkQueue);
        return tasks;
    }

    public Runnable fetch(Runnable task) {
        ArrayList<Runnable> tasks = new ArrayList<>();
        tasks.addAll(mWaitingWorkQueue);
        tasks.addAll(mDoingWorkQueue);

        for (Runnable r : tasks) {
            if(task != null && task.equals(r)) {
                return r;
            }
        }
        return null;
    }

    public void clear() {
        mDoingWorkQueue.clear();
        mWaitingWorkQueue.clear();
    }

    /**
     * 销毁所有任务
     */
    public void destroy() {
        mThreadPool.shutdownNow();
        mDoingWorkQueue.clear();
        mWaitingWorkQueue.clear();
    }
}
