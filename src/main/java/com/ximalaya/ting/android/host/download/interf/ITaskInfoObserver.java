package com.ximalaya.ting.android.host.download.interf;

import com.ximalaya.ting.android.host.download.bean.TaskInfo;

public interface ITaskInfoObserver {
   /**
    * TaskMgr implements this to re-key its task map when a key changes.
    */
   void update(TaskInfo oldInfo, TaskInfo newInfo);
}
