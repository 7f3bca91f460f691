/*
 * Wraps a fixed-size ThreadPoolExecutor so callers can see which runnables are waiting and which
 * are running. The pool's own work queue is the waiting queue; the beforeExecute hook copies each
 * runnable into a bounded running queue and afterExecute removes it, so a runnable moves from one
 * to the other when a thread picks it up. The query methods copy these two queues into fresh
 * lists. Removal goes through ThreadPoolExecutor.remove, which only reaches runnables that are
 * still waiting.
 */
package com.calvotix.ting.android.host.download.manager;

import com.ximalaya.ting.android.xmutil.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewTaskExecutor {
    // 等待
    BlockingQueue<Runnable> mWaitingWorkQueue;

    // 正在执行
    BlockingQueue<Runnable> mDoingWorkQueue;
    /**
     * 任务线程池
     */
    ThreadPoolExecutor mThreadPool;

    ThreadFactory mFactory;

    private String mTag;

    public NewTaskExecutor(ThreadFactory fac, String tag, int threadNum) {
        mFactory = fac;
        mTag = tag;
        mWaitingWorkQueue = new LinkedBlockingQueue<>();
        // Capacity equals the thread count because at most threadNum runnables execute at once; if
        // offer still fails, beforeExecute only logs and the runnable runs without being tracked.
        mDoingWorkQueue = new ArrayBlockingQueue<>(threadNum);
        // Core and maximum sizes are equal, so the pool never grows past threadNum, and the 30 ms
        // keep-alive has no effect because core threads do not time out by default.
        mThreadPool = new ThreadPoolExecutor(threadNum, threadNum, 30, TimeUnit.MILLISECONDS,
                mWaitingWorkQueue, mFactory) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                super.beforeExecute(t, r);

                if (mDoingWorkQueue.offer(r)) {
                    Logger.d(mTag, MessageFormat.format("开始任务前，正在执行{0}，等待{1}",
                            mDoingWorkQueue.size(), mWaitingWorkQueue.size()));
                } else {
                    Logger.e(mTag, "任务无法被添加入到：mDoingWorkQueue");
                }

            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                // afterExecute is called whether the runnable returned normally or threw, so the
                // running queue drops it in both cases.
                mDoingWorkQueue.remove(r);
                Logger.d(mTag, MessageFormat.format("有任务结束后，正在执行{0}，等待{1}",
                        mDoingWorkQueue.size(), mWaitingWorkQueue.size()));
            }
        };

    }

    /**
     * Returns false for a runnable that is already running; such a runnable is not interrupted and
     * leaves the running queue only when it finishes.
     */
    public boolean remove(Runnable runnable) {
        return mThreadPool.remove(runnable);
    }

    public void add(Runnable runnable) {
        try {
            mThreadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean contain(Runnable runnable) {
        // Builds a new list from both queues on every call and compares with equals.
        return fetchAll().contains(runnable);
    }

    public boolean isWaiting(Runnable runnable) {
        return mWaitingWorkQueue.contains(runnable);
    }

    public boolean isExcuted(Runnable runnable) {
        return mDoingWorkQueue.contains(runnable);
    }

    /**
     * 获取全部runnable
     * @return
     */
    public ArrayList<Runnable> fetchAll() {
        // Waiting entries come first, followed by running ones; each queue is copied separately.
        ArrayList<Runnable> all = new ArrayList<>();
        all.addAll(mWaitingWorkQueue);
        all.addAll(mDoingWorkQueue);
        return all;
    }

    public ArrayList<Runnable> fetchExecutingTask() {
        ArrayList<Runnable> runningAll = new ArrayList<>();
        runningAll.addAll(mDoingWorkQueue);
        return runningAll;
    }

    public ArrayList<Runnable> fetchWaitingTask() {
        ArrayList<Runnable> waitAll = new ArrayList<>();
        waitAll.addAll(mWaitingWorkQueue);
        return waitAll;
    }

    public Runnable fetch(Runnable runnable) {

        ArrayList<Runnable> allTask = new ArrayList<>();
        allTask.addAll(mWaitingWorkQueue);
        allTask.addAll(mDoingWorkQueue);

        Iterator<Runnable> iterator = allTask.iterator();
        Runnable findRun = null;

        // A null argument returns null before any scan.
        if (runnable == null)
            return findRun;

        while (iterator.hasNext()) {
            findRun = iterator.next();
            // Returns the stored instance that equals the argument, which can be a different
            // object from the one passed in.
            if (runnable.equals(findRun)) {
                return findRun;
            }
        }
        return null;
    }

    public void clear() {
        // Clearing mWaitingWorkQueue also discards pending runnables, because it is the pool's
        // work queue; threads already running carry on.
        mDoingWorkQueue.clear();
        mWaitingWorkQueue.clear();
    }


    public void destroy() {
        // shutdownNow interrupts running threads and drains pending work, and the pool accepts no
        // new runnables afterwards, which is why TaskMgr.destroy builds a new executor.
        mThreadPool.shutdownNow();
        mDoingWorkQueue.clear();
        mWaitingWorkQueue.clear();
    }
}
