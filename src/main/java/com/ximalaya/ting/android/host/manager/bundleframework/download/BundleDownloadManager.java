/*
 * A process-wide singleton that tracks bundle download tasks by key in a concurrent map and feeds
 * them to a three-thread pool through a shared priority queue. It also forwards each task's
 * lifecycle events to the registered listeners. startDownloadBundle registers a task and submits
 * it. Pause, resume and remove act on that same queue and on the task's flags, and only for keys
 * the map already holds. The on* methods notify every listener in list order. Failed and completed
 * events also drop the key, so the same key can be started again.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.download;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;

public class BundleDownloadManager {
    private static final String TAG = "BundleDownloadManager";
    /**
     * The pool takes from this queue, so pause and remove can pull a waiting task straight out of
     * it. PriorityBlockingQueue grows past its initial capacity of 50 and never blocks a submit.
     * Its head is the least element, so a task with priority 1 runs before one with priority 5 (1
     * - 5 = -4).
     */
    public BlockingQueue<Runnable> mWorkQueue = new PriorityBlockingQueue<>(50, new Comparator<Runnable>() {
        @Override
        public int compare(Runnable o1, Runnable o2) {
            // Runnables that are not bundle tasks compare equal to everything and get no ordering
            // among themselves.
            if (o1 instanceof BaseBundleDownloadTask && o2 instanceof BaseBundleDownloadTask) {
                BaseBundleDownloadTask task1 = (BaseBundleDownloadTask) o1;
                BaseBundleDownloadTask task2 = (BaseBundleDownloadTask) o2;

                return task1.getPriority() - task2.getPriority();
            }
            return 0;
        }
    });

    /**
     * A copy-on-write list lets the notify loops below iterate over a snapshot while listeners are
     * added or removed on other threads.
     */
    public List<IBundleDownloadCallBack> mDownloadBundleListenerList = new CopyOnWriteArrayList<>();
    /**
     * Keyed by taskKey. Presence here is what makes a task known: start skips duplicate keys, and
     * pause, resume and remove ignore unknown ones.
     */
    private Map<String, BaseBundleDownloadTask> mDownloadBundleMap = new ConcurrentHashMap<>();
    public BundleWorkThreadPool workThreadPool;

    /**
     * The pool is built over mWorkQueue itself, so both objects see the same pending tasks.
     */
    private BundleDownloadManager() {
        workThreadPool = new BundleWorkThreadPool(mWorkQueue);
    }

    public static BundleDownloadManager getInstance() {
        return Inner.instance;
    }

    /**
     * Holder class: the JVM creates the instance once, on the first call to getInstance, with no
     * explicit locking.
     */
    private static final class Inner {
        private static final BundleDownloadManager instance = new BundleDownloadManager();
    }

    public void addBundleDownloadListener(IBundleDownloadCallBack callBack) {
        if (callBack != null && !mDownloadBundleListenerList.contains(callBack)) {
            mDownloadBundleListenerList.add(callBack);
        }
    }

    /**
     * Inserting at index 0 means this listener is notified before all listeners added earlier.
     */
    public void addBundleDownloadListenerPriority(IBundleDownloadCallBack callBack) {
        if (callBack != null && !mDownloadBundleListenerList.contains(callBack)) {
            mDownloadBundleListenerList.add(0, callBack);
        }
    }

    public void removeBundleDownloadListener(IBundleDownloadCallBack callBack) {
        if (callBack != null && mDownloadBundleListenerList.contains(callBack)) {
            mDownloadBundleListenerList.remove(callBack);
        }
    }

    /**
     * initTaskKey has to run before the lookup because the key is read from the task's field. A
     * second task with an equal key is silently dropped, even if it is a different object. Being
     * synchronized keeps check, put and submit atomic against the other synchronized methods.
     */
    public synchronized void startDownloadBundle(BaseBundleDownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        downloadTask.initTaskKey();
        if (mDownloadBundleMap.containsKey(downloadTask.taskKey)) {
            return;
        }
        mDownloadBundleMap.put(downloadTask.taskKey, downloadTask);
        workThreadPool.executor(downloadTask);
    }

    /**
     * 1.如果需要暂停的任务在下载队列中，直接从下载队列中删除
     * 2.如果正在下载，加入标志量
     */
    public synchronized void pauseDownloadBundle(BaseBundleDownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (!mDownloadBundleMap.containsKey(downloadTask.taskKey)) {
            return;
        }

        // A running task is no longer in the queue, so the only way to reach it is the
        // pauseDueToNetworkChange flag.
        if (downloadTask.isDownloading) {
            downloadTask.pauseDueToNetworkChange = true;//暂停下载
        }

        // The waiting task leaves the queue but stays in the map, which is what lets
        // resumeDownloadBundle(task) resubmit it later.
        if (mWorkQueue.contains(downloadTask)) {
            mWorkQueue.remove(downloadTask);
        }
    }

    /**
     * The counterpart of onPauseDownloadBundle(): it resumes every tracked task whose
     * canDownloadInMobile is false. Patch tasks set that flag to true, so they are left alone.
     */
    public void resumeDownloadBundle() {
        for (Map.Entry<String, BaseBundleDownloadTask> entry : BundleDownloadManager.getInstance().mDownloadBundleMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            BaseBundleDownloadTask downloadTask = entry.getValue();
            if (downloadTask == null) {
                continue;
            }
            if (!downloadTask.canDownloadInMobile) {
                BundleDownloadManager.getInstance().resumeDownloadBundle(downloadTask);
            }
        }
    }

    public synchronized void resumeDownloadBundle(BaseBundleDownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (!mDownloadBundleMap.containsKey(downloadTask.taskKey)) {
            return;
        }
        // A task is resubmitted only when it is neither running nor queued, so it never sits in
        // the queue twice. The pauseDueToNetworkChange flag is not reset here.
        if (!downloadTask.isDownloading && !mWorkQueue.contains(downloadTask)) {
            workThreadPool.executor(downloadTask);
        }
    }

    /**
     * After the key is dropped, startDownloadBundle accepts a task with the same key again. A
     * running task only gets the flag set.
     */
    public synchronized void removeDownloadBundle(BaseBundleDownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (!mDownloadBundleMap.containsKey(downloadTask.taskKey)) {
            return;
        }

        downloadTask.pauseDueToNetworkChange = true;
        mDownloadBundleMap.remove(downloadTask.taskKey);
        mWorkQueue.remove(downloadTask);
    }

    /**
     * The lookup key is built as bundleName + "_" + tag; for example "live" and "2.1" give
     * "live_2.1". The method returns null when no task is tracked under that key.
     */
    public BaseBundleDownloadTask getDownloadBundle(String bundleName, String tag) {
        String taskKey = bundleName + "_" + tag;
        BaseBundleDownloadTask baseBundleDownloadTask = mDownloadBundleMap.get(taskKey);
        return baseBundleDownloadTask;
    }

    public synchronized void onStartDownloadBundle(BaseBundleDownloadTask downloadTask) {
        for (IBundleDownloadCallBack callBack : mDownloadBundleListenerList) {
            callBack.onStartDownloadBundle(downloadTask);
        }
    }

    /**
     * Pauses every tracked task that may not download over mobile data. The nested call to the
     * synchronized pauseDownloadBundle works because Java monitors are reentrant.
     */
    public synchronized void onPauseDownloadBundle() {
        for (Map.Entry<String, BaseBundleDownloadTask> entry : BundleDownloadManager.getInstance().mDownloadBundleMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            BaseBundleDownloadTask downloadTask = entry.getValue();
            if (downloadTask == null) {
                continue;
            }
            if (!downloadTask.canDownloadInMobile) {
                BundleDownloadManager.getInstance().pauseDownloadBundle(downloadTask);
            }
        }
    }

    public synchronized void onPauseDownloadBundle(BaseBundleDownloadTask downloadTask) {
        for (IBundleDownloadCallBack callBack : mDownloadBundleListenerList) {
            callBack.onPauseDownloadBundle(downloadTask);
        }
    }

    /**
     * Listeners run before the key is removed, so getDownloadBundle still finds the task during
     * their callbacks.
     */
    public synchronized void onFailedDownloadBundle(BaseBundleDownloadTask downloadTask, Throwable throwable) {
        for (IBundleDownloadCallBack callBack : mDownloadBundleListenerList) {
            callBack.onFailedDownloadBundle(downloadTask, throwable);
        }
        mDownloadBundleMap.remove(downloadTask.taskKey);
    }

    /**
     * As with failure, the key is removed only after all listeners have run.
     */
    public synchronized void onCompleteDownloadBundle(BaseBundleDownloadTask downloadTask) {
        for (IBundleDownloadCallBack callBack : mDownloadBundleListenerList) {
            callBack.onCompleteDownloadBundle(downloadTask);
        }
        mDownloadBundleMap.remove(downloadTask.taskKey);
    }

    /**
     * Progress only: the map and the queue are left untouched.
     */
    public synchronized void onUpdateDownloadBundle(BaseBundleDownloadTask downloadTask) {
        for (IBundleDownloadCallBack callBack : mDownloadBundleListenerList) {
            callBack.onUpdateDownloadBundle(downloadTask);
        }
    }

}
