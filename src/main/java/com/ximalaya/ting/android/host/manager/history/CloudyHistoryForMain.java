/*
 * Passes each history operation on to XmPlayerManager, but only when it runs in the main process.
 * In any other process every call does nothing. init must come first, because the process check
 * reads the stored context.
 */
package com.ximalaya.ting.android.host.manager.history;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.routeservice.service.history.ICloudyHistory;

import java.util.List;

public class CloudyHistoryForMain implements ICloudyHistory {
    private Context mContext;

    private CloudyHistoryForMain() {}

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void syncCloudHistory(boolean isDelay) {
        // isDelay is passed through unchanged to the player manager's sync.
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).syncCloudHistory(isDelay);
        }
    }

    @Override
    public void clearAllPlayHistory(boolean isClear) {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).clearAllPlayHistory(isClear);
        }
    }

    @Override
    public void deletePlayHistory(HistoryModel historyModel) {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).deletePlayHistory(historyModel);
        }
    }

    @Override
    public void batchDeleteHistory(List<HistoryModel> historyModels) {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).batchDeleteHistory(historyModels);
        }
    }


}
