/*
 * Keeps the player's play history in step with the user's cloud history, and clears or deletes
 * entries in both places. Each delete first marks the local entries as deleted through the history
 * manager from the router. It then sends the request and removes the local entries only when the
 * server reports success. Sync either hands the local list to RequestHistoryManager or uses the
 * older route, chosen by a remote config flag. The older route runs in three steps: a batch delete
 * of entries marked deleted, a merge of unsynced entries, then a save of either the local list or
 * a fresh cloud pull. Both steps share the offlineData map, which each step fills from history
 * models, turns into a JSON array and then clears. init must run first, because every entry point
 * returns early while the history manager is null.
 */
package com.ximalaya.ting.android.host.manager.history;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.cloudhistory.CloudHistoryModel;
import com.calvotix.ting.android.host.model.cloudhistory.CloudHistroyListenModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.ICloudyHistory;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudHistoryForPlay implements ICloudyHistory {
    public static final String TAG = "CloudHistoryForPlay";

    /**
     * Type codes written as the type of each cloud record. In the track path only 1, 4, 6, 8, 10,
     * 11 and 13 produce a record. The radio path turns 0 into TYPE_RADIO and accepts any other
     * type.
     */
    public static final int TYPE_TRACK = 1;
    public static final int TYPE_ANCHOR_LIVE = 4;
    public static final int TYPE_MYCLUB = 10;                 //LivePlayType类型

    public static final int TYPE_LIVE = 8;
    public static final int TYPE_ONE_KEY_LISTEN = 6;//批量多选，一键收听类型
    public static final int TYPE_TRACK_SINGLE = 9;
    public static long uid;
    public static final int TYPE_RADIO = 2;  // 听电台，需要上传的type
    public static final int TYPE_LOCAL_BOOK = 11;

    /**
     * Upper bound in milliseconds for start and end times, built as seconds times 1000L so the
     * product is computed in long. Later times are replaced with the current time in
     * updateOfflineData.
     */
    public static final long MAX_UNIX_TIME = 2115354119 * 1000L;

    private IHistoryManagerForPlay mHistoryManagerForPlay;
    private Context mContext;

    private RequestHistoryManager mRequestHistoryManager;
    /**
     * Starts true, so the new sync route is used until a successful config fetch reads
     * is_use_old_history_sync as true.
     */
    private boolean mIsUseNewRequest = true;

    /**
     * Static flag set on every sync call that gets past the manager check: false when no user is
     * logged in, true otherwise.
     */
    public static boolean LastSyncIsLogined = true;
    /**
     * Pending cloud records keyed by album, room, channel or data id depending on type, so later
     * models with the same key overwrite earlier ones. For example, two tracks from album 100
     * leave a single record, built from the later model in list order.
     */
    private Map<Long, CloudHistroyListenModel> offlineData = new ConcurrentHashMap<>();
    public static final int TYPE_PICTURE_BOOK = 7;
    public static final int TYPE_TRACK_PODCAST = 13;
    public static final int TYPE_ACTIVITY_LIVE = 3;

    /**
     * The constructor is private, so no other class can create an instance with new. Whatever
     * instance is used must have init called before any other method.
     */
    private CloudHistoryForPlay() {}

    @Override
    public void init(Context context) {
        this.mContext = context;
        // mRequestHistoryManager is set in the same call, so any path that gets past the null
        // check on mHistoryManagerForPlay can use it.
        mHistoryManagerForPlay = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
        mRequestHistoryManager = new RequestHistoryManager(mContext, this);
        // The flag changes only when the config fetch succeeds. A failed fetch keeps the previous
        // value.
        ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    //配置允许使用旧接口
                    mIsUseNewRequest = !ConfigureCenter.getInstance().getBool("android",
                            "is_use_old_history_sync", false);
                }
            }
        });
    }

    @Override
    public void clearAllPlayHistory(boolean isClear) {
        //1. 清除云历史  清除成功清除本地历史, 注销清除云历史失败不清除本地历史
        if (isClear && UserInfoMannage.hasLogined()) {
            if (mHistoryManagerForPlay != null) {
                // Entries are marked deleted before the request, so if the request fails they stay
                // marked and local data is kept.
                mHistoryManagerForPlay.markAllHistoryDeleted(false);
            }
            Map<String, String> params = new HashMap<>();
            CommonRequestM.getInstanse().clearCloudHistory(params, new IDataCallBack<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    clearAllLocalHistory();
                }

                @Override
                public void onError(int code, String message) {
                    Logger.i(TAG, "clearCloudHisory " + code + message);
                }
            });
        } else {
            clearAllLocalHistory();
        }
    }

    private void clearAllLocalHistory() {
        if (mHistoryManagerForPlay != null) {
            mHistoryManagerForPlay.clearAllLocalHistory();
        }
    }

    @Override
    public void deletePlayHistory(HistoryModel historyModel) {
        // Without the manager nothing can be marked or deleted, so the call does nothing.
        if (mHistoryManagerForPlay == null || historyModel == null) { return;}

        if (UserInfoMannage.hasLogined()) {
            // The entry is marked first and then removed locally only after the server confirms,
            // so a failed request leaves the marked entry in place.
            mHistoryManagerForPlay.markHistoryDeleted(historyModel);
            Map<String, String> params = new HashMap<>();
            params.put("itemId", String.valueOf(historyModel.getHistoryItemId()));
            params.put("childId", String.valueOf(historyModel.getHistoryChildId()));
            params.put("type", String.valueOf(historyModel.getType()));
            params.put("deleteTime", String.valueOf(historyModel.getDeleteTime()));
            CommonRequestM.getInstanse().deleteCloudHistory(params, new IDataCallBack<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    mHistoryManagerForPlay.deleteLocalHistory(historyModel);
                }

                @Override
                public void onError(int code, String message) {
                    Logger.i(TAG, "deleteCloudHistory " + code + message);
                }
            });
        } else {
            mHistoryManagerForPlay.deleteLocalHistory(historyModel);
        }
    }

    /**
     * 多选/一键收听 删除一键收听, 删除专辑
     * @param historyModels 待删除的HistoryModel列表
     */
    @Override
    public void batchDeleteHistory(List<HistoryModel> historyModels) {
        // A null or empty list returns before any local or remote change is made.
        if (mHistoryManagerForPlay == null || historyModels == null || historyModels.size() == 0) {
            return;
        }
        if (UserInfoMannage.hasLogined()) {
            // All models are marked deleted before the request is built, including ones skipped
            // below.
            mHistoryManagerForPlay.batchMarkHistoryDeleted(historyModels);

            JSONArray array = new JSONArray();
            for (HistoryModel model : historyModels) {
                // Null entries are skipped in the request body but are still in the list passed to
                // the local batch calls.
                if (model == null) { continue; }
                JSONObject object = new JSONObject();
                // If a put fails, the partly filled object is still added to the array.
                try {
                    object.put("itemId", String.valueOf(model.getHistoryItemId()));
                    object.put("childId", String.valueOf(model.getHistoryChildId()));
                    object.put("type", String.valueOf(model.getType()));
                    object.put("deleteTime", String.valueOf(model.getDeleteTime()));
                } catch (JSONException e) {
                    // ignore
                }
                array.put(object);
            }
            // No request is sent, and no local delete happens, when every entry was null.
            if (array.length() > 0) {
                String jsonStr = array.toString();
                Logger.i(TAG, jsonStr);
                Map<String, String> params = new HashMap<>();
                params.put("deleteRecords", jsonStr);
                Logger.d(TAG, "deleteRecords " + jsonStr);
                CommonRequestM.getInstanse().batchDeleteCloudHistoryNew(params,new IDataCallBack<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        mHistoryManagerForPlay.batchDeleteLocalHistory(historyModels);
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.i(TAG, "batchDeleteCloudHistory " + code + message);
                    }
                });
            }
        } else {
            mHistoryManagerForPlay.batchDeleteLocalHistory(historyModels);
        }
    }

    @Override
    public void syncCloudHistory(boolean isDelay) {
        if (mHistoryManagerForPlay == null) { return; }
        // Logged-out sync only records the flag. Local history stays as it is and nothing is sent.
        if (!UserInfoMannage.hasLogined()) {
            LastSyncIsLogined = false;
            return;
        }
        LastSyncIsLogined = true;
        List<HistoryModel> historyModels = mHistoryManagerForPlay.getTrackList();
        if (historyModels == null) {
            return;
        }

        // The new route takes the whole local list and the isDelay flag and returns at once,
        // skipping the three-step flow below.
        if (mIsUseNewRequest) {
            mRequestHistoryManager.syncLocalHistoryWithCloud(historyModels, isDelay);
            return;
        }


        // 先删再更新, 如果删除失败, 不再更新
        batchDeleteCloudHistory(historyModels, new IDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                mergeCloudHistory(historyModels, new IHandleOk() {
                    @Override
                    public void onReady() {
                        // Once the merge succeeds, every model is marked synced, including ones
                        // that were never sent.
                        for (HistoryModel h : historyModels) {
                            h.setSync(true);
                        }
                        // With isDelay the saved list comes from the cloud; otherwise the local
                        // list is saved with its new sync flags.
                        if (isDelay) {
                            getCloudHistory(historyModels);
                        } else {
                            mHistoryManagerForPlay.saveDataByList(historyModels);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) { }
        });
    }

    private void getCloudHistory(List<HistoryModel> historyModels) {
        if (mHistoryManagerForPlay == null) { return; }
        // Clears the pending map so leftover records from an earlier step cannot mix with this
        // pull.
        clearOfflineData();
        Map<String, String> params = new HashMap<>();
        CommonRequestM.getInstanse().getCloudHistory(params, new IDataCallBack<CloudHistoryModel>() {
            @Override
            public void onSuccess(CloudHistoryModel cloudHistoryModel) {
                if (cloudHistoryModel != null) {
                    List<HistoryModel> list;
                    // An empty cloud list still leads to a save call, with an empty list.
                    if (cloudHistoryModel == null || cloudHistoryModel.getListenModels().isEmpty()) {
                        list = new ArrayList<>();
                    } else {
                        // 并查处合并后的云历史
                        list = CloudHistoryDataUtil.getHistoryModelListFromCloudModel(cloudHistoryModel.getListenModels());
                    }
                    mHistoryManagerForPlay.saveDataByList(list);
                }
            }

            @Override
            public void onError(int code, String message) {
                // On failure the local list is saved instead, and the error is reported to XDCS.
                mHistoryManagerForPlay.saveDataByList(historyModels);
                XDCSCollectUtil.statErrorToXDCS("history", "拉取云历史失败" + code + " " + message);
                Logger.i(TAG, "getCloudHistory " +code + message);
            }
        });
    }

    /**
     * Runs on a MyAsyncTask background thread. When there is nothing to delete, callback.onSuccess
     * runs right there on that thread.
     */
    private void batchDeleteCloudHistory(final List<HistoryModel> historyModels, final IDataCallBack callback) {
        (new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (historyModels == null || historyModels.isEmpty()) {
                    callback.onSuccess(null);
                } else {

                    // Only models flagged deleted become records, each built through the same type
                    // logic as merge.
                    for (HistoryModel historyModel : historyModels) {
                        if (historyModel.isDeleted()) {
                            updateOfflineData(historyModel);
                        }
                    }
                    if (!offlineData.isEmpty()) {
                        JSONArray array = new JSONArray();
                        for (CloudHistroyListenModel data : offlineData.values()) {
                            JSONObject object = data.getBatchDeleteHistoryJsonObject();
                            if (object != null) {
                                array.put(object);
                            }
                        }
                        // The map is cleared before the request, so the merge step fills it again
                        // from scratch.
                        clearOfflineData();
                        if (array.length() > 0) {
                            String jsonStr = array.toString();
                            Logger.i(CloudHistoryForPlay.TAG, jsonStr);
                            Map<String, String> params = new HashMap<>();
                            params.put("deleteRecords", jsonStr);
                            Logger.d(TAG, "deleteRecords " + jsonStr);
                            CommonRequestM.getInstanse().batchDeleteCloudHistory(params, new IDataCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // Only after the server accepts the deletes are those models
                                    // marked synced, so a failure leaves them to be sent on the
                                    // next sync.
                                    for (HistoryModel h : historyModels) {
                                        if (h.isDeleted()) {
                                            h.setSync(true);
                                        }
                                    }
                                    callback.onSuccess(null);
                                }

                                @Override
                                public void onError(int code, String message) {
                                    Logger.i(TAG, "mergeCloudHistory " + code + message);
                                    callback.onError(code, message);
                                }
                            });
                        }
                    } else {
                        callback.onSuccess(null);
                    }
                }
                return null;
            }
        }).myexec();
    }

    private void mergeCloudHistory(final List<HistoryModel> historyModels, final IHandleOk callback) {
        (new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Unsynced models, both deleted and live ones, are turned into merge records keyed
                // as in updateOfflineData.
                for (HistoryModel historyModel : historyModels) {
                    if (!historyModel.isSync()) {
                        updateOfflineData(historyModel);
                    }
                }
                if (!offlineData.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (CloudHistroyListenModel data : offlineData.values()) {
                        JSONObject object = data.getMergeHistoryJsonObject();
                        if (object != null) {
                            //声音类型需带上专辑排序方向
                            if (data.getType() == TYPE_TRACK) {
                                try {
                                    object.put("direction", mHistoryManagerForPlay.getAlbumSortByAlbumId(data.getItemId()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            array.put(object);
                        }
                    }
                    clearOfflineData();
                    if (array.length() > 0) {
                        String jsonStr = array.toString();
                        Map<String, String> params = new HashMap<>();
                        params.put("mergeRecords", jsonStr);
                        Logger.d(CloudHistoryForPlay.TAG, "mergeRecords " + jsonStr);
                        CommonRequestM.getInstanse().mergeCloudHistory(params, new IDataCallBack<Long>() {
                            @Override
                            public void onSuccess(Long aLong) {
                                callback.onReady();
                            }

                            @Override
                            public void onError(int code, String message) {
                                Logger.i(TAG, "mergeCloudHistory " + code + message);
                            }
                        });
                    }
                } else {
                    // With no pending records the callback fires at once, on the background
                    // thread.
                    callback.onReady();
                }
                return null;
            }
        }).myexec();
    }

    private void updateOfflineDataTrack(Track track, int type, int historyPos, long deleteTime,
                                        long startTime, long endTime) {
        // Tracks with data id 0 or kind sleep_mode never become records.
        if (track == null || track.getDataId() == 0) { return; }
        if (!TextUtils.isEmpty(track.getKind()) && track.getKind().equals("sleep_mode")) {
            return;
        }
        //type未指定时根据kind判断类型
        if (type == 0 && !TextUtils.isEmpty(track.getKind())) {
            if (track.getKind().equals("live_flv")) {
                type = TYPE_LIVE;
            } else if (track.getKind().equals("myclub_replay_track")) {
                type = TYPE_MYCLUB;
            } else {
                type = track.isPodcastAlbum() ? TYPE_TRACK_PODCAST:TYPE_TRACK;
            }
        }

        // Play source 7001 or 7002 is sent as 2, and every other source as 0.
        boolean isListenOneKey = track.getPlaySource() == 7001
                || track.getPlaySource() == 7002;
        int playSource = isListenOneKey ? 2 : 0;
        // The map key changes by type: data id for 4, 6 and 11, album id for 1 and 13, and live
        // room id for 8 and 10. Types 2, 3, 7 and 9 add nothing.
        if (type == TYPE_ANCHOR_LIVE) {
            CloudHistroyListenModel model = new CloudHistroyListenModel(startTime, endTime, type,
                    playSource, track.getDataId(), 0, historyPos, deleteTime);
            offlineData.put(track.getDataId(), model);
        } else if (type == TYPE_TRACK || type == TYPE_TRACK_PODCAST) {
            // Album tracks without a positive album id are dropped, because the album id is both
            // the item id and the key.
            if (track.getAlbum() == null || track.getAlbum().getAlbumId() <= 0) { return; }
            CloudHistroyListenModel model = new CloudHistroyListenModel(startTime, endTime, type,
                    playSource, track.getAlbum().getAlbumId(), track.getDataId(), historyPos, deleteTime);
            offlineData.put(track.getAlbum().getAlbumId(), model);
        } else if (type == TYPE_ONE_KEY_LISTEN) {
            CloudHistroyListenModel model = new CloudHistroyListenModel(startTime, endTime, type, playSource,
                    2, track.getChannelId(), historyPos, deleteTime);
            model.setChildTitle(track.getChannelName());
            offlineData.put(track.getDataId(), model);
        } else if (type == TYPE_LIVE) {
            CloudHistroyListenModel historyModel = new CloudHistroyListenModel(startTime, endTime, type,
                    playSource, track.getLiveRoomId(), track.getLiveId(), historyPos, deleteTime);
            historyModel.setBizSubType(track.getLiveType());
            offlineData.put(track.getLiveRoomId(), historyModel);
        } else if (type == TYPE_MYCLUB) {
            CloudHistroyListenModel historyModel = new CloudHistroyListenModel(startTime, endTime, type,
                    playSource, track.getLiveRoomId(), track.getLiveRoomId(), historyPos, deleteTime);
            historyModel.setBizSubType(track.getLiveType());
            offlineData.put(track.getLiveRoomId(), historyModel);
        } else if (type==TYPE_LOCAL_BOOK) {
            CloudHistroyListenModel historyModel = new CloudHistroyListenModel(startTime, endTime, type,
                    playSource, track.getDataId(), track.getChannelId(), historyPos, deleteTime);
            historyModel.setBizSubType(track.getLiveType());
            offlineData.put(track.getDataId(), historyModel);
        }
    }

    private void updateOfflineDataRadio(Radio radio, int type, long deleteTime, long startTime, long endTime) {
        if (radio == null || radio.getDataId() == 0) { return; }
        //电台写入历史类型
        if (type == 0) {
            type = TYPE_RADIO;
        }
        // Type 6 uses item id 2 and child id channel id, keyed by channel id. Other types use the
        // radio id and program id, keyed by radio id. Both send play source 0 and position 0.
        if (type==TYPE_ONE_KEY_LISTEN){
            CloudHistroyListenModel model = new CloudHistroyListenModel(startTime, endTime, type,
                    0, 2, radio.getChannelId(), 0, deleteTime);
            offlineData.put(radio.getChannelId(), model);
        }else {
            CloudHistroyListenModel model = new CloudHistroyListenModel(startTime, endTime, type,
                    0, radio.getDataId(), radio.getProgramId(), 0, deleteTime);
            offlineData.put(radio.getDataId(), model);
        }
    }

    /**
     * Builds one pending record from a history model. Models with neither a track nor a radio for
     * their isRadio flag are ignored.
     */
    private void updateOfflineData(HistoryModel historyModel) {
        if (!historyModel.isRadio && historyModel.getTrack() != null) {
            // A zero start or end time falls back to the model's update time. For example,
            // startedAt 0 with endedAt set sends updateAt as the start.
            long startTime =
                    historyModel.getStartedAt() != 0 ? historyModel.getStartedAt() : historyModel.getUpdateAt();
            long endTime = historyModel.getEndedAt() != 0 ? historyModel.getEndedAt() : historyModel.getUpdateAt();
            startTime = startTime > MAX_UNIX_TIME ? System.currentTimeMillis() : startTime;
            endTime = endTime > MAX_UNIX_TIME ? System.currentTimeMillis() : endTime;
            // The stored play position is integer-divided by 1000 before sending, so 65432 becomes
            // 65.
            updateOfflineDataTrack(historyModel.getTrack(), historyModel.getType(), getHistoryPos(historyModel.getTrack().getDataId()) / 1000,
                    historyModel.getDeleteTime(), startTime, endTime);
        } else if (historyModel.isRadio && historyModel.getRadio() != null) {
            long startTime =
                    historyModel.getStartedAt() != 0 ? historyModel.getStartedAt() : historyModel.getUpdateAt();
            long endTime = historyModel.getEndedAt() != 0 ? historyModel.getEndedAt() : historyModel.getUpdateAt();
            startTime = startTime > MAX_UNIX_TIME ? System.currentTimeMillis() : startTime;
            endTime = endTime > MAX_UNIX_TIME ? System.currentTimeMillis() : endTime;
            updateOfflineDataRadio(historyModel.getRadio(), historyModel.getType(), historyModel.getDeleteTime(), startTime, endTime);
        }
    }

    private void clearOfflineData() {
        offlineData.clear();
    }

    private int getHistoryPos(long trackId) {
        XmPlayerService service =  XmPlayerService.getPlayerSrvice();
        // Reads the position through the running player service when there is one, and otherwise
        // through the context from ToolUtil.
        return PlayProgressManager.getInstance(service==null? ToolUtil.getCtx():service).getSoundHistoryPos(trackId);
    }
}
