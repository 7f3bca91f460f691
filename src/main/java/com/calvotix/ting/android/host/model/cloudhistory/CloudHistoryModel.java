/*
 * Pairs a sync point in milliseconds with the list of history entries it covers. Both are plain
 * fields, and the list is null until setListenModels stores one.
 */
package com.calvotix.ting.android.host.model.cloudhistory;

import java.util.List;

/**
 * 同步历史模型
 */

public class CloudHistoryModel {
    /*
    同步/拉取的时间点,毫秒
     */
    private long syncPoint;
    private List<CloudHistroyListenModel> listenModels;

    public long getSyncPoint() {
        return syncPoint;
    }

    public void setSyncPoint(long syncPoint) {
        this.syncPoint = syncPoint;
    }

    public List<CloudHistroyListenModel> getListenModels() {
        return listenModels;
    }

    public void setListenModels(List<CloudHistroyListenModel> listenModels) {
        this.listenModels = listenModels;
    }
}
