/*
 * Notified when a TaskInfo is replaced; TaskMgr uses it to re-key its task map.
 */
package com.calvotix.ting.android.host.download.interf;

import com.calvotix.ting.android.host.download.bean.TaskInfo;

public interface ITaskInfoObserver {
   void update(TaskInfo oldInfo, TaskInfo newInfo);
}
