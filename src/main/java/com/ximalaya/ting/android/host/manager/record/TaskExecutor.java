/*
 * Runs BaseTask runnables on a thread pool and tracks each task as running, waiting in the pool's
 * own queue, or paused. The pool's work queue is the same object as mTaskQueue, so contains, clear
 * and addAll on it change what the pool will run next. mCurrentTasks is filled by setCurrentTask
 * and emptied by removeCurrentTask, and mPausedTasks also receives anything the pool rejects. The
 * start, pause and cancel methods move tasks between these three collections and then tell every
 * registered TaskListener, while the hand methods only forward one task's events to the listeners.
 */
package com.ximalaya.ting.android.host.manager.record;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * Built once by setup from the constructor's arguments; exit shuts it down and nothing here
     * rebuilds it.
     */
    private ThreadPoolExecutor mThreadPool;

    private int mCoreThread = 3;


    private int mMaxThread = 3;


    private int mKeepAliveTime = 30;


    private TimeUnit mTimeUnit = TimeUnit.SECONDS;


    /**
     * Handed to the pool as its work queue, so it holds the tasks the pool has accepted but no
     * worker thread has taken yet.
     */
    private final BlockingQueue<Runnable> mTaskQueue;


    /**
     * Holds paused tasks until startAll resubmits them; the rejection handler also appends here,
     * and the list serves as its own lock.
     */
    private final List<Runnable> mPausedTasks;


    /**
     * Field initializers run before the constructor body, so this capacity hint uses the default
     * of 3 even when another core size is passed in.
     */
    private final List<Runnable> mCurrentTasks = new ArrayList<>(mCoreThread);


    private final List<TaskListener> mTaskListeners = new ArrayList<>();

    /**
     * Adds the task under the list's lock; startTask, pauseTask and cancelTask look in this list
     * to decide whether a task is running.
     */
    public void setCurrentTask(BaseTask task) {
        synchronized (mCurrentTasks) {
            mCurrentTasks.add(task);
        }
    }

    public void removeCurrentTask(BaseTask task) {
        synchronized (mCurrentTasks) {
            mCurrentTasks.remove(task);
        }
    }


    protected TaskExecutor(int coreThread, int maxThread, int keepAliveTime, TimeUnit timeUnit,
                           BlockingQueue<Runnable> queue, List<Runnable> pausedTasks) {
        this.mCoreThread = coreThread;
        this.mMaxThread = maxThread;
        this.mKeepAliveTime = keepAliveTime;
        this.mTimeUnit = timeUnit;
        this.mTaskQueue = queue;
        this.mPausedTasks = pausedTasks;
        // Clearing the queue before the pool is built on it means the executor starts with no
        // pending work, even if the caller's queue held entries.
        mTaskQueue.clear();
        setup();
    }


    private void setup() {
        mThreadPool = new ThreadPoolExecutor(mCoreThread, mMaxThread, mKeepAliveTime, mTimeUnit, mTaskQueue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // Every worker thread gets the same name.
                        return new Thread(r, "Download");
                    }
                });
        // Replaces the default handler, which would throw RejectedExecutionException. A task the
        // pool refuses, for example after exit or when the queue is full and maxThread threads are
        // busy, is parked in mPausedTasks instead, where startAll can resubmit it.
        mThreadPool.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                synchronized (mPausedTasks) {
                    if (r == null) {
                        return;
                    }
                    if (mPausedTasks != null) {
                        mPausedTasks.add(r);
                    }
                }

            }
        });
    }


    /**
     * isNeedQueue chooses between a plain submit and the capacity branch below, which may displace
     * a running task. Listeners hear onNewTask before anything is scheduled. A restarted task is
     * first taken off the paused list, so it is not held in two places.
     */
    public void startTask(BaseTask task, boolean isNeedQueue) {
        if (task == null) {
            return;
        }
        // A task that is already running or already waiting in the pool queue is ignored, so
        // repeated calls do not submit it twice.
        if (mCurrentTasks.contains(task)) {
            return;
        }

        if (mTaskQueue.contains(task)) {
            return;
        }

        synchronized (mTaskListeners) {
            for (TaskListener listener : mTaskListeners) {
                listener.onNewTask(task, isNeedQueue);
            }
        }
        synchronized (mPausedTasks) {
            if (mPausedTasks.contains(task)) {
                mPausedTasks.remove(task);
            }
        }

        if (isNeedQueue) {
            synchronized (mTaskQueue) {
                // With fewer waiting tasks than core threads, the task is submitted normally and
                // waits its turn.
                if (mTaskQueue.size() < mCoreThread) {
                    mThreadPool.execute(task);
                } else {
                    // With a full queue, the pending entries are lifted out so the new task and
                    // the displaced one can go to the front, and the old entries are put back
                    // behind them. Example with three core threads, queue A, B, C, and running X
                    // at 40, Y at 10 and Z at 70 progress: Y is chosen, and a first-in-first-out
                    // queue ends as new task, Y, A, B, C.
                    List<Runnable> queue = new ArrayList<>(mTaskQueue.size());
                    queue.addAll(mTaskQueue);
                    mTaskQueue.clear();
                    BaseTask head;
                    synchronized (mCurrentTasks) {
                        // With nothing running there is no task to displace, so the earlier
                        // entries are restored unchanged and the method returns.
                        if(mCurrentTasks.size()==0){
                            mTaskQueue.addAll(queue);
                            return;
                        }
                        head = (BaseTask) mCurrentTasks.get(0);
                        // pick the running task with the lowest progress to make room
                        for (int i = 1; i < mCurrentTasks.size(); i++) {
                            BaseTask task1 = (BaseTask) mCurrentTasks.get(i);
                            if (task1.mProgress < head.mProgress) {
                                head = task1;
                            }
                        }
                    }
                    task.mState = 1;
                    mThreadPool.execute(task);
                    // The chosen task is stopped and then resubmitted right behind the new one, so
                    // it stays scheduled instead of being dropped.
                    head.stop();
                    mThreadPool.execute(head);
                    mTaskQueue.addAll(queue);
                }
            }

        } else {
            task.mState = 1;
            mThreadPool.execute(task);
        }

    }

    /**
     * Pausing a running task stops it and parks it in mPausedTasks. A task that is neither running
     * nor queued is only recorded as paused, so the next startAll submits it.
     */
    public void pauseTask(BaseTask task) {
        if (task == null) {
            return;
        }
        if (mPausedTasks.contains(task)) {
            return;
        }
        synchronized (mTaskQueue) {
            synchronized (mCurrentTasks) {
                if (mCurrentTasks.contains(task)) {
                    task.stop();
                    synchronized (mPausedTasks) {
                        mPausedTasks.add(task);
                    }
                    return;
                }
            }
        }
        synchronized (mPausedTasks) {
            if (!mCurrentTasks.contains(task) && !mTaskQueue.contains(task)) {
                mPausedTasks.add(task);
            }
            else if (mCurrentTasks.contains(task)) {
                task.stop();
                mPausedTasks.add(task);
            }
        }
    }


    /**
     * A running task is stopped. A waiting task is removed from the pool queue, so no worker picks
     * it up, and gets state 5. The paused list is left as it is.
     */
    public void cancelTask(BaseTask task) {
        if (task == null) {
            return;
        }
        synchronized (mTaskQueue) {
            synchronized (mCurrentTasks) {
                if (mCurrentTasks.contains(task)) {
                    task.stop();
                }
            }
            if (mTaskQueue.contains(task)) {
                mTaskQueue.remove(task);
                task.mState = 5;
            }
        }

    }

    /**
     * The list is emptied first, then every paused task is set to state 1 and resubmitted, so a
     * task the pool rejects is parked again. Listeners are notified after the paused-list lock is
     * released.
     */
    public void startAll() {
        synchronized (mPausedTasks) {
            List<Runnable> paused = new ArrayList<>(mPausedTasks);
            mPausedTasks.clear();
            for (Runnable task : paused) {
                BaseTask task1 = (BaseTask) task;
                task1.mState = 1;
                // Java monitors are reentrant, so a rejection handler running on this same thread
                // can take the mPausedTasks lock while this method still holds it.
                mThreadPool.execute(task1);
            }
        }

        synchronized (mTaskListeners) {
            for (TaskListener listener : mTaskListeners) {
                listener.onStartAllTask();
            }
        }

    }


    /**
     * Only tasks whose pauseable() is true move to the paused list: waiting ones get state 5 and
     * running ones are stopped. The whole pool queue is cleared, so waiting tasks that are not
     * pauseable leave it too, while running ones that are not pauseable keep running. Listeners
     * are told after all locks are released.
     */
    public void pauseAll() {
        synchronized (mTaskQueue) {
            synchronized (mPausedTasks) {
                for (Runnable task : mTaskQueue) {
                    BaseTask task1 = (BaseTask) task;
                    if (task1.pauseable()) {
                        task1.mState = 5;
                        mPausedTasks.add(task1);
                    }
                }
                mTaskQueue.clear();
                synchronized (mCurrentTasks) {
                    for (Runnable task : mCurrentTasks) {

                        BaseTask task1 = (BaseTask) task;
                        if (task1.pauseable()) {
                            task1.stop();
                            mPausedTasks.add(task1);
                        }
                    }
                }
            }
        }
        synchronized (mTaskListeners) {
            for (TaskListener listener : mTaskListeners) {
                listener.onPauseAllTask();
            }
        }
    }


    /**
     * Empties the pool queue and stops running tasks that are pauseable. Paused tasks stay in
     * mPausedTasks, so a later startAll still restarts them. The loop sits inside the try, so a
     * listener that throws ends notification for the listeners after it.
     */
    public void cancelAll() {
        synchronized (mTaskQueue) {
            mTaskQueue.clear();
            synchronized (mCurrentTasks) {
                for (Runnable task : mCurrentTasks) {

                    BaseTask task1 = (BaseTask) task;
                    if (task1.pauseable()) {
                        task1.stop();
                    }
                }
            }
        }
        synchronized (mTaskListeners) {
            try {
                for (TaskListener listener : mTaskListeners) {
                    listener.onCancelAllTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }
    /**
     * The hand methods forward one task's lifecycle event to every listener while holding the
     * listener lock; handTaskStop is reported as onTaskPause.
     */
    public void handTaskStart(BaseTask task){
        synchronized (mTaskListeners) {
            for (TaskListener listener : mTaskListeners) {
                listener.onTaskStart(task);
            }
        }
    }
    public void handTaskStop(BaseTask task){
        synchronized (mTaskListeners) {
            for (TaskListener listener : mTaskListeners) {
                listener.onTaskPause(task);
            }
        }
    }
    public void handTaskFaile(BaseTask task){
        synchronized (mTaskListeners) {
            for (TaskListener listener : mTaskListeners) {
                listener.onTaskFailed(task);
            }
        }
    }
    public void handTaskComplete(BaseTask task){
        synchronized (mTaskListeners) {
            for (TaskListener listener : mTaskListeners) {
                listener.onTaskComplete(task);
            }
        }
    }
    public void handTaskupdate(BaseTask task){
        synchronized (mTaskListeners) {
            for (TaskListener listener : mTaskListeners) {
                listener.onTaskUpdate(task);
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate it while tasks start and finish on pool threads.
     */
    public List<Runnable> getCurrentTask(){
        List<Runnable> queue;
        synchronized (mTaskQueue) {
            synchronized (mCurrentTasks) {
                queue= new ArrayList<>();
                queue.addAll(mCurrentTasks);
            }
        }
        return queue;
    }


    /**
     * Listeners are iterated while this lock is held, and monitors are reentrant. Adding or
     * removing a listener from inside a callback on the same thread would change the list
     * mid-iteration and can throw ConcurrentModificationException.
     */
    public void addTaskListener(TaskListener listener) {
        synchronized (mTaskListeners) {
            mTaskListeners.add(listener);
        }
    }


    public void removeTaskListener(TaskListener listener) {
        synchronized (mTaskListeners) {
            mTaskListeners.remove(listener);
        }
    }


    /**
     * shutdownNow interrupts the workers and takes the waiting tasks off the queue; the returned
     * list is ignored. Any later execute is rejected and so lands in mPausedTasks.
     */
    public void exit() {
        mThreadPool.shutdownNow();
    }

    /**
     * Callbacks run on whichever thread called the executor method that fires them, while the
     * listener lock is held.
     */
    public interface TaskListener {
        void onNewTask(BaseTask task, boolean isNeedQueue);

        void onTaskStart(BaseTask task);

        void onTaskComplete(BaseTask task);

        void onTaskFailed(BaseTask task);

        void onTaskUpdate(BaseTask task);

        void onTaskPause(BaseTask task);

        void onTaskCancel(BaseTask task);

        void onStartAllTask();

        void onPauseAllTask();

        void onCancelAllTask();
    }


}
