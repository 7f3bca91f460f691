/*
 * Keeps the player's listening history and its last play queue on local storage. History records
 * live in the in-memory list totalHis, newest first and capped at mMaxLength. Every method that
 * changes it edits that list and then calls saveData, which serializes it with AsyncGson into a
 * private SharedPreferences file and notifies the registered IXmDataChangedCallback listeners.
 * init must run first: it opens that file and loads or migrates the stored history on a background
 * task, and until that finishes most methods find a null list and return early. The play queue is
 * stored separately through PlayListMMKVUtil by savePlayList and savePlayIndex, read back by
 * setHistoryPlayListToPlayer, and the outcome of that restore is reported to IPlayListLoadCallBack
 * listeners through mPlayListLoadState.
 */
package com.ximalaya.ting.android.framework.manager.history;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.manager.SendPlayStaticManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.startup.PlayServiceStartUpMonitor;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.PlayListMMKVUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.base.IXmDataChangedCallback;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.routeservice.service.history.IPlayListLoadCallBack;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The load state and the two listener lists are shared between background tasks and caller
 * threads, so each one is guarded as noted on its field.
 */
public class HistoryManagerForPlay implements IHistoryManagerForPlay {
    public static final String TAG = "HistoryManagerForPlay";
    /**
     * Value of mPlayListLoadState before any restore attempt has finished, and again after
     * release; listeners added while it holds this value are queued instead of being called.
     */
    public static final int PLAYLIST_LOAD_STATE_INIT = -2;
    /**
     * Reported when the saved queue cannot be restored; a successful restore reports the restored
     * index instead, which is 0 or more, so the three outcomes never collide.
     */
    public static final int PLAYLIST_LOAD_STATE_ERROR = -1;
    private Context mContext;
    /**
     * History records, newest at index 0. Being a CopyOnWriteArrayList lets the loops below call
     * totalHis.remove while iterating, because each iterator walks a snapshot taken when it was
     * created. Null until the first load or save assigns it.
     */
    private CopyOnWriteArrayList<HistoryModel> totalHis = null;
    /**
     * Cap used by putSound and putRadio: when the list already holds 100 records, the last
     * (oldest) one is dropped before the new one goes in at the head.
     */
    private int mMaxLength = 100;
    /**
     * Opened in init on the "ting_play_private_data" file; the serialized history is kept there
     * under "history_radio_track_data".
     */
    private SharedPreferencesUtil mSpUtil;
    /**
     * Copy-on-write, so the notify loops can keep running while callbacks register or unregister.
     */
    private List<IXmDataChangedCallback> mDataChangedCallbackList = new CopyOnWriteArrayList<>();

    /**
     * A plain ArrayList, so every access to it is wrapped in synchronized on the list itself.
     */
    private List<IPlayListLoadCallBack> mPlayListLoadCallBackList = new ArrayList<>();

    /**
     * Volatile because it is written from the restore task's onPostExecute and from release, and
     * is read outside the lock in log lines.
     */
    private volatile int mPlayListLoadState = PLAYLIST_LOAD_STATE_INIT;

    private HistoryManagerForPlay() {

    }

    @Override
    public void init(Context context) {
        // The context and the preferences file must be set before the background task starts,
        // since moveFromTingData reads mSpUtil immediately.
        mContext = context;
        mSpUtil = new SharedPreferencesUtil(mContext, "ting_play_private_data", Context.MODE_PRIVATE);
        // Loading runs off the calling thread; until it completes, totalHis may still be null.
        new MyAsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                moveFromTingData();
                return null;
            }
        }.myexec();

        // Lets tracks whose base info arrives from the player reach history through
        // mXmPlayerBaseInfoRequestListener; release removes this registration.
        SendPlayStaticManager.FunctionForPlayProgress.addBaseInfoRequestListener(mXmPlayerBaseInfoRequestListener);
    }

    /**
     * One-time migration of the stored history from the player-wide preferences into this class's
     * private file, guarded by the "history_move_from_ting_data" flag. Once the flag is set, every
     * later start only loads from the private file.
     */
    private void moveFromTingData() {
        if (!mSpUtil.getBoolean("history_move_from_ting_data", false)) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstanceForPlayer(mContext);
            boolean move_success = true;
            // When the old key exists, its string is copied across and is deleted from the old
            // store only after commit reports success.
            if(sp.contains("history_radio_track_data")){
                String historyData = sp.getString("history_radio_track_data");
                if (historyData != null) {
                    move_success = mSpUtil.getSettings().edit()
                            .putString("history_radio_track_data", historyData).commit();
                    if (move_success) {
                        sp.removeByKey("history_radio_track_data");
                    }
                }
                // Loads the list from the private file; this runs even when the copy failed, so
                // the history then comes from whatever the private file already holds.
                updateHistoryList();
            } else {
                // With no current-format history in the old store, older per-type lists are
                // converted by hisTranslate at most once, since hasHisTranslated sets its own flag
                // on its first check.
                if (!hasHisTranslated(mContext)) {
                    hisTranslate();
                }
            }
            // A failed commit leaves the flag unset, so the migration is tried again on the next
            // init.
            if (move_success) {
                mSpUtil.saveBoolean("history_move_from_ting_data", true);
            }
        } else {
            updateHistoryList();
        }
    }

    @Override
    public void clearAllLocalHistory() {

        // Before the first load there is nothing to clear; otherwise the emptied list is persisted
        // and listeners are notified.
        if (totalHis == null)
            return;
        totalHis.clear();
        saveData();

    }

    /**
     * With isRadio false every record is marked; with true only radio records are. Records stay in
     * the list with a deleted flag and a delete time, unlike deleteLocalHistory, which removes
     * them.
     */
    @Override
    public void markAllHistoryDeleted(boolean isRadio) {
        if (totalHis == null)
            return;
        for (HistoryModel model : totalHis) {
            // 只删除电台时跳过节目
            if (isRadio && !model.isRadio) {
                continue;
            }
            model.setDeleted(true);
            // Each record gets its own currentTimeMillis reading, so delete times can differ by a
            // few milliseconds within one call.
            model.setDeleteTime(System.currentTimeMillis());
        }
        saveData();
    }

    /**
     * Marks matching stored records as deleted and copies the same flag and delete time onto the
     * passed history, so the caller's object agrees with the stored one. When the passed record
     * matches isDailyNewsHistory, every stored record that also matches is marked. Otherwise
     * radios match by radio data id and tracks by track data id, and all matches are marked.
     */
    @Override
    public void markHistoryDeleted(HistoryModel history) {
        if (totalHis == null)
            return;
        boolean isFromDailyNews = isDailyNewsHistory(history);

        for (HistoryModel model : totalHis) {
            if (isFromDailyNews) {
                if (isDailyNewsHistory(model)) {
                    Logger.d(TAG, "markHistoryDeleted onekey");
                    model.setDeleted(true);
                    model.setDeleteTime(System.currentTimeMillis());
                    // The passed history is marked inside the loop, so it is flagged only when at
                    // least one stored record matched.
                    history.setDeleted(true);
                    history.setDeleteTime(model.getDeleteTime());
                }
            } else {
                if (model.isRadio) {
                    if (model.getRadio() != null && history.getRadio() != null
                            && model.getRadio().getDataId() == history.getRadio()
                                    .getDataId()) {
                        Logger.d(TAG, "markHistoryDeleted "
                                + model.getRadio().getRadioName());
                        model.setDeleted(true);
                        model.setDeleteTime(System.currentTimeMillis());
                        history.setDeleted(true);
                        history.setDeleteTime(model.getDeleteTime());
                    }
                }
                if (!model.isRadio) {
                    if (model.getTrack() != null && history.getTrack() != null
                            && model.getTrack().getDataId() == history.getTrack()
                                    .getDataId()){
                        Logger.d(TAG, "markHistoryDeleted "
                                + model.getTrack().getTrackTitle());
                        model.setDeleted(true);
                        model.setDeleteTime(System.currentTimeMillis());
                        history.setDeleted(true);
                        history.setDeleteTime(model.getDeleteTime());
                    }
                }
            }

        }
        saveData();
    }

    /**
     * Applies markHistoryDeleted's marking to each item in historys, with stricter matching
     * outside the isDailyNewsHistory branch: a stored track matches only when its play source is
     * neither 31 nor 35, and a stored radio only when its channel id is 0. Tracks with those play
     * sources and radios with a non-zero channel id are therefore marked only through the first
     * branch. One save runs at the end.
     */
    @Override
    public void batchMarkHistoryDeleted(List<HistoryModel> historys) {
        if (totalHis == null || historys == null)
            return;
        for (HistoryModel history : historys) {
            boolean isFromDailyNews = isDailyNewsHistory(history);

            for (HistoryModel model : totalHis) {
                if (isFromDailyNews) {
                    if (isDailyNewsHistory(model)) {
                        Logger.d(TAG, "batchMarkHistoryDeleted from onekey");
                        model.setDeleted(true);
                        model.setDeleteTime(System.currentTimeMillis());
                        history.setDeleted(true);
                        history.setDeleteTime(model.getDeleteTime());
                    }
                } else {
                    if (!model.isRadio) {
                        if (model.getTrack() != null && history.getTrack() != null
                                && model.getTrack().getDataId() == history.getTrack()
                                .getDataId() && (model.getTrack().getPlaySource() != 31) && (model.getTrack().getPlaySource() != 35)) {
                            Logger.d(TAG, "batchMarkHistoryDeleted "
                                    + model.getTrack().getTrackTitle());
                            model.setDeleted(true);
                            model.setDeleteTime(System.currentTimeMillis());
                            history.setDeleted(true);
                            history.setDeleteTime(model.getDeleteTime());
                        }
                    } else {
                        if (model.getRadio() != null && history.getRadio() != null
                                && model.getRadio().getDataId() == history.getRadio()
                                .getDataId() && model.getRadio().getChannelId() == 0) {
                            Logger.d(TAG, "batchMarkHistoryDeleted "
                                    + model.getRadio().getRadioName());
                            model.setDeleted(true);
                            model.setDeleteTime(System.currentTimeMillis());
                            history.setDeleted(true);
                            history.setDeleteTime(model.getDeleteTime());
                        }
                    }
                }

            }
        }
        saveData();
    }

    /**
     * Marks, without removing, every radio record whose data id equals that of sound. A radio
     * record with a null radio throws inside the try, which ends the loop early; saveData still
     * runs afterwards.
     */
    @Override
    public void deleteRadioHistory(Radio sound) {
        if (totalHis == null)
            return;
        try {
            for (HistoryModel model : totalHis) {
                if (model.isRadio
                        && model.getRadio().getDataId() == sound.getDataId()) {
                    model.setDeleted(true);
                    model.setDeleteTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveData();
    }

    /**
     * The album lookup is delegated to getHistoryModelByHistory; returns null when no track record
     * belongs to that album.
     */
    @Override
    public Track getTrackByHistory(long album_id) {
        HistoryModel model = getHistoryModelByHistory(album_id);
        if (model != null) {
            return model.getTrack();
        } else {
            return null;
        }
    }

    /**
     * New records go in at index 0, so the first match is the most recent track from that album.
     * Radio records are skipped, records marked deleted are not filtered out, and any exception
     * during the scan yields null.
     */
    @Override
    public HistoryModel getHistoryModelByHistory(long album_id) {
        if (totalHis == null)
            return null;
        try {
            for (HistoryModel model : totalHis) {
                if (model.isRadio) {
                    continue;
                }
                if (model.getTrack() != null && model.getTrack().getAlbum() != null
                        && model.getTrack().getAlbum().getAlbumId() == album_id) {
                    return model;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the radio of the first radio record whose data id equals lives_id, or null;
     * exceptions are printed and also end in null.
     */
    @Override
    public Radio getHistoryInfoByRadioID(long lives_id) {
        if (totalHis == null)
            return null;
        try {
            for (HistoryModel model : totalHis) {
                if (model.isRadio) {
                    if (model.getRadio().getDataId() == lives_id) {
                        return model.getRadio();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty or unloaded list triggers a synchronous reload from the preferences file; if it is
     * still empty afterwards, the stored raw string is reported through XDCSCollectUtil. The
     * returned ArrayList is a new list, but its elements are the same HistoryModel objects as in
     * totalHis, so changing a returned model changes stored history, which is what
     * putAlbumSortByAlbumId depends on.
     */
    @Override
    public List<HistoryModel> getTrackList() {
        if (totalHis == null || totalHis.size() == 0) {
            updateHistoryList();
        }

        if (totalHis == null || totalHis.isEmpty()) {
            XDCSCollectUtil.statErrorToXDCS("history", "监测到无播放历史数据：" + mSpUtil.getString("history_radio_track_data"));
        }

        return new ArrayList<>(totalHis);
    }

    /**
     * Returns the first count records, the newest ones, after the same reload as getTrackList.
     * count is clamped to 0..size: with 30 records, 50 becomes 30 and -5 becomes 0, so subList
     * gets a valid range.
     */
    @Override
    public List<HistoryModel> getTrackListHis(int count) {
        if (totalHis == null || totalHis.size() == 0) {
            updateHistoryList();
        }
        if (count < 0) {
            count = 0;
        } else if (count > totalHis.size()) {
            count = totalHis.size();
        }

        return new ArrayList<>(totalHis.subList(0, count));
    }

    /**
     * Unlike getTrackList, this never triggers a load; it returns 0 while the list is null or
     * empty.
     */
    @Override
    public int getHistoryTrackListSize() {
        if (totalHis == null || totalHis.size() == 0) {
            return 0;
        }else {
            return totalHis.size();
        }
    }

    /**
     * Collects radio records not marked deleted, in stored order. Returns null, not an empty list,
     * when there are none, but an empty list when anything throws, so callers must handle both.
     */
    @Override
    public List<Radio> getHisRadioList() {
        try {
            List<HistoryModel> historyModelList = getTrackList();
            ArrayList<Radio> radioArrayList = new ArrayList<>();
            for (HistoryModel model : historyModelList) {
                if (model.isRadio && !model.isDeleted()) {
                    radioArrayList.add(model.getRadio());
                }
            }
            if (radioArrayList.size() > 0) {
                return radioArrayList;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return null;
    }

    /**
     * Records sound as the newest history entry. Stored records are removed first when they share
     * its channel id and that id is non-zero, or when both channel ids are 0 and the data ids
     * match. Removing inside the for-each works because of the copy-on-write snapshot.
     */
    @Override
    public void putRadio(final Radio sound) {
        if (totalHis == null || sound == null)
            return;
        try {
            for (HistoryModel model : totalHis) {
                Radio tr = model.getRadio();
                if (tr != null && sound.getChannelId() == tr.getChannelId() && sound.getChannelId() != 0) {
                    totalHis.remove(model);
                }else if (tr != null && tr.getDataId() == sound.getDataId() && sound.getChannelId() == tr.getChannelId() && tr.getChannelId() == 0){
                    // 同一个电台id相同，并且channelId是0
                    totalHis.remove(model);
                }
            }
            // Example: with 100 records and no duplicate removed, size 100 reaches the cap, the
            // last record goes, and adding the new one brings the list back to 100.
            if (totalHis.size() >= mMaxLength) {
                totalHis.remove(totalHis.size() - 1);
            }
            HistoryModel historyModel = new HistoryModel(sound, false);
            // The end time is set one millisecond after the start, so a fresh record's end stays
            // after its start until updateRadioEndTime moves it.
            historyModel.setStartEndTime(System.currentTimeMillis(), System.currentTimeMillis() + 1);
            Logger.d(TAG, "putRadio " + sound.getRadioName());
            totalHis.add(0, historyModel);
            saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first radio record whose schedule id equals id and sets its end and update time.
     * saveData is not called, so the change stays in memory until the next save persists the list.
     */
    @Override
    public void updateRadioEndTime(long id, long endtime) {
        if (totalHis == null)
            return;
        try {
            for (HistoryModel model : totalHis) {
                if (model.isRadio && model.getRadio() != null && model.getRadio().getScheduleID() == id) {
                    model.setEndedAt(endtime);
                    model.getRadio().setUpdateAt(endtime);
                    Logger.d(TAG, "updateRadioEndTime " + endtime);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If a restore result already exists, the callback is called at once with it and is not
     * queued; otherwise it waits for updatePlayListLoadState. The state check and the add happen
     * under the list's lock, which updatePlayListLoadState also takes after setting the state, so
     * a callback is either queued before the notify loop runs or sees the new state and is called
     * directly.
     */
    @Override
    public void addPlayListLoadListener(IPlayListLoadCallBack callBack) {
        if (callBack == null) {
            return;
        }
        Logger.d(TAG, "addPlayListLoadListener mPlayListLoadState = " + mPlayListLoadState);
        synchronized (mPlayListLoadCallBackList) {
            if (mPlayListLoadState != PLAYLIST_LOAD_STATE_INIT) {
                Logger.d(TAG, "addPlayListLoadListener onLoadFinish mPlayListLoadState = " + mPlayListLoadState);
                callBack.onLoadFinish(mPlayListLoadState);
                mPlayListLoadCallBackList.remove(callBack);
            } else {
                mPlayListLoadCallBackList.add(callBack);
            }
        }
    }

    /**
     * Returns the load state to INIT so the next restore notifies new listeners, drops queued
     * callbacks without calling them, and unregisters the base-info listener added in init.
     */
    @Override
    public void release() {
        mPlayListLoadState = PLAYLIST_LOAD_STATE_INIT;
        synchronized (mPlayListLoadCallBackList) {
            mPlayListLoadCallBackList.clear();
        }
        SendPlayStaticManager.FunctionForPlayProgress.removeBaseInfoRequestListener(mXmPlayerBaseInfoRequestListener);
    }

    /**
     * Publishes the restore outcome (the restored index, or PLAYLIST_LOAD_STATE_ERROR), then calls
     * each queued callback once and removes it through the iterator, which keeps the ArrayList
     * loop valid. The state is written before the lock is taken, the order addPlayListLoadListener
     * depends on. Callbacks run while the lock is held.
     */
    private void updatePlayListLoadState(int state) {
        mPlayListLoadState = state;
        Logger.d(TAG, "updatePlayListLoadState mPlayListLoadState = " + mPlayListLoadState);

        synchronized (mPlayListLoadCallBackList) {
            if (mPlayListLoadCallBackList == null || mPlayListLoadCallBackList.size() == 0) {
                return;
            }

            for (Iterator<IPlayListLoadCallBack> iterator = mPlayListLoadCallBackList.iterator(); iterator.hasNext(); ) {
                IPlayListLoadCallBack model = iterator.next();
                Logger.d(TAG, "updatePlayListLoadState onLoadFinish mPlayListLoadState = " + mPlayListLoadState);
                model.onLoadFinish(state);
                iterator.remove();
            }
        }
    }


    /**
     * Records sound as the newest history entry after removing any record it replaces; returns
     * without a change when the player service is absent. The stored direction is 0 when the
     * player's list order flag is true and 1 otherwise, the value getAlbumSortByAlbumId reads
     * back.
     */
    @Override
    public void putSound(final Track sound) {
        if (totalHis == null || sound == null)
            return;
        try {
            if(XmPlayerService.getPlayerSrvice() == null){
                return;
            }
            for (Iterator<HistoryModel> iterator = totalHis.iterator(); iterator
                    .hasNext();) {
                HistoryModel model = iterator.next();
                Track tr = model.getTrack();
                // A new track with play source 35 (or 31 in the next branch) removes every stored
                // track with the same source, because these branches do not break, so at most one
                // record of each of these sources remains.
                if (sound.getPlaySource() == 35
                        && tr != null && tr.getPlaySource() == 35) {
                    totalHis.remove(model);
                } else if (sound.getPlaySource() == 31
                        && tr != null && tr.getPlaySource() == 31) {
                    totalHis.remove(model);
                } else if ((sound.getDecoupleStatus() == 1 || sound.isPodcastAlbum())
                        && tr != null && tr.getDataId() == sound.getDataId()) {
                    totalHis.remove(model);
                    break;
                } else if ( tr != null&&tr.isKindOfLive()&&sound.isKindOfLive() &&
                        tr.getLiveRoomId() == sound.getLiveRoomId()) {
                    totalHis.remove(model);
                    break;
                }else if( tr != null&& tr.getKind().equals("myclub_replay_track")&&sound.getKind().equals("myclub_replay_track") &&
                tr.getLiveRoomId() == sound.getLiveRoomId()){
                    totalHis.remove(model);
                    break;
                }else if (tr != null && tr.getAlbum() != null
                        && sound.getAlbum() != null
                        && sound.getPlaySource() != 31
                        && sound.getPlaySource() != 35
                        && tr.getPlaySource() != 31
                        && tr.getPlaySource() != 35
                        && tr.getAlbum()
                        .getAlbumId() == sound
                        .getAlbum()
                        .getAlbumId()
                        && tr.getAlbum()
                        .getAlbumId() > 0
                        && tr.getDecoupleStatus() != 1
                        && !tr.isPodcastAlbum()) {
                    totalHis.remove(model);
                    break;
                }
            }

            // Trimming comes after deduplication, so a replaced record frees its own slot and the
            // oldest record is dropped only when the list is still at 100.
            if (totalHis.size() >= mMaxLength) {
                totalHis.remove(totalHis.size() - 1);
            }
            HistoryModel historyModel = new HistoryModel(sound, false);

            // The service is checked again here because it is dereferenced for the list order just
            // below.
            if(XmPlayerService.getPlayerSrvice() == null){
                return;
            }
            historyModel.setDirection(XmPlayerService.getPlayerSrvice().getPlayListControl().getPlayListOrder() ? 0 : 1);
            historyModel.setStartEndTime(System.currentTimeMillis(), System.currentTimeMillis() + 1);
            Logger.d(TAG, "putSound " + sound.getTrackTitle() + "endtime " + historyModel.getEndedAt());
            totalHis.add(0, historyModel);
            saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null callbacks are ignored; registering the same callback twice stores it twice, and it is
     * then notified twice.
     */
    @Override
    public void registerOnHistoryUpdateListener(IXmDataChangedCallback callback) {
        if(mDataChangedCallbackList != null && callback != null) {
            mDataChangedCallbackList.add(callback);
        }
    }

    /**
     * Removes one stored occurrence of the callback.
     */
    @Override
    public void unRegisterOnHistoryUpdateListener(IXmDataChangedCallback callback) {
        if(mDataChangedCallbackList != null && callback != null) {
            mDataChangedCallbackList.remove(callback);
        }
    }

    /**
     * Persists the current list; every method that changes history ends here.
     */
    private void saveData() {
        saveDataByList(totalHis);
    }

    /**
     * Synchronized, so two saves cannot interleave the reassignment with the start of
     * serialization. When list is a different object, as it is from hisTranslate, totalHis is
     * replaced by a copy, so later edits to the caller's list do not reach storage. On success the
     * JSON is written under "history_radio_track_data" and change listeners are notified;
     * postException writes nothing and notifies no one.
     */
    @Override
    public synchronized void saveDataByList(List<HistoryModel> list){
        if(totalHis == null || totalHis != list){ //判断下如果这个list再update的list不是同一个数据，那么重新赋值下，避免异步存储的时候list已经发生改变。
            totalHis = new CopyOnWriteArrayList<>(list);
        }
        AsyncGson<CopyOnWriteArrayList> gson = new AsyncGson<>();
        gson.toJson(totalHis, new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String historyData) {
                // totalHis is read again when the result arrives, so the logged size may include
                // edits made after serialization began.
                Logger.d(TAG, "saveDataByList size " + totalHis.size());
                mSpUtil.saveString("history_radio_track_data", historyData);//播放历史
                notifyDataSetChanged();
            }

            @Override
            public void postException(Exception e) {

            }
        });
    }

    /**
     * Sent after the stored list has been parsed on load, through onDataInit and not
     * onDataChanged.
     */
    private void notifyDataSetInited() {
        Logger.d(TAG, "notifyDataSetInited");
        for (IXmDataChangedCallback callback : mDataChangedCallbackList) {
            if (callback != null) {
                callback.onDataInit();
            }
        }
    }

    /**
     * Sent after each successful save.
     */
    private void notifyDataSetChanged() {
        Logger.d(TAG, "notifyDataSetChanged");
        for (IXmDataChangedCallback callback : mDataChangedCallbackList) {
            if (callback != null) {
                callback.onDataChanged();
            }
        }
    }

    /**
     * Returns the direction stored on the newest record of album_id, or null when no record has
     * that album, so callers can tell "never set" apart from 0. Because it goes through
     * getTrackList, it may load history first.
     */
    @Override
    public Integer getAlbumSortByAlbumIdIfExist(long album_id) {
        List<HistoryModel> list = getTrackList();
        if (list != null && list.size() > 0) {
            for (HistoryModel model : list) {
                if (model.getAlbumId() == album_id) {
                    Logger.logToFile(TAG + " getAlbumSortByAlbumIdIfExist " + album_id + "," + model.getDirection());
                    return model.getDirection();
                }
            }
        }

        Logger.logToFile(TAG + " getAlbumSortByAlbumIdIfExist " + album_id + "," + "default");
        return null;
    }

    /**
     * Same lookup as getAlbumSortByAlbumIdIfExist, but with 0 as the fallback when the album has
     * no record.
     */
    @Override
    public int getAlbumSortByAlbumId(long album_id) {
        List<HistoryModel> list = getTrackList();
        if (list != null && list.size() > 0) {
            for (HistoryModel model : list) {
                if (model.getAlbumId() == album_id) {
                    Logger.logToFile(TAG + " getAlbumSortByAlbumId " + album_id + "," + model.getDirection());
                    return model.getDirection();
                }
            }
        }

        Logger.logToFile(TAG + " getAlbumSortByAlbumId " + album_id + "," + "default");
        // 默认是升序排序
        return 0;

    }

    /**
     * Sets the direction on the newest record of the album and saves. The model comes from
     * getTrackList's copy, but that copy shares its element objects with totalHis, so the change
     * lands in stored history. Nothing happens when the album has no record.
     */
    @Override
    public void putAlbumSortByAlbumId(long album_id, int direction) {
        List<HistoryModel> list = getTrackList();
        if (list != null && list.size() > 0) {
            for (HistoryModel model : list) {
                if (model.getAlbumId() == album_id) {
                    model.setDirection(direction);
                    Logger.d(TAG, model.getAlbumTitle() + "set " + direction);
                    // 改了direction，标记为未同步
                    model.setSync(false);
                    saveData();
                    break;
                }
            }
        }
    }

    /**
     * Removes records, unlike markHistoryDeleted, which only flags them. A passed record matched
     * by isDailyNewsHistory removes every stored record that also matches. Otherwise a radio
     * removes the first stored radio with the same positive data id and channel id 0, and a track
     * removes the first stored track with the same positive data id whose play source is neither
     * 31 nor 35.
     */
    @Override
    public void deleteLocalHistory(HistoryModel history) {
        if (totalHis == null)
            return;
        if (history == null)
            return;
        boolean isFromDailyNews = isDailyNewsHistory(history);
        boolean isFromSleepMode = false;
        // A track of kind "sleep_mode" also removes every stored "sleep_mode" track, whatever its
        // id.
        if (!history.isRadio && history.getTrack() != null && "sleep_mode".equals(history.getTrack().getKind())) {
            // 如果是休眠计时模式全部删除
            isFromSleepMode = true;
        }

        for (HistoryModel model : totalHis) {
            if (isFromDailyNews) {
                if (isDailyNewsHistory(model)) {
                    Logger.d(TAG, "deleteLocalHistory from onekey");
                    // Removing during the for-each works because the CopyOnWriteArrayList iterator
                    // walks the snapshot taken when the loop began.
                    totalHis.remove(model);
                }
            } else { // 不是一键听的播放记录
                // 电台删除
                if (model.isRadio) {
                    if (model.getRadio() != null && history.getRadio() != null
                            && model.getRadio().getDataId() > 0
                            && model.getRadio().getDataId() == history.getRadio()
                            .getDataId()
                            && model.getRadio().getChannelId() == 0) {
                        Logger.d(TAG, "deleteLocalHistory "
                                + model.getRadio().getRadioName() + " from radio");
                        totalHis.remove(model);
                        break;
                    }
                } else { // 节目相关删除
                    // 休眠计时 全部删除，包括单音频
                    if (isFromSleepMode && !model.isRadio && model.getTrack() != null &&
                            "sleep_mode".equals(model.getTrack().getKind())) {
                        Logger.d(TAG, "deleteLocalHistory "
                                + model.getTrack().getTrackTitle() + " from sleepMode");
                        totalHis.remove(model);
                        // continue, not break, so every sleep-mode record goes, and the id match
                        // below is skipped for the record just removed.
                        continue;
                    }

                    // 按声音id删除，排除一键听的记录
                    if (model.getTrack() != null && history.getTrack() != null
                            && model.getTrack().getDataId() > 0
                            && model.getTrack().getDataId() == history
                            .getTrack().getDataId() && model.getTrack().getPlaySource() != 31 && model.getTrack().getPlaySource() != 35) {
                        Logger.d(TAG, "deleteLocalHistory "
                                + model.getTrack().getTrackTitle());
                        totalHis.remove(model);
                        break;
                    }
                }
            }
        }
        saveData();
    }

    /**
     * Applies deleteLocalHistory's rules to each item in historys, with extra matches and one save
     * at the end. Here a stored radio that does not match falls through to the later checks.
     * Stored records of type 8 or 10 are removed when their track's live room id equals that of
     * the passed history, and each of these checks stops at the first removal for that item.
     */
    @Override
    public void batchDeleteLocalHistory(List<HistoryModel> historys) {
        if (totalHis == null || historys == null)
            return;

        for (HistoryModel history : historys) {
            boolean isFromDailyNews = isDailyNewsHistory(history);
            boolean isFromSleepMode = false;
            if (!history.isRadio && history.getTrack() != null && "sleep_mode".equals(history.getTrack().getKind())) {
                // 如果是休眠计时模式全部删除
                isFromSleepMode = true;
            }
            for (HistoryModel model : totalHis) {
                if (isFromDailyNews) {
                    if (isDailyNewsHistory(model)) {
                        Logger.d(TAG, "batchDeleteLocalHistory from onekey");
                        totalHis.remove(model);
                    }
                } else { // 不是一键听的播放记录
                    // 电台删除
                    if (model.isRadio) {
                        if (model.getRadio() != null && history.getRadio() != null
                                && model.getRadio().getDataId() > 0
                                && model.getRadio().getDataId() == history
                                .getRadio().getDataId() && model.getRadio().getChannelId() == 0) {
                            Logger.d(TAG, "batchDeleteLocalHistory "
                                    + model.getRadio().getRadioName() + " from radio");
                            totalHis.remove(model);
                            break;
                        }
                    }

                    // 休眠计时 全部删除，包括单音频
                    if (isFromSleepMode && !model.isRadio && model.getTrack() != null &&
                            "sleep_mode".equals(model.getTrack().getKind())) {
                        Logger.d(TAG, "batchDeleteLocalHistory "
                                + model.getTrack().getTrackTitle() + " from sleepMode");
                        totalHis.remove(model);
                        continue;
                    }

                    // Only the stored record's type is checked; the passed record matches by live
                    // room id alone.
                    if (model.getType() == 8
                            && model.getTrack() != null && history.getTrack() != null) {
                        if (model.getTrack().getLiveRoomId() == history.getTrack().getLiveRoomId()) {
                            Logger.d(TAG, "batchDeleteLocalHistory "
                                    + model.getTrack().getTrackTitle());
                            totalHis.remove(model);
                            break;
                        }
                    }

                    if (model.getType() == 10
                            && model.getTrack() != null && history.getTrack() != null) {
                        if (model.getTrack().getLiveRoomId() == history.getTrack().getLiveRoomId()) {
                            Logger.d(TAG, "batchDeleteLocalHistory "
                                    + model.getTrack().getTrackTitle());
                            totalHis.remove(model);
                            break;
                        }
                    }

                    // 按声音id删除，排除一键听的记录
                    if (!model.isRadio && model.getTrack() != null && history.getTrack() != null
                            && model.getTrack().getDataId() > 0
                            && model.getTrack().getDataId() == history
                            .getTrack().getDataId() && model.getTrack().getPlaySource() != 31 && model.getTrack().getPlaySource() != 35) {
                        Logger.d(TAG, "batchDeleteLocalHistory "
                                + model.getTrack().getTrackTitle());
                        totalHis.remove(model);
                        break;
                    }
                }
            }
        }
        saveData();
    }

    /**
     * Snapshots the player's current queue and position into PlayListMMKVUtil so
     * setHistoryPlayListToPlayer can restore them later. Nothing is saved when the service or list
     * control is missing, when the queue is empty, or when the current model or the first track is
     * a MyClub live or replay track, a radio, or has play source 34. The checks and copying run on
     * the calling thread; JSON encoding and the writes run in a MyAsyncTask.
     */
    @Override
    public void savePlayList() {
        McLogger.debugLog("播放列表保存：播放进程=savePlayList=1");
        try {
            if (XmPlayerService.getPlayerSrvice() == null) {
                McLogger.debugLog("播放列表保存：播放进程=savePlayList=2");
                return;
            }
            final PlayableModel curModel = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
            if(curModel != null && (curModel.isMyClubLiveTrack() || curModel.isMyClubReplayTrack())){
                // 当播放的是MC的直播和回播放，不保存
                McLogger.debugLog("播放列表保存：播放进程=savePlayList=3=当前播放的是MC的直播和回播放，不保存到播放历史");
                return;
            }

            final XmPlayListControl playListControl = XmPlayerService.getPlayerSrvice().getPlayListControl();
            if (playListControl == null) {
                return;
            }

            final CommonTrackList<Track> commonTrackList = new CommonTrackList<>();
            Map<String, String> params = playListControl.getParams();
            commonTrackList.setParams(params);
            List<Track> tracks = playListControl.getPlayList();
            int currIndex = playListControl.getCurrIndex();
            // Only long queues that were loaded by track id are trimmed. Example: with 100 tracks,
            // currIndex 55 gives startIndex 45, endIndex 85 and a saved index of 10; currIndex 3
            // gives 0 to 40 with index 3; currIndex 95 gives 85 to 100, only 15 tracks, with index
            // 10.
            if (tracks != null && tracks.size() > 40
                    && params != null && params.containsKey("load_play_list_by_track_id")
                    && Boolean.parseBoolean(params.get("load_play_list_by_track_id"))) {

                // 当列表超过40的时候，需要判断是通过什么类型加载的列表
                // 如果是通过trackId加载的列表，只取当前播放位置开始，往上10个，往下30个，组合成40个
                int startIndex, endIndex;
                startIndex = Math.max(currIndex - 10, 0);
                endIndex = Math.min(startIndex + 40, tracks.size());
                tracks = tracks.subList(startIndex, endIndex);
                currIndex -= startIndex;
            }

            // copy一份list 来保存
            commonTrackList.setTracks(tracks != null ? new ArrayList<>(tracks) : null);
            // An empty queue is not saved, so any earlier saved queue stays in place.
            if (commonTrackList.getTracks() == null || commonTrackList.getTracks().size() == 0) {
                return;
            }

            // 记录当前播放列表是否为正序
            if (commonTrackList.getParams() != null) {
                // The order flag is stored as "true" or "false" text in params and travels with
                // the list into storage; nothing is recorded when params is null.
                commonTrackList.getParams().put("local_is_asc", String.valueOf(playListControl.getPlayListOrder()));
                Logger.d(TAG, "savePlayList : local_is_asc  = " + playListControl.getPlayListOrder());
            }

            // 取第一个判断列表类型，radio不用存
            Object tempTrack = commonTrackList.getTracks().get(0);
            // Only the first track decides the queue type, so a mixed queue is judged by that
            // track alone.
            if (tempTrack != null && tempTrack instanceof Track) {
                if ("radio".equalsIgnoreCase(((Track) tempTrack).getKind())) {
                    McLogger.debugLog("播放列表保存：播放进程=savePlayList=4=radio不保存");
                    return; // radio不用保存下来了
                } else if (((Track) tempTrack).getPlaySource() == 34) {
                    McLogger.debugLog("播放列表保存：播放进程=savePlayList=5=一键听不保存");
                    return; // 一键听不用保存下来了
                }else if(((Track) tempTrack).isMyClubLiveTrack() || ((Track) tempTrack).isMyClubReplayTrack()){
                    McLogger.debugLog("播放列表保存：播放进程=savePlayList=6=mc直播和回播不报存");
                    return;
                }
            }

            // A final copy of the index after trimming has adjusted it, for use inside the
            // anonymous task.
            final int finalPlayIndex = currIndex;
            new MyAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    McLogger.debugLog("播放列表保存：播放进程=savePlayList=7=真正发起保存-1");
                    int size = 0;
                    if (commonTrackList != null && commonTrackList.getTracks() != null) {
                        size = commonTrackList.getTracks().size();
                    }
                    long finalCurTrackId = 0;
                    long finalCurAlbumId = 0;

                    if (commonTrackList != null) {
                        List<Track> tracks = commonTrackList.getTracks();
                        // The index is checked against the saved copy; when it is out of range,
                        // track and album id stay 0 while the index itself is still saved.
                        if (tracks != null && tracks.size() >= 0 &&
                                finalPlayIndex >= 0 && finalPlayIndex < tracks.size()) {
                            Object tempTrack = tracks.get(finalPlayIndex);
                            if (tempTrack instanceof Track) {
                                finalCurTrackId = ((Track) tempTrack).getDataId();
                                SubordinatedAlbum album = ((Track) tempTrack).getAlbum();
                                if (album != null) {
                                    finalCurAlbumId = album.getAlbumId();
                                }
                            }
                        }
                    }
                    try {
                        Gson gson = new Gson();
                        String playListStr = gson.toJson(commonTrackList);
                        McLogger.debugLog("播放列表保存：播放进程=savePlayList=7=真正发起保存-2");
                        Logger.logToFile(TAG + " doInBackground save playListStr");

                        // Four keys are written in this order: list JSON, index, current track id,
                        // current album id. clearPlayList removes the same four.
                        PlayListMMKVUtil.getInstance(mContext).saveString(
                                "history_play_list", playListStr);

                        Logger.logToFile(TAG + " doInBackground saveIndex " + finalPlayIndex);
                        PlayListMMKVUtil.getInstance(mContext).saveInt("history_play_index", finalPlayIndex);
                        Logger.logToFile(TAG + " doInBackground finalPlayIndex=" + finalPlayIndex);
                        PlayListMMKVUtil.getInstance(mContext).saveLong("history_play_track_id", finalCurTrackId);
                        Logger.logToFile(TAG + " doInBackground curTrackId=" + finalCurTrackId);
                        PlayListMMKVUtil.getInstance(mContext).saveLong("history_play_album_id", finalCurAlbumId);
                        Logger.logToFile(TAG + " doInBackground curAlbumId=" + finalCurAlbumId);

                    } catch (Exception e) {
                        e.printStackTrace();
                        IXdcsPost xdcsService = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                        if (xdcsService != null) {
                            xdcsService.statErrorToXDCS("HistoryManager", "commonTrackList:params:" + params + size + " savePlayList" + e);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        IXdcsPost xdcsService = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                        if (xdcsService != null) {
                            xdcsService.statErrorToXDCS("HistoryManager", "commonTrackList:" + size + "params:" + params + " savePlayList OutOfMemoryError:" + e);
                        }
                    }
                    return null;
                }
            }.myexec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the position keys and leaves the saved list alone; negative indexes are
     * ignored. Track id and album id are rewritten only for a Track, with album id falling back to
     * 0 when the track has no album; for other models the previous ids stay.
     */
    @Override
    public void savePlayIndex(int index, PlayableModel playablModel) {
        if (index < 0) {
            return;
        }

        Logger.d(TAG, "HistoryManagerForPlay savePlayIndex 1: " + index);

        PlayListMMKVUtil.getInstance(mContext).saveInt("history_play_index", index);
        Logger.d(TAG, "HistoryManagerForPlay savePlayIndex 2: " + index);

        if (playablModel instanceof Track) {
            long curTrackId = playablModel.getDataId();
            long curAlbumId = 0;
            SubordinatedAlbum album = ((Track) playablModel).getAlbum();
            if (album != null) {
                curAlbumId = album.getAlbumId();
            }

            PlayListMMKVUtil.getInstance(mContext).saveLong("history_play_track_id", curTrackId);
            PlayListMMKVUtil.getInstance(mContext).saveLong("history_play_album_id", curAlbumId);
            Logger.d(TAG, "HistoryManagerForPlay savePlayIndex 2: curTrackId="
                    + curTrackId + ",curAlbumId=" + curAlbumId);
        }
    }

    /**
     * Restores the queue saved by savePlayList into the player. Parsing happens in doInBackground;
     * onPostExecute decides whether to apply the result and reports it through
     * updatePlayListLoadState. The stack trace logged first records which caller asked for the
     * restore.
     */
    @Override
    public void setHistoryPlayListToPlayer(final boolean isAutoPlay) {
        Logger.logToFile("setHistoryPlayListToPlayer : isAutoPlay=" + isAutoPlay + "  " + Log.getStackTraceString(new Throwable()));
        McLogger.debugLog("播放列表保存：播放进程=setHistoryPlayListToPlayer=恢复播放列表=isAutoPlay：" + isAutoPlay);

        new MyAsyncTask<Void, Void, CommonTrackList<Track>>() {

            @Override
            protected CommonTrackList<Track> doInBackground(Void... params) {
                String playListStr = PlayListMMKVUtil.getInstance(mContext).getStringCompat("history_play_list");
                // An empty or missing saved string yields null, which later becomes
                // PLAYLIST_LOAD_STATE_ERROR.
                if (!TextUtils.isEmpty(playListStr)) {
                    try {
                        Type type = new TypeToken<CommonTrackList<Track>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommonTrackList<Track> commonTrackList = gson.fromJson(playListStr, type);
                        if(commonTrackList.getTracks() != null){
                            // Walking from the end keeps the indexes of unvisited tracks valid
                            // while tracks are removed. MyClub replay or live tracks and tracks
                            // with a positive live room id are dropped.
                            for(int i=commonTrackList.getTracks().size()-1; i >=0;--i){
                                Track track = commonTrackList.getTracks().get(i);
                                if(track != null && (track.isMyClubReplayTrack() || track.isMyClubLiveTrack() || track.getLiveRoomId()>0)){
                                    McLogger.debugLog("播放列表保存：播放进程=setHistoryPlayListToPlayer=6=移除不符合条件的数据");
                                    commonTrackList.getTracks().remove(track);
                                }
                            }
                        }

                        return commonTrackList;
                    } catch (Exception e) {
                        e.printStackTrace();
                        IXdcsPost xdcsService = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                        if (xdcsService != null) {
                            // A parse failure whose cause mentions the input string "ONE_KEY"
                            // returns null without a report. Other number-format or JSON syntax
                            // failures report the raw saved string, and any other exception
                            // reports its stack trace.
                            if (e instanceof NumberFormatException || e instanceof JsonSyntaxException) {
                                if (e.getCause() != null && e.getCause().toString() != null
                                        && e.getCause().toString().contains("For input string: \"ONE_KEY\"")) {
                                    return null;
                                } else {
                                    xdcsService.statErrorToXDCS("HistoryManager", "setHistoryPlayListToPlayer——setHistoryPlayListToPlayer" + e + "————————" + playListStr);
                                }
                            } else {
                                xdcsService.statErrorToXDCS("HistoryManager", "setHistoryPlayListToPlayer——setHistoryPlayListToPlayer" + e + "____" + Log.getStackTraceString(e));
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(final CommonTrackList<Track> result) {
                // The index defaults to 0 when none was saved.
                int last_play_track_index = PlayListMMKVUtil.getInstance(mContext).getIntCompat("history_play_index", 0);
                XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();

                if (playerSrvice != null) {
                    // onLoadedHistorySuccess is posted to the main thread whether or not a list
                    // was found.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            playerSrvice.onLoadedHistorySuccess();
                        }
                    });
                }
                // The saved queue is applied only when the player has no list of its own, so an
                // existing player list is never replaced. Each failed condition (no result, no
                // tracks, index out of range, service gone) reports PLAYLIST_LOAD_STATE_ERROR;
                // success reports the restored index. Example: 12 saved tracks with a saved index
                // of 12 fail the range check and report -1.
                if (playerSrvice == null || playerSrvice.getPlayListSize() <= 0) {
                    if (result != null) {
                        List<Track> tracks = result.getTracks();
                        if (tracks != null && tracks.size() != 0) {
                            if (last_play_track_index < tracks.size()
                                    && last_play_track_index >= 0) {
                                // The service is fetched again because it may have been null at
                                // the first check.
                                XmPlayerService playerSrvice2 = XmPlayerService.getPlayerSrvice();
                                if (playerSrvice2 != null) {
                                    Logger.logToFile(TAG + "setPlayListIndex :" + last_play_track_index);
                                    playerSrvice2.setPlayList(result.getParams(),result.getTracks());
                                    playerSrvice2.play(last_play_track_index, isAutoPlay);
                                    PlayServiceStartUpMonitor.getInstance().onstageEnd("HistoryHadSet");
                                    updatePlayListLoadState(last_play_track_index);
                                } else {
                                    updatePlayListLoadState(PLAYLIST_LOAD_STATE_ERROR);
                                }
                            } else {
                                updatePlayListLoadState(PLAYLIST_LOAD_STATE_ERROR);
                            }
                        } else {
                            updatePlayListLoadState(PLAYLIST_LOAD_STATE_ERROR);
                        }
                    } else {
                        updatePlayListLoadState(PLAYLIST_LOAD_STATE_ERROR);
                    }
                } else {

                    // When the player already has a list, the load state is not updated here, so
                    // queued listeners keep waiting; auto-play only starts playback if nothing is
                    // already playing.
                    if (isAutoPlay) {
                        if (!playerSrvice.isPlaying()) {
                            playerSrvice.startPlay();
                        }
                    }
                }


            }
        }.myexec();

    }

    /**
     * Removes the four play-queue keys written by savePlayList and savePlayIndex, using
     * removeCompatBoth for each; the history list is untouched.
     */
    @Override
    public void clearPlayList() {
        PlayListMMKVUtil.getInstance(mContext).removeCompatBoth("history_play_list");
        PlayListMMKVUtil.getInstance(mContext).removeCompatBoth("history_play_index");
        PlayListMMKVUtil.getInstance(mContext).removeCompatBoth("history_play_track_id");
        PlayListMMKVUtil.getInstance(mContext).removeCompatBoth("history_play_album_id");
    }


    /**
     * The playback position comes from PlayProgressManager, not from this class's storage.
     */
    @Override
    public int getSoundHistoryPos(Context context, long trackId) {
        return PlayProgressManager.getInstance(context)
                .getSoundHistoryPos(trackId);
    }

    @Override
    public void saveSoundHistoryPos(long curTrackId, int pos) {
        // 无需处理
    }

    /**
     * Loads totalHis from the JSON stored under "history_radio_track_data". A null parse result
     * keeps the previous list, though listeners still get onDataInit. A parse error and an empty
     * string are both reported to XDCSCollectUtil. Whenever a context is set, totalHis is non-null
     * afterwards, which getTrackList and getTrackListHis depend on after their reload.
     */
    private void updateHistoryList() {
        if (mContext == null) {
            return;
        }

        String historyData = mSpUtil.getString("history_radio_track_data");
        if (!TextUtils.isEmpty(historyData)) {
            try {
                Gson gson = new Gson();
                List<HistoryModel> historys = gson.fromJson(historyData,
                        new TypeToken<List<HistoryModel>>() {
                        }.getType());
                if (historys != null)
                    totalHis = new CopyOnWriteArrayList<>(historys);
                notifyDataSetInited();
            } catch (Exception e) {
                XDCSCollectUtil.statErrorToXDCS("history", "播放历史数据读取异常：" + historyData + " " + e);
                e.printStackTrace();
            }
        } else {
            XDCSCollectUtil.statErrorToXDCS("history", " 监测到无播放历史数据：" + historyData);
        }
        if (totalHis == null) {
            totalHis = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * Reads a legacy track list from the player-wide preferences key "history_listener_data";
     * returns null when the key is absent, empty or unparsable. Only hisTranslate uses it.
     */
    private List<Track> getTrakHis() {
        if (mContext == null)
            return null;
        String historyData = SharedPreferencesUtil.getInstanceForPlayer(mContext).getString("history_listener_data");
        if (!TextUtils.isEmpty(historyData)) {
            try {
                Gson gson = new Gson();
                List<Track> historys = gson.fromJson(historyData,
                        new TypeToken<List<Track>>() {
                        }.getType());
                if (historys != null)
                    return new CopyOnWriteArrayList<>(historys);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same as getTrakHis, for legacy radios under "history_radio_data".
     */
    private List<Radio> getRadioHis() {
        if (mContext == null)
            return null;
        String historyData = SharedPreferencesUtil.getInstanceForPlayer(mContext).getString("history_radio_data");
        if (!TextUtils.isEmpty(historyData)) {
            try {
                Gson gson = new Gson();
                List<Radio> historys = gson.fromJson(historyData,
                        new TypeToken<List<Radio>>() {
                        }.getType());
                if (historys != null)
                    return new CopyOnWriteArrayList<>(historys);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the flag and sets it on the same call, so only the first call returns false, and
     * hisTranslate runs at most once even if that run converts nothing.
     */
    private boolean hasHisTranslated(Context context) {
        boolean hasHisTranslated = SharedPreferencesUtil
                .getInstance(context).getBoolean("has_his_translated", false);
        if (hasHisTranslated) {
            return true;
        } else {
            SharedPreferencesUtil.getInstance(context).saveBoolean(
                    "has_his_translated", true);
            return false;
        }
    }

    /**
     * Builds current-format records from the legacy radio and track lists and saves them newest
     * first. With nothing to convert, totalHis is set to an empty list so later methods do not
     * stop at their null checks.
     */
    private void hisTranslate() {
        List<Radio> radios = getRadioHis();
        List<Track> tracks = getTrakHis();
        List<HistoryModel> historyModels = new ArrayList<>();
        if (radios != null) {
            for (Radio tr : radios) {
                historyModels.add(new HistoryModel(tr, false));
            }
        }
        if (tracks != null) {
            for (Track track : tracks) {
                historyModels.add(new HistoryModel(track, false));
            }
        }
        if (!historyModels.isEmpty()) {
            // Sorts by update time, descending: update times 300, 100, 200 come out as 300, 200,
            // 100, matching the newest-first order used elsewhere.
            Collections.sort(historyModels, new Comparator<HistoryModel>() {
                @Override
                public int compare(HistoryModel lhs, HistoryModel rhs) {
                    if (lhs.getUpdateAt() < rhs.getUpdateAt())
                        return 1;
                    else if (lhs.getUpdateAt() == rhs.getUpdateAt()) {
                        return 0;
                    }
                    return -1;
                }
            });
            // saveDataByList replaces totalHis with a copy of this list, which is how the
            // converted records become the live history.
            saveDataByList(historyModels);
        } else {
            if (totalHis == null)
                totalHis = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * True for records of type 6, radios with a non-zero channel id, or tracks with play source 31
     * or 35; the marking and deletion methods use it to treat all such records as one group. Null
     * input returns false.
     */
    private boolean isDailyNewsHistory(HistoryModel history) {
        if (history == null) {
            return false;
        }
        if (history.getType() == 6) {
            return true;
        }
        if (history.getRadio() != null && history.getRadio().getChannelId() != 0) {
            return true;
        }
        if (history.getTrack() != null
                && history.getTrack().getPlaySource() == 31) {
            return true;
        }
        if (history.getTrack() != null
                && history.getTrack().getPlaySource() == 35) {
            return true;
        }
        return false;
    }

    /**
     * Registered with the player in init and removed in release. A track whose base info arrives
     * is added through putSound only when its decouple status is 1 and its play source is neither
     * 31 nor 35, so putSound's own checks, including its return when the service is missing, still
     * apply.
     */
    private final IXmPlayerBaseInfoRequestListener mXmPlayerBaseInfoRequestListener = new IXmPlayerBaseInfoRequestListener() {
        @Override
        public void onTrackBaseInfoBackSuccess(Track track) {
            if (track == null) {
                return;
            }
            // 一键听不放入历史记录
            if (track.getPlaySource() != 31 && track.getPlaySource() != 35 && track.getDecoupleStatus() == 1){
               putSound(track);
            }
        }

        @Override
        public void onTrackBaseInfoBackError(BaseInfoOnErrorModel error) {

        }
    };

}
