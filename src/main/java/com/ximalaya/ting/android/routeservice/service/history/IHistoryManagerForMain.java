/*
 * Declares the play-history API that the main module uses. It covers listeners for history
 * changes, saved play positions per item, lookups of track and radio history by id, per-album sort
 * settings, and clearing or marking history deleted. Implementations notify
 * IXdmDataChangedCallback listeners registered here.
 */
package com.ximalaya.ting.android.routeservice.service.history;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.base.IService;
import com.ximalaya.ting.android.routeservice.base.IXmDataChangedCallback;

import java.util.List;

public interface IHistoryManagerForMain extends IService {
    /**
     * Order codes for getTrackListHis: 0 is ascending and 1 is descending.
     */
    int ASC_ORDER = 0, DES_ORDER = 1;

    /**
     * Listeners stay registered until they are passed to unRegisterOnHistoryUpdateListener.
     */
    void registerOnHistoryUpdateListener(IXmDataChangedCallback onUpdateHistoryCallBack);

    void unRegisterOnHistoryUpdateListener(IXmDataChangedCallback onUpdateHistoryCallBack);

    void saveSoundHistoryPos(long dataId, int position);

    int getHistoryTrackListSize();

    /**
     * 获取电台历史列表
     */
    List<Radio> getHisRadioList();

    Radio getHistoryInfoByRadioID(long radioId);

    HistoryModel getHistoryModelByHistory(long historyId);

    Track getTrackByHistory(long hisTrackId);

    List<HistoryModel> getTrackList();

    List<HistoryModel> getTrackListHis(int order);

    void putSound(Track track);

    int getAlbumSortByAlbumId(long mAlbumId);

    int getSoundHistoryPos(Context context, long dataId);

    /**
     * Returns a boxed Integer, so unlike the int-returning getAlbumSortByAlbumId it can report an
     * absent value as null.
     */
    Integer getAlbumSortByAlbumIdIfExist(long mAlbumId);

    void putAlbumSortByAlbumId(long mAlbumId, int sort);

    void markAllHistoryDeleted(boolean markDetele);

    void clearAllLocalHistory();

    void deleteRadioHistory(Radio radio);

    void clearPlayList();
}
