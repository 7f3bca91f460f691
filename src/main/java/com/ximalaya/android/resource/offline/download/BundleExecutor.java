/*
 * Runs bundle download tasks one at a time on a single worker thread, taking them from a priority
 * queue. When a task finishes, its result goes to every listener registered for that bundle's key.
 * enqueue records the caller's listener and submits a task that reports back to this executor.
 * newTaskFor wraps each BundleTask in a FutureWrapper, so beforeExecute can remember which task is
 * running and enqueue can skip resubmitting that bundle. The listener map is shared between caller
 * threads and the worker and is only touched under this object's lock.
 */
package com.ximalaya.android.resource.offline.download;

import com.ximalaya.android.resource.offline.bundle.DownloadListener2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BundleExecutor extends ThreadPoolExecutor implements DownloadListener2 {

    /**
     * Set in beforeExecute and cleared in afterExecute or when the task reports. It is volatile
     * because enqueue reads it from other threads.
     */
    private volatile FutureWrapper currentTask;

    /**
     * Listeners waiting on each bundle key. A key's set is removed and notified once, so a
     * listener added after that starts a new set.
     */
    private HashMap<String, Set<DownloadListener2>> listenersByKey = new HashMap<>();

    static final class Holder {
        private static final BundleExecutor instance = new BundleExecutor();
    }

    public static BundleExecutor getInstance() {
        return Holder.instance;
    }

    private BundleExecutor() {
        // One core thread and one maximum thread make tasks run strictly one after another. The
        // queue is unbounded and orders waiting tasks with PriorityComparator; 11 is only its
        // starting capacity.
        super(1, 1, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()));
    }

    /**
     * Must be called under the lock. The HashSet drops a listener registered twice for the same
     * key, so that listener is notified once.
     */
    private void addListener(Downloadable bundle, DownloadListener2 listener) {
        if (bundle == null || listener == null) {
            return;
        }
        String key = bundle.getKey();
        Set<DownloadListener2> set = listenersByKey.get(key);
        if (set == null) {
            set = new HashSet<>();
            listenersByKey.put(key, set);
        }
        set.add(listener);
    }

    public void enqueue(Downloadable bundle, DownloadListener2 listener) {
        if (bundle == null) return;
        synchronized (this) {
            addListener(bundle, listener);

            // 当前正在执行的任务里包含该任务，不再需要额外执行
            FutureWrapper current = currentTask;
            // Only the running task is compared, so a bundle still waiting in the queue gets
            // another task submitted.
            if (current != null && bundle.equals(current.task.getBundle())) {
                return;
            }
        }
        // Submitting happens outside the lock. This executor is handed in as the listener, so
        // results come back through onDownloadFinished.
        submit(bundle.createTask(this));
    }

    @Override
    public void onDownloadFinished(String key, boolean successfully, DownloadResult result) {
        Set<DownloadListener2> set;
        synchronized (this) {
            // The running task has reported, so a later enqueue must submit it again.
            currentTask = null;
            set = listenersByKey.remove(key);
        }
        // Listeners are called after the lock is released, on the thread that reported, so a slow
        // listener does not hold up callers of enqueue.
        if (set != null && set.size() > 0) {
            for (DownloadListener2 item : set) {
                item.onDownloadFinished(key, successfully, result);
            }
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        currentTask = null;
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (r instanceof FutureWrapper) {
            currentTask = (FutureWrapper) r;
        } else {
            currentTask = null;
        }
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        RunnableFuture<T> task = super.newTaskFor(callable);
        // submit(Callable) routes through here. Only BundleTask callables get the wrapper that
        // beforeExecute needs in order to set currentTask.
        if (BundleTask.class.isInstance(callable)) {
            task = new FutureWrapper<>(task, (BundleTask) callable);
        }
        return task;
    }
}
