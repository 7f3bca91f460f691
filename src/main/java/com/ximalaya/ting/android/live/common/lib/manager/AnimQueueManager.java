/*
 * Plays animation tasks one at a time, in the order they arrive in a shared queue. Handlers are
 * registered for a task class or for an interface. execute takes the head task and looks for its
 * handler, first by exact class and then by any interface the class implements. It passes the task
 * to that handler along with a callback. When the handler reports end or error, the callback calls
 * execute again for the next task, so mIsBusy stays true until the queue is empty. A new task
 * starts the chain only when it is added on the main thread while the manager is idle.
 */
package com.ximalaya.ting.android.live.common.lib.manager;

import android.os.Looper;

import com.ximalaya.ting.android.framework.reflect.Utils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动画 Queue 管理
 */
public class AnimQueueManager {

    public interface IAnimStateCallback{
        void onAnimStart();
        void onAnimProgress(float progress);
        void onAnimEnd();
        void onAnimError();
    }

    public interface IResolveTaskView{
        void resolveTask(Object taskObject, IAnimStateCallback callback);
        void release();
        void switchRoom();
    }

    /**
     * Single instance, created on first use; release sets it back to null so the next getInstance
     * builds a fresh manager.
     */
    private static AnimQueueManager mInstance;

    private List<Object> mQueue;

    /**
     * True from the moment execute takes a task until it finds the queue empty; while it is true,
     * addTask only enqueues.
     */
    private boolean mIsBusy;

    /**
     * Handler of the task now playing; cleared when its callback reports end or error.
     */
    private IResolveTaskView mResolveTaskView;

    private boolean isDestroy = false;

    /**
     * Maps a task class, or an interface implemented by task classes, to the handler that plays
     * it; registering the same key again replaces the handler.
     */
    private ConcurrentHashMap<Class, IResolveTaskView> mTaskRegister;

    private final String TAG = getClass().getSimpleName();

    public AnimQueueManager(){
        mTaskRegister = new ConcurrentHashMap<>();
        mQueue = new CopyOnWriteArrayList<>();
    }

    public static AnimQueueManager getInstance() {
        if (mInstance == null) {
            synchronized (AnimQueueManager.class) {
                if (mInstance == null) {
                    mInstance = new AnimQueueManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Drops queued tasks and registrations and releases the current handler; afterwards addTask
     * and registerTask do nothing on this object because their collections are null.
     */
    public void release(){

        LiveHelper.Log.i(TAG,"execute release");
        if(mQueue != null){
            mQueue.clear();
            mQueue = null;
        }

        if(mResolveTaskView != null){
            mResolveTaskView.release();
        }

        if(mTaskRegister != null){
            mTaskRegister.clear();
            mTaskRegister = null;
        }

        mInstance = null;

        isDestroy = true;
    }

    public void registerTask(Class cls,IResolveTaskView view){
        if (mTaskRegister != null){
            mTaskRegister.put(cls,view);
        }
    }

    public void unregisterTask(Class cls){
        if(mTaskRegister != null){
            mTaskRegister.remove(cls);
        }
    }

    public void addTask(Object taskObject){

        LiveHelper.Log.i(TAG,"addTask");

        if (mQueue == null){
            LiveHelper.Log.i(TAG,"mQueue is null!");
            return;
        }

        mQueue.add(taskObject);

        if (mIsBusy){
            LiveHelper.Log.i(TAG,"mIsBusy");
        } else {
            // Off the main thread the task is only queued, and it waits for a later main-thread
            // addTask or a running chain to reach it.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                execute();
            }
        }
    }

    public void clearAnimQueue(){
        LiveHelper.Log.i(TAG,"execute clearAnimQueue");
        if (mQueue != null){
            mQueue.clear();
        }

        // mIsBusy is left as is, so if a task was playing, new tasks are only queued until its
        // callback runs execute again.
        if(mResolveTaskView != null){
            mResolveTaskView.release();
        }
    }

    public void switchRoom(){
        if(mQueue != null){
            mQueue.clear();
        }

        if(mResolveTaskView != null){
            mResolveTaskView.switchRoom();
        }
        // Reset here so the first addTask in the new room starts playing at once.
        mIsBusy = false;
    }

    private void execute(){
        if (mQueue != null && mQueue.size() > 0){

            mIsBusy = true;
            Object task_object = mQueue.get(0);
            if(task_object == null){
                mIsBusy = false;
                return;
            }

            LiveHelper.Log.i(TAG,"execute  task_object: " + task_object + "," + task_object.getClass());

            mQueue.remove(0);

            // The exact-class lookup comes first, so a task whose class is registered directly
            // wins over any interface entry.
            mResolveTaskView = mTaskRegister.get(task_object.getClass());
            if (mResolveTaskView == null) { // 是否找到实现类
                List interfaceList = Utils.getAllInterfaces(task_object.getClass());
                if (!ToolUtil.isEmptyCollects(interfaceList)) {
                    // 按任务对象实现的接口查找处理类
                    for (Map.Entry<Class, IResolveTaskView> o : mTaskRegister.entrySet()) {
                        // The first registry entry whose key is one of the task's interfaces wins;
                        // when several match, map iteration order decides.
                        if (interfaceList.contains(o.getKey())) {
                            mResolveTaskView = o.getValue();
                            break;
                        }
                    }
                }
            }

            if(mResolveTaskView != null){
                 mResolveTaskView.resolveTask(task_object, new IAnimStateCallback() {
                     @Override
                     public void onAnimStart() {
                         LiveHelper.Log.i(TAG,"execute onAnimStart");
                     }

                     @Override
                     public void onAnimProgress(float ratio) {
                         LiveHelper.Log.i(TAG,"execute onAnimProgress : " + ratio);
                     }

                     @Override
                     public void onAnimError() {
                         LiveHelper.Log.i(TAG," execute onAnimError");
                         mResolveTaskView = null;
                         execute();
                     }

                     @Override
                     public void onAnimEnd() {
                         LiveHelper.Log.i(TAG,"execute onAnimEnd");
                         mResolveTaskView = null;
                         execute();
                     }
                 });
            } else {
                // No handler was found, so the task is dropped and the next one is tried right
                // away.
                execute();
            }
        } else {
            mIsBusy = false;
        }
    }
}
