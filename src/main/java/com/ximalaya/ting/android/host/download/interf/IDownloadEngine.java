package com.ximalaya.ting.android.host.download.interf;

import com.ximalaya.ting.android.host.download.bean.TaskInfo;

/**
 * Runs the download for one TaskInfo and reports progress to an IEngineObserver.
 */
public interface IDownloadEngine {

    void setData(TaskInfo url, IEngineObserver observer);

    void start() throws Exception;
    void stop();

    void delete(boolean deleteFile);
    void reset();

    boolean busy();
}
