/*
 * Declares cloud-synced play-history operations: syncing local and cloud history, clearing it all,
 * and deleting single or batched HistoryModel entries. The flag on clearAllPlayHistory decides
 * whether the clear also reaches the cloud.
 */
package com.ximalaya.ting.android.routeservice.service.history;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.List;

public interface ICloudyHistory extends IService {

    /**
     * explain：同步云端历史记录
     *
     * 同步云端历史和删除云端的元素
     */
    void syncCloudHistory(boolean isRemoveAll);

    void clearAllPlayHistory(boolean syncToCloud);

    void deletePlayHistory(HistoryModel historyModel);

    void batchDeleteHistory(List<HistoryModel> historyModelList);
}
