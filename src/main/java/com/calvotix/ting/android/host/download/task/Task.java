package com.calvotix.ting.android.host.download.task;

import com.calvotix.ting.android.host.download.bean.TaskInfo;
import com.calvotix.ting.android.host.download.bean.TaskState;

/**
 * 
 * @param <Info> Task所管理的信息
 * @param <State> Task对应的状态
 */
public abstract class Task<Info extends TaskInfo,State extends TaskState> implements Runnable {

    /**
     * 停止当前任务
     *
     * @return 0
     */
    public abstract int stop();

    /**
     * 删除当前任务
     *
     * @param deletefile 是否同时删除已经下载的文件
     * @return 0
     */
    public abstract int delete(boolean deletefile);

    /**
     * 将任务状态重置为初始状态,
     * 当Task重新开始执行时使用
     */
    public abstract void reset();

    /**
     * Drops references supplied by the caller, such as the listener; it does not stop or change
     * the download.
     */
    public abstract void release();

    /**
     * 获取当前任务的信息
     * @return 信息
     */
    public abstract Info getInfo();

    /**
     * Returns the state object that receives every status update of this task.
     */
    public abstract State getState();
}
