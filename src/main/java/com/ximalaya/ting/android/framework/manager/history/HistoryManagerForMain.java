/*
 * Routes play history, radio history, album sort order and playback position calls to the
 * XmPlayerManager singleton, which it looks up on each call through the context stored by init.
 * Every method first asks BaseUtil.isMainProcess with that same context. Only when that check
 * answers true does it pass the call on. In any other process, writes and listener changes are
 * dropped without notice, and reads return null, or 0 for the int-valued ones. So init has to run
 * before any other call.
 */
package com.ximalaya.ting.android.framework.manager.history;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.routeservice.base.IXmDataChangedCallback;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain;

import java.util.List;

public class HistoryManagerForMain implements IHistoryManagerForMain {

    private HistoryManagerForMain() {

    }

    /**
     * Set by init and read by every method, both for the process check and for getting the player
     * manager; it stays null until init runs.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void markAllHistoryDeleted(boolean isDeleted) {
        // Outside the main process this does nothing, and the caller gets no sign that the deleted
        // flag was not applied.
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).markAllHistoryDeleted(isDeleted);
        }
    }

    @Override
    public void deleteRadioHistory(Radio radio) {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).deleteRadioHistory(radio);
        }
    }

    @Override
    public Track getTrackByHistory(long trackId) {
        if (BaseUtil.isMainProcess(mContext)) {
            return XmPlayerManager.getInstance(mContext).getTrackByHistory(trackId);
        }
        // Also returned in any non-main process, so a caller cannot read null here as proof that
        // the track has no history.
        return null;
    }

    @Override
    public HistoryModel getHistoryModelByHistory(long historyId) {
        if (BaseUtil.isMainProcess(mContext)) {
            return XmPlayerManager.getInstance(mContext).getHistoryModelByHistory(historyId);
        }
        return null;
    }

    @Override
    public Radio getHistoryInfoByRadioID(long radioID) {
        if (BaseUtil.isMainProcess(mContext)) {
            return XmPlayerManager.getInstance(mContext).getHistoryInfoByRadioID(radioID);
        }
        return null;
    }

    @Override
    public List<HistoryModel> getTrackList() {
        if (BaseUtil.isMainProcess(mContext)) {
            return XmPlayerManager.getInstance(mContext).getTrackList();
        }
        return null;
    }

    @Override
    public List<HistoryModel> getTrackListHis(int sortType) {
        if (BaseUtil.isMainProcess(mContext)) {
            // The sortType goes unchanged to the getTrackList overload that takes a sort type; the
            // interface method name differs from the player manager's.
            return XmPlayerManager.getInstance(mContext).getTrackList(sortType);
        }
        return null;
    }

    @Override
    public int getHistoryTrackListSize() {
        if (BaseUtil.isMainProcess(mContext)) {
            return XmPlayerManager.getInstance(mContext).getHistoryTrackListSize();
        }
        // Zero is returned outside the main process, so a size of 0 does not prove that the
        // history is empty.
        return 0;
    }

    @Override
    public List<Radio> getHisRadioList() {
        if (BaseUtil.isMainProcess(mContext)) {
            return XmPlayerManager.getInstance(mContext).getHisRadioList();
        }
        return null;
    }

    @Override
    public void registerOnHistoryUpdateListener(IXmDataChangedCallback listener) {
        // Adding and removing listeners use the same check, so a listener registered in the main
        // process has to be removed there as well; elsewhere neither call reaches the player
        // manager.
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).addHistoryChangedCallback(listener);
        }
    }

    @Override
    public void unRegisterOnHistoryUpdateListener(IXmDataChangedCallback listener) {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).removeHistoryChangedCallback(listener);
        }
    }

    @Override
    public Integer getAlbumSortByAlbumIdIfExist(long albumId) {
        if (BaseUtil.isMainProcess(mContext)) {
        }
        return null;
    }

    @Override
    public int getAlbumSortByAlbumId(long albumId) {
        if (BaseUtil.isMainProcess(mContext)) {
            return XmPlayerManager.getInstance(mContext).getAlbumSortByAlbumId(albumId);
        }
        // A non-main process gets 0 rather than a stored sort value.
        return 0;
    }

    @Override
    public void putAlbumSortByAlbumId(long albumId, int sortBy) {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).putAlbumSortByAlbumId(albumId, sortBy);
        }
    }

    @Override
    public void clearPlayList() {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).clearPlayList();
        }
    }

    @Override
    public void clearAllLocalHistory() {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).clearAllLocalHistory();
        }
    }

    /**
     * putSound 保存播放历史
     *
     * @param track
     */
    @Override
    public void putSound(Track track) {
        if (BaseUtil.isMainProcess(mContext)) {
            // Saving a sound's history is passed on as putSoundHistory; other processes record
            // nothing.
            XmPlayerManager.getInstance(mContext).putSoundHistory(track);
        }
    }

    @Override
    public void saveSoundHistoryPos(long trackId, int seekTime) {
        if (BaseUtil.isMainProcess(mContext)) {
            XmPlayerManager.getInstance(mContext).saveSoundHistoryPos(trackId, seekTime);
        }
    }

    @Override
    public int getSoundHistoryPos(Context context, long trackId) {
        if (BaseUtil.isMainProcess(mContext)) {
            // The lookup goes through the context stored by init; the context argument is not
            // read.
            return XmPlayerManager.getInstance(mContext).getHistoryPos(trackId);
        }
        return 0;
    }
}
