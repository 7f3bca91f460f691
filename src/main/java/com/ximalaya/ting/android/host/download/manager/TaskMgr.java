/*
 * Keeps one shared registry of download tasks keyed by TaskInfo.key() and feeds them to a
 * NewTaskExecutor with a single worker thread, so at most one task runs and the rest queue. Each
 * public call looks the task up in the map, then updates the executor and the task's own state.
 * The manager observes every added task: state changes go to one optional outside observer, and
 * key changes move the task to its new map key. The map is guarded by locking on the map itself.
 */
package com.ximalaya.ting.android.host.download.manager;

import com.ximalaya.ting.android.host.download.bean.TaskInfo;
import com.ximalaya.ting.android.host.download.bean.TaskState;
import com.ximalaya.ting.android.host.download.interf.ITaskInfoObserver;
import com.ximalaya.ting.android.host.download.interf.ITaskStateObserver;
import com.ximalaya.ting.android.host.download.listener.DownloadListener;
import com.ximalaya.ting.android.host.download.task.CommonTask;
import com.ximalaya.ting.android.host.download.task.Task;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;

public class TaskMgr implements ITaskStateObserver, ITaskInfoObserver {
    public static final String tag = "TaskMgr";
    private Map<String, Task<?, ?>> mTasksMap = new LinkedHashMap<>();
    private NewTaskExecutor mExecutor;
    private ITaskStateObserver mObserver;

    private static class Holder {
        static TaskMgr sInstance = new TaskMgr();
    }
    private TaskMgr(){
        initExecutor();
    }

    private void initExecutor() {
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Download Thread");
            }
        };
        // One thread means downloads run one after another; destroy calls this again to replace
        // the shut-down executor.
        mExecutor = new NewTaskExecutor(factory, "DownloadExecutor", 1);
    }

    public static TaskMgr get() {
        return Holder.sInstance;
    }

    /**
     * 添加任务
     */
    private synchronized int add(Task<?, ?> task, boolean start) {
        TaskInfo taskInfo = task.getInfo();
        Task<?, ?> exist = search(taskInfo);
        if(exist != null) {
            TaskInfo e = exist.getInfo();
            Logger.d(tag, "已存在该任务:" + e.toString());
            if(mExecutor.contain(exist)) {
                Logger.d(tag, "该任务正在下载:" + e.toString());
                exist.getInfo().setObserver(this);
                exist.getState().setObserver(this);
                return 2;
            } else {
                exist.getInfo().setObserver(this);
                exist.getState().setObserver(this);
                if(start) {
                    exist.reset();
                    exist.getState().updateState(TaskState.STATE_WAITING, exist);
                    mExecutor.add(exist);
                    Logger.d(tag, "加入到下载队列中:" + e.toString());
                } else {
                    exist.getState().updateState(TaskState.STATE_PAUSE, exist);
                }
                return 1;
            }
        } else {
            task.getInfo().setObserver(this);
            task.getState().setObserver(this);

            synchronized (mTasksMap) {
                mTasksMap.put(taskInfo.key(), task);
            }

            if(start) {
                task.getState().updateState(TaskState.STATE_WAITING, task);
                mExecutor.add(task);
            } else {
                task.getState().updateState(TaskState.STATE_PAUSE, task);
            }
            return 0;
        }
    }

    public int add(TaskInfo task, DownloadListener listener) {
        return add(task, listener, true);
    }

    /**
     * 添加任务
     */
    public int add(TaskInfo task, DownloadListener listener, boolean start) {
        // Returns -10 for null input and passes any nonzero validation() code straight back,
        // before init() or task creation.
        if(task == null) {
            Logger.e(tag, "参数为空");
            return -10;
        }
        int validate = task.validation();
        if(validate != 0) {
            Logger.e(tag, "验证信息不通过:" + task.toString());
            return validate;
        }

        task.init();
        // A new CommonTask is built every time, but if the key is already registered the private
        // add uses the existing task, and this one, with its listener, is discarded.
        Task<?, ?> newTask = generateTask(task, listener);
        return add(newTask, start);
    }
    private Task<?, ?> generateTask(TaskInfo task, DownloadListener listener) {
        return new CommonTask(task, new TaskState(), listener);
    }

    public void stop(TaskInfo task) {
        Task<?, ?> exist = search(task);
        if(exist != null) {
            // stop() must return 0 before the task leaves the executor; removal only affects a
            // waiting task, so a running task has to end itself.
            int ret = exist.stop();
            if(ret == 0) {
                mExecutor.remove(exist);
            } else {
                Logger.e(tag, "停止请求失败:" + task.toString());
            }
        } else {
            Logger.e(tag, "无法找到任务：" + task.toString());
        }
    }

    public void deleteAll() {
        synchronized (mTasksMap) {
            // Iterator.remove drops entries during iteration without a
            // ConcurrentModificationException; the entry is removed even when delete fails.
            for (Iterator<Map.Entry<String, Task<?, ?>>> iterator = mTasksMap.entrySet().iterator(); iterator.hasNext();) {
                Task<?, ?> task = iterator.next().getValue();
                mExecutor.remove(task);
                iterator.remove();
                int ret = task.delete(true);
                if(ret == 0) {
                    Logger.d(tag, "成功删除任务:" + task.toString());
                    task.getState().setObserver(null);
                } else {
                    Logger.e(tag, "删除任务失败:" + task.toString());
                }
            }
        }
    }

    public boolean delete(TaskInfo taskInfo) {
        Task<?, ?> task = search(taskInfo);
        boolean b = false;
        if(task != null) {
            mExecutor.remove(task);
            synchronized (mTasksMap) {
                // The map entry is removed before delete(true) is tried, so a failed delete still
                // leaves the task unregistered and the method returns false.
                mTasksMap.remove(task.getInfo().key());
            }

            int ret = task.delete(true);
            if(ret == 0) {
                b = true;
                Logger.d(tag, "成功删除任务:" + taskInfo.toString());
                task.getState().setObserver(null);
            } else {
                Logger.e(tag, "删除任务失败:" + taskInfo.toString());
            }
        } else {
            Logger.e(tag, "无法找到要删除的任务" + taskInfo.toString());
        }
        return b;
    }

    public void stopAll() {
        Logger.d(tag, "请求暂停所有任务");
        List<TaskInfo> tasks = new ArrayList<>();
        synchronized (mTasksMap) {
            Task<?, ?> task;
            for (Map.Entry<String, Task<?, ?>> entry : mTasksMap.entrySet()) {
                task = entry.getValue();
                // Paused, done, failed and deleted tasks are skipped; the others' infos are
                // gathered under the lock, and stopping happens after it is released.
                switch (task.getState().getState()) {
                    case TaskState.STATE_PAUSE:
                    case TaskState.STATE_DONE:
                    case TaskState.STATE_ERROR:
                    case TaskState.STATE_DELETE:
                        continue;
                    default:
                        tasks.add(task.getInfo());
                }
            }
        }
        stopMultiTasks(tasks);
    }

    private void stopMultiTasks(List<TaskInfo> tasks) {
        LinkedList<Task<?, ?>> taskList = new LinkedList<>();
        Task<?, ?> task;
        for (TaskInfo taskInfo : tasks) {
            task = search(taskInfo);
            if(task != null) {
                taskList.add(task);
            }
        }
        // All tasks leave the executor queue before any is stopped, so when the running one stops,
        // the single worker finds no task from this batch to start next.
        for (Task<?, ?> t : taskList) {
            mExecutor.remove(t);
        }

        int ret;
        for (Task<?, ?> t : taskList) {
            ret = t.stop();
            if(ret != 0){
                Logger.e(tag, "停止请求失败:" + t.getInfo().toString());
            }
        }
    }

    /**
     * 重新开始状态不为15、17的任务
     */
    public synchronized void resumeAll() {
        // Locks this and then the map, the same order add uses, and re-enters the synchronized
        // add. Every task here is already registered, so add takes its existing-task path and
        // never inserts during iteration. Paused and failed tasks are restarted too; an exception
        // ends the loop and is only printed.
        synchronized (mTasksMap) {
            try {
                Task<?, ?> task;
                TaskState state;
                for (Map.Entry<String, Task<?, ?>> entry : mTasksMap.entrySet()) {
                    task = entry.getValue();
                    state = task.getState();
                    if(state.getState() != TaskState.STATE_DONE
                            && state.getState() != TaskState.STATE_DELETE){
                        state.setObserver(this);
                        add(task, true);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void update(TaskInfo task, TaskState state) {
        // State changes from every registered task arrive here; with no outside observer set they
        // are dropped.
        if(mObserver != null) {
            mObserver.update(task, state);
        }
    }

    /**
     * 搜索任务
     */
    public Task<?, ?> search(TaskInfo task) {
        // A null TaskInfo throws NullPointerException here; an unknown key returns null.
        String key = task.key();
        synchronized (mTasksMap) {
            Task<?, ?> task1 = mTasksMap.get(key);
            return task1;
        }
    }

    public ArrayList<Runnable> fetchDownloadingTask() {
        // Returns both waiting and running tasks.
        return mExecutor.fetchAll();
    }

    /**
     * 销毁所有任务
     */
    public void destroy() {
        // Tasks are stopped, then released and unregistered; the executor is shut down with
        // shutdownNow and rebuilt so the shared instance accepts new tasks afterwards.
        stopAll();
        synchronized (mTasksMap) {
            if(!ToolUtil.isEmptyMap(mTasksMap)) {
                Collection<Task<?, ?>> tasks = mTasksMap.values();
                for (Task<?, ?> task : tasks) {
                    task.release();
                }
                mTasksMap.clear();
            }
        }
        mExecutor.destroy();
        initExecutor();
    }

    @Override
    public void update(TaskInfo old, TaskInfo now) {
        synchronized (mTasksMap) {
            // Moves a task to its new key when its info's key changes; an unregistered old key
            // does nothing, and a task already under the new key is replaced.
            Task<?, ?> oldTask = mTasksMap.remove(old.key());
            if(oldTask != null) {
                mTasksMap.put(now.key(), oldTask);
            }
        }
    }


    public ITaskStateObserver getObserver() {
        return mObserver;
    }

    public void setObserver(ITaskStateObserver observer) {
        mObserver = observer;
    }
}
