/*
 * Singleton registry that keeps every added download Task in a map keyed by TaskInfo.key() and
 * feeds tasks to a one-thread NewTaskExecutor, so downloads run one at a time in the order they
 * are queued. add validates and initialises the TaskInfo, reuses any existing task with the same
 * key, registers this manager as observer of the task's info and state, and then either queues the
 * task or only sets its state. stop, delete and their bulk forms take tasks out of the executor's
 * waiting queue before asking each task to stop or delete itself. State changes are relayed to one
 * external observer, and info changes re-key the map.
 */
package com.calvotix.ting.android.host.download.manager;

import com.calvotix.ting.android.host.download.bean.TaskInfo;
import com.calvotix.ting.android.host.download.bean.TaskState;
import com.calvotix.ting.android.host.download.interf.ITaskInfoObserver;
import com.calvotix.ting.android.host.download.interf.ITaskStateObserver;
import com.calvotix.ting.android.host.download.listener.DownloadListener;
import com.calvotix.ting.android.host.download.task.CommonTask;
import com.calvotix.ting.android.host.download.task.Task;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;

public class TaskMgr implements ITaskStateObserver, ITaskInfoObserver {
    public final static String tag = "TaskMgr";

    private NewTaskExecutor mExecutor;

    private ITaskStateObserver mObserver;

    /**
     * LinkedHashMap keeps insertion order, so bulk operations visit tasks in the order they were
     * added; every access synchronizes on the map itself, which is a separate lock from the
     * TaskMgr monitor held by add and resumeAll.
     */
    private Map<String, Task<?,?>> mTasksMap = new LinkedHashMap<>();

    private TaskMgr() {
        initExecutor();
    }

    private void initExecutor() {
        ThreadFactory fac = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Download Thread");
            }
        };
        // With a single worker thread, at most one task runs while the rest wait in the executor's
        // queue.
        mExecutor = new NewTaskExecutor(fac, "DownloadExecutor", 1);
    }

    public static TaskMgr get() {
        return Holder.sInstance;
    }

    /**
     * Holder idiom: the instance is created on the first call to get(), and class initialisation
     * ensures it is created once.
     */
    private static class Holder {
        static TaskMgr sInstance = new TaskMgr();
    }

    /**
     * 添加任务
     * @param newTask
     * @param startImmediate
     * @return
     */
    private synchronized int add(Task<?,?> newTask, boolean startImmediate) {
        // Returns 0 for a new task, 1 when a task with the same key exists but is not in the
        // executor, and 2 when that task is waiting or running; in both of the last two cases
        // newTask is discarded.
        TaskInfo info = newTask.getInfo();
        Task<?, ?> task = search(info);

        if (task != null) {
            TaskInfo info2 = task.getInfo();
            Logger.d(tag, "已存在该任务:" + info2.toString());
            // contain checks both the waiting and the running queues, so a queued task only has
            // its observers registered again.
            if (mExecutor.contain(task)) {
                Logger.d(tag, "该任务正在下载:" + info2.toString());
                task.getInfo().setObserver(this);
                task.getState().setObserver(this);
                return 2;//正在下载
            }

            task.getInfo().setObserver(this);
            task.getState().setObserver(this);
            if(startImmediate){
                // The existing task is reset and queued instead of newTask, so it keeps its own
                // state object and listener, and the listener the caller passed is not used.
                task.reset();
                // 直接开始
                task.getState().updateState(11,task);
                mExecutor.add(task);
                Logger.d(tag, "加入到下载队列中:" + info2.toString());
            }else{
                // 只更新状态,不加入下载队列
                task.getState().updateState(14,task);
            }
            return 1;

        } else {
            newTask.getInfo().setObserver(this);
            newTask.getState().setObserver(this);

            synchronized (mTasksMap) {
                // The task is stored before it is queued, so search and the observer callbacks can
                // find it once it runs.
                mTasksMap.put(info.key(), newTask);
            }

            if(startImmediate){
                newTask.getState().updateState(11,newTask);
                // 直接开始
                mExecutor.add(newTask);
            }else{
                // 只更新状态,不加入下载队列
                newTask.getState().updateState(14,newTask);
            }

            return 0;
        }
    }

    /**
     * Defaults to queueing the task immediately.
     */
    public int add(TaskInfo info, DownloadListener listener)  {
        return add(info,listener,true);
    }

    /**
     *
     * @param info
     * @param listener
     * @param startImmediate true == 立即加入下载队列. false == 只更新任务状态,不加入下载队列.
     * @return
     */
    public int add(TaskInfo info, DownloadListener listener, boolean startImmediate)  {
        int code = 0;
        if (info == null) {
            Logger.e(tag, "参数为空");
            // -10 marks a null TaskInfo; nonzero codes from validation are returned unchanged.
            return -10;
        }

        code = info.validation();
        if (code != 0) {
            Logger.e(tag, "验证信息不通过:" + info.toString());
            return code;
        }
        // init runs only after validation passes and before the task is built and looked up.
        info.init();

        // A CommonTask is built on every call, even when a task with the same key already exists
        // and the new one is then dropped.
        code = add(generateTask(info, listener),startImmediate);
        return code;
    }

    private Task<?,?> generateTask(TaskInfo info, DownloadListener listener) {
        CommonTask task = new CommonTask(info, new TaskState(), listener);
        return task;
    }


    /**
     * 停止Task
     * @param info
     */
    public void stop(TaskInfo info)  {
        Task<?,?> task = search(info);
        if (task == null) {
            Logger.e(tag, "无法找到任务：" + info.toString());
            return;
        }

        // The task is removed from the executor only when stop returns 0, and that removal reaches
        // it only while it is still waiting.
        int code = task.stop();
        if(code == 0){
            mExecutor.remove(task);
        } else {
            Logger.e(tag, "停止请求失败:" + info.toString());
        }
    }

    public void deleteAll()  {

        synchronized (mTasksMap) {
            Iterator<Map.Entry<String, Task<?,?>>> iterator = mTasksMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Task<?,?> task = iterator.next().getValue();
                // Each task leaves the waiting queue and the map before delete(true); the map
                // entry is dropped even if the delete fails, and iterator.remove avoids modifying
                // the map outside the iterator during the loop.
                mExecutor.remove(task);
                iterator.remove();
                int code = task.delete(true);
                if (code == 0) {
                    Logger.d(tag, "成功删除任务:" + task.toString());
                    // Detaching the state observer after a successful delete stops its later state
                    // updates from reaching this manager.
                    task.getState().setObserver(null);
                } else {
                    Logger.e(tag, "删除任务失败:" + task.toString());
                }
            }
        }
    }

    public boolean delete(TaskInfo info)  {
        boolean res = false;
        Task<?,?> task = search(info);
        if (task == null) {
            Logger.e(tag, "无法找到要删除的任务" + info.toString());
            return res;
        }

        // Removal from the executor and the map comes before delete, so a failed delete still
        // leaves the task unregistered while false is returned.
        mExecutor.remove(task);

        synchronized (mTasksMap) {
            mTasksMap.remove(task.getInfo().key());
        }

        int code = task.delete(true);
        if (code == 0) {
            Logger.d(tag, "成功删除任务:" + info.toString());
            task.getState().setObserver(null);
            res = true;
        } else {
            Logger.e(tag, "删除任务失败:" + info.toString());
        }
        return res;
    }

    public void stopAll() {
        Logger.d(tag, "请求暂停所有任务");
        List<TaskInfo> needStopTaskList = new ArrayList<>();
        synchronized (mTasksMap) {
            Iterator<Map.Entry<String, Task<?,?>>> iterator = mTasksMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Task<?,?> task = iterator.next().getValue();
                int state = task.getState().getState();
                // State 14 is what add assigns to a task that is only registered and not queued.
                switch (state) {
                // 状态14~17的任务不处理,只停止其他状态的Task
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        break;
                    default:
                        needStopTaskList.add(task.getInfo());
                        break;
                }
            }
        }

        // Stopping happens after the map lock is released; stopMultiTasks looks each task up again
        // by key and skips any that have been deleted since.
        stopMultiTasks(needStopTaskList);
    }

    private void stopMultiTasks(List<TaskInfo> taskList){
        List<Task<?,?>> needStopTaskList = new LinkedList<>();
        for (TaskInfo info: taskList){
            Task<?,?> task = search(info);
            if(task !=null){
                needStopTaskList.add(task);
            }
        }
        // All matching tasks leave the waiting queue before any is stopped, so the single worker
        // cannot start one of them while earlier ones are being stopped.
        for (Task<?,?> task:needStopTaskList){
            mExecutor.remove(task);
        }

        for (Task<?,?> task: needStopTaskList){
            if(task.stop() !=0){
                Logger.e(tag,"停止请求失败:"+task.getInfo().toString());
            }
        }

    }


    /**
     * Holds both the TaskMgr monitor and the map lock; add is synchronized on the same monitor, so
     * the nested call re-enters it, and for a task already in the map add does not put into the
     * map, so the iteration is not disturbed.
     */
    public synchronized void resumeAll() {
        synchronized (mTasksMap) {
            try{
                Iterator<Map.Entry<String, Task<?,?>>> iterator = mTasksMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Task<?,?> task = iterator.next().getValue();
                    TaskState state = task.getState();
                    int stateCode = state.getState();
                    // 状态15和17以外的任务重新加入
                    if (stateCode != 15 && stateCode != 17) {
                        state.setObserver(this);
                        // For a task that is already waiting or running this returns 2 and leaves
                        // the task as it is; otherwise the task is reset, set to state 11 and
                        // queued, so a task held in state 14 starts here.
                        add(task, true);
                    }
                }
            }catch (Exception e){
                // Any exception ends the loop early, and the tasks not yet visited are not
                // resumed.
                e.printStackTrace();
            }

        }
    }


    @Override
    public void update(TaskInfo info, TaskState state) {
        if (mObserver != null)
            mObserver.update(info, state);

    }


    /**
     * Lookup uses only the key, so any TaskInfo with the same key finds the task.
     */
    public Task<?,?> search(TaskInfo info)  {
        String key = info.key();
        synchronized (mTasksMap) {
            return mTasksMap.get(key);
        }
    }

    public ArrayList<Runnable> fetchDownloadingTask(){
        // The list holds both waiting and running runnables from the executor.
        return mExecutor.fetchAll();
    }

    public void destroy(){
        // stopAll runs while the old executor still exists, so tasks can be pulled from its queue
        // and stopped before the map is emptied.
        stopAll();
        synchronized (mTasksMap) {
            mTasksMap.clear();
        }

        mExecutor.destroy();
        // A new executor is needed because the old pool rejects work after shutdownNow; this keeps
        // the singleton usable.
        initExecutor();
    }


    @Override
    public void update(TaskInfo oldInfo, TaskInfo newInfo) {
        synchronized (mTasksMap) {
            // Moves the task to its new key and adds nothing when the old key is absent; a task
            // already stored under the new key is overwritten.
            Task<?, ?> task = mTasksMap.remove(oldInfo.key());

            if (task != null) {
                mTasksMap.put(newInfo.key(), task);
            }
        }
    }

    public ITaskStateObserver getObserver() {
        return mObserver;
    }

    /**
     * Only one external observer is held, and setting a new one replaces the previous one.
     */
    public void setObserver(ITaskStateObserver observer) {
        mObserver = observer;
    }
}
