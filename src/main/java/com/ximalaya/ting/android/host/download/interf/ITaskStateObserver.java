package com.ximalaya.ting.android.host.download.interf;

import com.ximalaya.ting.android.host.download.bean.TaskInfo;
import com.ximalaya.ting.android.host.download.bean.TaskState;

/**
 * TaskState状态观察
 */
public interface ITaskStateObserver {
    /**
     * TaskMgr implements this and passes each update on to its own observer.
     */
    void update(TaskInfo info, TaskState state);
}
