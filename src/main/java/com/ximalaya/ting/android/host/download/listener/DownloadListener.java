package com.ximalaya.ting.android.host.download.listener;

import com.ximalaya.ting.android.host.download.bean.TaskInfo;

public interface DownloadListener {
    void onTaskStart(TaskInfo info);
    /**
     * percent is an int here, unlike the double percent the engine reports.
     */
    void onTaskProgress(TaskInfo info,int percent);
    void onTaskSuccess(TaskInfo info);
    void onTaskFailed(TaskInfo info);
}
