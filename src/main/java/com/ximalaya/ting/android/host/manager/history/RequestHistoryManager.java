/*
 * Synchronizes local play history with the cloud on one background thread.
 * syncLocalHistoryWithCloud uploads deletion records first, then merge records, and only when both
 * succeed does it mark the list as synced and either save it locally or pull the cloud list.
 * Pulling has two phases: getCloudHistoryIdsSync fetches lightweight id records, then
 * getCloudHistoryDetail fetches full records in pages of mPageSize for cloud entries missing
 * locally or whose model id differs. mHistoryModelCache, keyed by CloudHistoryDataUtil's unique
 * id, matches cloud entries to local ones. A static flag and the class lock allow one sync to run
 * at a time across all instances.
 */
package com.ximalaya.ting.android.host.manager.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.kidmode.KidsHelper;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.cloudhistory.CloudDetailParamModel;
import com.ximalaya.ting.android.host.model.cloudhistory.CloudHistoryIdsListModel;
import com.ximalaya.ting.android.host.model.cloudhistory.CloudHistorySimpleModel;
import com.calvotix.ting.android.host.model.cloudhistory.CloudHistroyListenModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.xmutil.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地播放历史与云端历史的同步：先提交删除和合并记录，再拉取云端记录并保存到本地。
 */
public class RequestHistoryManager {
    private final static String TAG = "RequestHistoryManager";

    // 超过该时间戳的时间视为异常，改用当前时间
    public static final long MAX_UNIX_TIME = 2115354119000L;
    private Context mContext;
    private CloudHistoryForPlay mCloudHistoryForPlay;
    /**
     * Filled in pullPlayHistory and cleared only partway through it, so entries from earlier pulls
     * stay until a detail fetch replaces them.
     */
    private LongSparseArray<HistoryModel> mHistoryModelCache = new LongSparseArray<>();
    /**
     * Starts at 10 and is overwritten by the server's query size on every pull; it is the batch
     * size used by getCloudHistoryDetail.
     */
    private int mPageSize = 10;

    private Map<Long, CloudHistroyListenModel> mOfflineData = new ConcurrentHashMap<>();

    //是否正在同步
    private static volatile boolean SIsHistorySyncing;

    /**
     * Static and single-threaded, so every instance's sync tasks run one after another on the same
     * thread.
     */
    private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    RequestHistoryManager(Context context, CloudHistoryForPlay cloudHistoryForPlay) {
        mContext = context;
        mCloudHistoryForPlay = cloudHistoryForPlay;
    }

    /**
     * The flag is checked before queuing, again inside the task, and again under the class lock. A
     * call that arrives while a sync is running is therefore dropped instead of queued behind it.
     */
    void syncLocalHistoryWithCloud(List<HistoryModel> unSyncCloudList, boolean needPullPlay) {
        if (SIsHistorySyncing) {
            return;
        }
        mExecutorService.execute(() -> {
            if (SIsHistorySyncing) {
                return;
            }
            synchronized (RequestHistoryManager.class) {
                if (SIsHistorySyncing) {
                    return;
                }
                // Each early return below resets the flag to false so that a later call can start
                // a new sync.
                SIsHistorySyncing = true;


                //批量删除失败，则不进行更新操作。
                boolean batchSuccess = syncBatchDeleteCloudHistory(unSyncCloudList);
                if (!batchSuccess) {
                    SIsHistorySyncing = false;
                    return;
                }

                //更新失败，则不进行之后查询及合并操作。
                boolean updateSuccess = syncMergeCloudHistory(unSyncCloudList);
                if (!updateSuccess) {
                    SIsHistorySyncing = false;
                    return;
                }

                // Reached only after both uploads succeed. It marks every entry, including entries
                // that neither upload sent.
                for (HistoryModel historyModel : unSyncCloudList) {
                    historyModel.setSync(true);
                }
                // With needPullPlay, the local store is rebuilt from the cloud list; otherwise
                // only the given entries are saved.
                if (needPullPlay) {
                    pullPlayHistory(unSyncCloudList);
                } else {
                    RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class).saveDataByList(unSyncCloudList);
                }

                SIsHistorySyncing = false;
            }
        });
    }

    /**
     * Sends only entries that are deleted and not yet synced, with every field encoded as a
     * string. It returns true without a request when there is nothing to send, and false on an
     * empty response or a ret other than "0". On success it marks those entries synced.
     */
    boolean syncBatchDeleteCloudHistory(List<HistoryModel> unSyncCloudList) {
        JSONArray jsonArray = new JSONArray();
        for (HistoryModel historyModel : unSyncCloudList) {
            if (historyModel.isSync() || !historyModel.isDeleted()) {
                continue;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", String.valueOf(historyModel.getType()));
                jsonObject.put("itemId", String.valueOf(historyModel.getHistoryItemId()));
                jsonObject.put("childId", String.valueOf(historyModel.getHistoryChildId()));
                jsonObject.put("deleteTime", String.valueOf(historyModel.getDeleteTime()));

                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray.length() == 0) {
            return true;
        }
        String deleteRecords = jsonArray.toString();
        Logger.i("CloudHistoryForPlay", "" + deleteRecords);

        Map<String, String> metaDataMap = new HashMap<>();
        metaDataMap.put("deleteRecords", deleteRecords);

        Logger.d("RequestHistoryManager", "deleteRecords " + deleteRecords);
        String deleteRes = CommonRequestM.getInstanse().syncBatchDeleteCloudHistory(metaDataMap);
        if (TextUtils.isEmpty(deleteRes)) {
            return false;
        }
        boolean success = isSuccessResult(deleteRes);
        if (!success) {
            return false;
        }
        // Uses the same filter as the first loop, so only entries chosen for deletion are marked
        // synced.
        for (HistoryModel historyModel : unSyncCloudList) {
            if (historyModel.isSync() || !historyModel.isDeleted()) {
                continue;
            }
            historyModel.setSync(true);
        }
        return true;
    }

    /**
     * Sends unsynced entries that are not deleted, and returns true when there are none. It does
     * not mark anything synced itself; the caller does that once this returns true.
     */
    boolean syncMergeCloudHistory(List<HistoryModel> unSyncCloudList) {
        JSONArray jsonArray = new JSONArray();
        for (HistoryModel historyModel : unSyncCloudList) {
            if (historyModel.isSync() || historyModel.isDeleted()) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Zero timestamps fall back to updateAt, and values above MAX_UNIX_TIME are
                // replaced by the current time. For example, startedAt 0, endedAt 0 and updateAt
                // 1000 give start 1000 and end 1000.
                long startedAt = historyModel.getStartedAt() != 0 ? historyModel.getStartedAt() : historyModel.getUpdateAt();
                long endedAt = historyModel.getEndedAt() != 0 ? historyModel.getEndedAt() : historyModel.getUpdateAt();
                if (startedAt > MAX_UNIX_TIME) {
                    startedAt = System.currentTimeMillis();
                }
                if (endedAt > MAX_UNIX_TIME) {
                    endedAt = System.currentTimeMillis();
                }
                // When start equals end, as in the 1000/1000 example, endedAt is sent as the
                // current time so that the reported span is not empty.
                if (startedAt == endedAt) {
                    jsonObject.put("endedAt", String.valueOf(System.currentTimeMillis()));
                } else {
                    jsonObject.put("endedAt", String.valueOf(endedAt));
                }

                jsonObject.put("startedAt", String.valueOf(startedAt));
                jsonObject.put("type", String.valueOf(historyModel.getType()));
                jsonObject.put("itemId", String.valueOf(historyModel.getHistoryItemId()));
                jsonObject.put("childId", String.valueOf(historyModel.getHistoryChildId()));
                // The saved play position is divided by 1000 with integer division, so 65432
                // becomes 65. Radio entries and entries without a track send 0.
                jsonObject.put("breakSecond", String.valueOf(historyModel.isRadio || historyModel.getTrack() == null ? 0 : getHistoryPos(historyModel.getTrack().getDataId()) / 1000));
                jsonObject.put("platform", String.valueOf(historyModel.getPlatform()));
                // The track's live type is sent only for non-radio entries that have a track and
                // have type 8; everything else sends 0.
                jsonObject.put("bizSubType", String.valueOf(!historyModel.isRadio && historyModel.getTrack() != null && historyModel.getType() == 8 ? historyModel.getTrack().getLiveType(): 0));
                jsonObject.put("trackType", String.valueOf(historyModel.getTrackType()));
                jsonObject.put("decoupleStatus", String.valueOf(historyModel.getTrack() != null?historyModel.getTrack().getDecoupleStatus():0));//解耦状态
                // The inner catch means a failed direction lookup still leaves the record in the
                // upload.
                if (historyModel.isTrack()) {
                    try {
                        jsonObject.put("direction", RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class).getAlbumSortByAlbumId(historyModel.getHistoryItemId()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() == 0) {
            return true;
        }
        Map<String, String> metaDataMap = new HashMap<>();
        metaDataMap.put("mergeRecords", jsonArray.toString());

        Logger.d("CloudHistoryForPlay", "mergeRecords " + jsonArray.toString());
        String updateRes = CommonRequestM.getInstanse().syncMergeCloudHistory(metaDataMap);
        if (TextUtils.isEmpty(updateRes)) {
            return false;
        }
        return isSuccessResult(updateRes);
    }

    /**
     * Returns false when the response is not valid JSON or has no "ret" field; only a ret equal to
     * "0" counts as success.
     */
    private boolean isSuccessResult(String result) {
        String ret = null;
        try {
            JSONObject jsonObj = new JSONObject(result);
            ret = jsonObj.getString("ret");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0".equals(ret);
    }

    /**
     * When the id request fails, nothing is saved. Otherwise the page size is taken from the
     * response and the local entries are cached by unique id. Entries whose unique id is 0 or
     * below are logged but still cached.
     */
    void pullPlayHistory(List<HistoryModel> unSyncCloudList) {
        CloudHistoryIdsListModel cloudHistoryIdsListModel = getCloudHistoryIdsSync();
        if (cloudHistoryIdsListModel == null) {
            return;
        }
        mPageSize = cloudHistoryIdsListModel.getQuerySize();

        for (HistoryModel historyModel : unSyncCloudList) {
            if (null == historyModel) {
                continue;
            }
            long historyUniqueId = CloudHistoryDataUtil.getHistoryUniqueId(historyModel);
            if (historyUniqueId <= 0) {
                Logger.e(TAG, "historyModel_异常：" + historyModel.toString());
            }
            mHistoryModelCache.put(historyUniqueId, historyModel);
        }


        List<CloudHistorySimpleModel> cloudHistorySimpleModelList = cloudHistoryIdsListModel.getCloudHistorySimpleModelList();
        // A missing list saves nothing, while an empty cloud list still hands an empty list to the
        // store.
        if (cloudHistorySimpleModelList == null) {
            return;
        }

        IHistoryManagerForPlay manager = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
        //保存到本地
        if (cloudHistorySimpleModelList.size() == 0) {
            manager.saveDataByList(new ArrayList<>());
            return;
        }
        //取出本地存在的历史记录，部分被更新或者没有更新的情况，都需要保存到本地
        CopyOnWriteArrayList saveHistoryList = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<CloudDetailParamModel> localNoExistentHistory = new CopyOnWriteArrayList<>();
        for (CloudHistorySimpleModel cloudHistorySimpleModel : cloudHistorySimpleModelList) {
            long uniqueId = CloudHistoryDataUtil.getHistoryUniqueId(cloudHistorySimpleModel);
            HistoryModel historyModel = mHistoryModelCache.get(uniqueId);
            if (historyModel != null) {
                // A matching unique id with a different model id means the local copy is stale, so
                // the cloud entry becomes a placeholder and its detail is requested.
                if (historyModel.getModelId() != cloudHistorySimpleModel.getModelId()) {
                    //本地与云端记录不一致，需要拉取云端详情
                    localNoExistentHistory.add(new CloudDetailParamModel(cloudHistorySimpleModel.getItemId(), cloudHistorySimpleModel.getChildId(), cloudHistorySimpleModel.getType()));
                    saveHistoryList.add(cloudHistorySimpleModel);
                    continue;
                }
                saveHistoryList.add(historyModel);
            } else {
                saveHistoryList.add(cloudHistorySimpleModel);
                localNoExistentHistory.add(new CloudDetailParamModel(cloudHistorySimpleModel.getHistoryId(), cloudHistorySimpleModel.getChildId(), cloudHistorySimpleModel.getType()));
            }
        }
        // 所有的记录都有就直接保存
        if (localNoExistentHistory.size() == 0) {
            manager.saveDataByList(saveHistoryList);
            return;
        }

        List<CloudHistroyListenModel> CloudHistoryListListenModels = getCloudHistoryDetail(localNoExistentHistory);
        if (CloudHistoryListListenModels == null) {
            return;
        }
        // If no detail converts to a HistoryModel, the method returns without saving anything.
        List<HistoryModel> historyModelList = CloudHistoryDataUtil.getHistoryModelListFromCloudModel(CloudHistoryListListenModels);
        if (historyModelList == null || historyModelList.isEmpty()) {
            return;
        }
        // The cache is refilled with fetched details only, so placeholder lookups below resolve
        // only to cloud data.
        mHistoryModelCache.clear();
        for (HistoryModel historyModel : historyModelList) {
            mHistoryModelCache.put(CloudHistoryDataUtil.getHistoryUniqueId(historyModel), historyModel);
        }
        // Each placeholder is replaced at the same index to keep the cloud order. Placeholders
        // with no fetched detail are dropped: debug builds log an exception, and other builds
        // report to XDCS.
        for (Object object : saveHistoryList) {
            if (object instanceof CloudHistorySimpleModel) {
                HistoryModel historyModel = mHistoryModelCache.get(CloudHistoryDataUtil.getHistoryUniqueId(object));
                if (historyModel != null) {
                    int index = saveHistoryList.indexOf(object);
                    saveHistoryList.remove(index);
                    saveHistoryList.add(index, historyModel);
                    Logger.d(TAG, "更新了历史记录：" + object.toString());
                } else {
                    saveHistoryList.remove(object);
                    if (ConstantsOpenSdk.isDebug) {
                        Logger.e(new RuntimeException("云历史同步失败，云端没有查询到具体历史记录！" + (CloudHistorySimpleModel) object));
                    } else {
                        XDCSCollectUtil.statErrorToXDCS(TAG, "云历史同步失败，云端没有查询到具体历史记录！" + object.toString());
                    }

                }
            }
        }
        // Re-caches the final HistoryModels so that the cache matches what is saved.
        for (Object object : saveHistoryList) {
            if (object instanceof HistoryModel) {
                long historyUniqueId = CloudHistoryDataUtil.getHistoryUniqueId(object);
                if (historyUniqueId <= 0) {
                    Logger.e(TAG, "historyModel_异常：" + object.toString());
                }
                mHistoryModelCache.put(historyUniqueId, (HistoryModel) object);
            }
        }
        manager.saveDataByList(saveHistoryList);

    }

    /**
     * Requests page 1 with up to 1000 ids. Platform status is 3 in elderly mode, 2 in kids mode,
     * and 0 otherwise; elderly mode is checked first, so it wins when both apply. Returns null on
     * an empty response, a missing "data" field, or a parse error.
     */
    private CloudHistoryIdsListModel getCloudHistoryIdsSync() {
        Map<String, String> metaDataMap = new HashMap<>();
        metaDataMap.put("pageId", "1");
        metaDataMap.put("pageSize", "1000");
        int status = 0;
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        if (playerService != null && playerService.isElderlyMode()) {
            status = 3;
        } else if (KidsHelper.isInKisMode(mContext)) {
            status = 2;
        }
        try {
            metaDataMap.put("platform", String.valueOf(status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //第一次调用获取云端id
        String idRes = CommonRequestM.getInstanse().getCloudHistoryIds(metaDataMap);
        CloudHistoryIdsListModel cloudHistoryListModel = null;
        try {
            if (!TextUtils.isEmpty(idRes)) {
                JSONObject jsonObj = new JSONObject(idRes);
                String data = jsonObj.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    cloudHistoryListModel = new Gson().fromJson(data, CloudHistoryIdsListModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudHistoryListModel;
    }

    /**
     * Requests details in slices of mPageSize. For example, 23 params with a page size of 10 give
     * slices [0,10), [10,20) and [20,23), so three requests. A failed or empty slice is skipped
     * while the others are kept, so the result can be partial or empty.
     */
    private List<CloudHistroyListenModel> getCloudHistoryDetail(List<CloudDetailParamModel> cloudDetailParamModelList) {
        List<CloudHistroyListenModel> cloudHistoryAll = new ArrayList<>();
        int start = 0;
        while (start < cloudDetailParamModelList.size()) {
            //第二次调用获取完整数据
            int end = start + mPageSize < cloudDetailParamModelList.size() ? start + mPageSize : cloudDetailParamModelList.size();

            // Each slice is serialized by Gson and URL-encoded into the historyIds form parameter.
            String params = "historyIds=" + URLEncoder.encode(new Gson().toJson(cloudDetailParamModelList.subList(start, end)));
            String res = CommonRequestM.getInstanse().getCloudHistoryDetail(params);
            start += mPageSize;
            try {
                if (!TextUtils.isEmpty(res)) {
                    JSONObject jsonObj = new JSONObject(res);
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null) {
                        String listenModels = data.optString("listenModels");
                        if (!TextUtils.isEmpty(listenModels)) {
                            List<CloudHistroyListenModel> cloudListenModels = new Gson().fromJson(listenModels, new TypeToken<List<CloudHistroyListenModel>>() {
                            }.getType());
                            cloudHistoryAll.addAll(cloudListenModels);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cloudHistoryAll;
    }

    /**
     * Uses the player service as the context when it exists, and falls back to ToolUtil.getCtx()
     * otherwise. The caller treats the returned position as milliseconds.
     */
    private int getHistoryPos(long trackId) {
        int pos;
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        Context context = xmPlayerService == null ? ToolUtil.getCtx() : xmPlayerService;
        pos = PlayProgressManager.getInstance(context).getSoundHistoryPos(trackId);
        return pos;
    }
}
