/*
 * Extends the main-module history API with the operations the player side needs. These cover bulk
 * save, local and batch deletion or marking, play-list and play-index persistence, radio history
 * updates, loading the history play list into the player, and a release step.
 */
package com.ximalaya.ting.android.routeservice.service.history;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.List;

public interface IHistoryManagerForPlay extends IHistoryManagerForMain {

    void saveDataByList(List<HistoryModel> listHis);

    void deleteLocalHistory(HistoryModel historyModel);

    void batchDeleteLocalHistory(List<HistoryModel> historyModelList);

    void batchMarkHistoryDeleted(List<HistoryModel> historyModelList);

    void markHistoryDeleted(HistoryModel historyModel);

    void savePlayIndex(int subIndex, PlayableModel playableModel);

    void savePlayList();

    void putRadio(Radio radio);

    void updateRadioEndTime(long radioId, long endTime);

    void setHistoryPlayListToPlayer(boolean isVertical);

    void addPlayListLoadListener(IPlayListLoadCallBack listLoadCallback);

    /**
     * Redeclared from IHistoryManagerForMain with the same signature, so the contract is
     * unchanged.
     */
    @Override
    int getSoundHistoryPos(Context context, long dataId);

    /**
     * Ends use of the manager; the interface gives no way to reopen it afterwards.
     */
    void release();
}
