package com.ximalaya.ting.android.upload.listener;

import java.util.Map;

/**
 * Host callbacks: supplies the user id and receives upload failure and event statistic maps.
 */
public interface IUploadErrorHandler {

    /**
     * 用户uid
     * @return
     */
    long getUid();

    /**
     * 上传失败原因统计
     * @param stat
     */
    void uploadErrEvent(Map<String, Object> stat);


    /**
     * 上传事件统计回调
     * @param event
     * @param category
     * @param stat
     */
    void logUploadEvent(String event, String category, Map<String, Object> stat);

}
