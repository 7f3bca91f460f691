/*
 * Records receive and click statistics for push messages and uploads them through the uploader
 * held by XmPushManager, on one background handler thread. Each instance wraps one message plus a
 * StatModel copy. save() adds that copy to a static cache, which is stored as JSON in the xm_push
 * preferences, and a successful receive upload removes it again. init() reloads the cache and
 * replays up to five entries with random delays, as does a non-batch receive that gets past the
 * uploader check. Uploaded ids are kept per kind in preferences, so an id already listed is not
 * uploaded again.
 */
package com.ximalaya.ting.android.xmpushservice.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.xmpushservice.IPushStatUploader;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * 用来做实际的埋点上传
 */
public class PushStat {
    /**
     * Stamped with the wall-clock time in the constructor, so it is -1 only on instances not built
     * by it.
     */
    public long createTime = -1L;

    /**
     * Every receive, click and replay task runs on this one started HandlerThread, so uploads and
     * cache edits from them never overlap.
     */
    private static final Handler mStatHandler;

    /**
     * Caps how many cached records one statLocalRecords pass schedules.
     */
    private static final int MAX_POST_COUNT = 5;

    /**
     * Only the newest this many uploaded ids are kept per key.
     */
    private static final int MAX_STAT_MSG_ID_SIZE = 20;

    static {
        HandlerThread statThread = new HandlerThread("push-stat");
        statThread.start();
        mStatHandler = new Handler(statThread.getLooper());
    }

    public String msgId;
    public String provider;
    public String recSrc;
    public String recTrack;
    public String url;
    public long sendTime;
    public boolean isFromBack;

    // 实际用来做序列化的对象
    public StatModel statModel;

    /**
     * 用来缓存推送信息的，可以用来做重试
     */
    private static List<StatModel> records = new CopyOnWriteArrayList<>();

    /**
     * Needed for every preference read and write; the id-list helpers do nothing when it is null.
     */
    private final Context mContext;

    public PushStat(Context context, String msgId,
                    String provider, String recSrc, String recTrack, String url, long sendTime) {
        mContext = context;
        this.msgId = msgId;
        this.provider = provider;
        this.recSrc = recSrc;
        this.recTrack = recTrack;
        this.url = url;
        this.sendTime = sendTime;
        // The copy below is what gets cached and persisted, since the outer object holds a
        // Context.
        createTime = System.currentTimeMillis();
        statModel = new StatModel();
        statModel.mMsgId = this.msgId;
        statModel.provider = this.provider;
        statModel.recSrc = recSrc;
        statModel.recTrack = recTrack;
        statModel.url = url;
        statModel.sendTime = sendTime;
    }

    /**
     * 初始化，用来做从本地拉取之前失败的记录
     */
    public static void init(Context context) {
        // Without a context the cache can neither be read nor replayed.
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("xm_push", Context.MODE_PRIVATE);
        String json = sp.getString("push_receive_stat_record", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Type type = new TypeToken<List<StatModel>>(){}.getType();
                // A parse failure or a null result lands in the catch, leaving the cache as it was
                // before the replay runs.
                List<StatModel> result = XmPushManager.getGson().fromJson(json, type);
                records.addAll(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when nothing was loaded; it returns at once on an empty cache.
        statLocalRecords(context);
    }

    public static void postDelay(Runnable run, long delay) {
        mStatHandler.postDelayed(run, delay);
    }

    public void statReceive(boolean isBatch) {
        mStatHandler.post(new PushReceiveStat(isBatch));
    }

    public void statReceive() {
        mStatHandler.post(new PushReceiveStat(false));
    }

    public void statClick() {
        mStatHandler.post(new PushClickStat());
    }

    /**
     * Call this before statReceive so a failed upload leaves the record stored for replay.
     */
    public void save() {
        records.add(statModel);
        saveAll(mContext);
    }

    private class PushReceiveStat implements Runnable {
        private final boolean mIsBatch;

        public PushReceiveStat(boolean isBatch) {
            mIsBatch = isBatch;
        }

        public void run() {
            IPushStatUploader uploader;
            List<String> receiveMsgIdList = getStatMsgId("push_receive_stat_msg_id");
            // An id already uploaded still counts as success, so its cached copy is dropped; this
            // path also skips the replay below.
            if (receiveMsgIdList != null && receiveMsgIdList.contains(msgId)) {
                makeStatSuccess();
                return;
            }
            if ((uploader = XmPushManager.getInstance().getPushStatUploader()) == null) {
                return;
            }
            // On failure nothing is recorded and the cached copy stays for a later replay.
            if (uploader.uploadPushReceive(PushStat.this)) {
                Logger.d("PushStat", "PushReceiveStat success msgId:" + msgId);
                if (receiveMsgIdList == null) {
                    receiveMsgIdList = new ArrayList<>();
                }
                receiveMsgIdList.add(msgId);
                saveStatMsgId(receiveMsgIdList, "push_receive_stat_msg_id");
                makeStatSuccess();
            }
            // Replayed uploads pass true so that each one does not start another replay pass.
            if (!mIsBatch) {
                statLocalRecords(mContext);
            }
        }
    }

    private class PushClickStat implements Runnable {
        public void run() {
            IPushStatUploader uploader;
            List<String> clickMsgIdList = getStatMsgId("push_click_stat_msg_id");
            // Clicks are not cached, so a duplicate or failed click is simply dropped.
            if (clickMsgIdList != null && clickMsgIdList.contains(msgId)) {
                return;
            }
            if ((uploader = XmPushManager.getInstance().getPushStatUploader()) == null) {
                return;
            }
            if (uploader.uploadPushClick(PushStat.this)) {
                Logger.d("PushStat", "PushClickStat success msgId:" + msgId);
                if (clickMsgIdList == null) {
                    clickMsgIdList = new ArrayList<>();
                }
                clickMsgIdList.add(msgId);
                saveStatMsgId(clickMsgIdList, "push_click_stat_msg_id");
            }
        }
    }

    public static void statLocalRecords(Context context) {
        if (records != null && records.size() > 0) {
            // With 8 cached records this schedules records 0 to 4; the rest wait for a later pass.
            int size = Math.min(records.size(), MAX_POST_COUNT);
            for (int i = 0; i < size; i++) {
                // The list can shrink while looping, because successful uploads on the handler
                // thread remove entries.
                if (i >= records.size()) {
                    break;
                }
                StatModel record = records.get(i);
                if (record == null) {
                    continue;
                }
                // The new StatModel equals the record because both share the message id, so
                // makeStatSuccess can remove the cached entry.
                PushStat stat = new PushStat(context,
                        record.mMsgId,
                        record.provider,
                        record.recSrc,
                        record.recTrack,
                        record.url,
                        record.sendTime);
                // nextInt(600) gives 0 to 599, so the delay is 1000 to 600000 ms, which spreads
                // replays over up to ten minutes.
                long delay = (new Random().nextInt(600) + 1) * 1000;
                postStatRecord(context, record, stat, delay);
            }
        }
    }

    private static void postStatRecord(final Context context,
                                       final StatModel model,
                                       final PushStat stat,
                                       long delay) {
        postDelay(new Runnable() {
            @Override
            public void run() {
                // This only queues the upload. The cached record is dropped once the upload
                // succeeds and stays for a later retry otherwise.
                stat.statReceive(true);
            }
        }, delay);
    }

    private static void saveAll(Context context) {
        // Writes the whole cache each time, replacing the stored list.
        String json = XmPushManager.getGson().toJson(records);
        context.getSharedPreferences("xm_push", Context.MODE_PRIVATE)
                .edit().putString("push_receive_stat_record", json).apply();
    }

    public void makeStatSuccess() {
        if (records == null) {
            Logger.e("PushStat", "error happend");
            return;
        }
        if (records.size() <= 0) {
            return;
        }
        // Removal matches by message id through StatModel.equals.
        records.remove(statModel);
        saveAll(mContext);
    }

    private List<String> getStatMsgId(String key) {
        if (mContext == null) {
            return null;
        }
        SharedPreferences sp = mContext.getSharedPreferences("xm_push", Context.MODE_PRIVATE);
        List<String> ids = new ArrayList<>();
        // The default "{}" is not a JSON array, so a missing key throws and yields the empty list
        // below.
        String strArr = sp.getString(key, "{}");
        JSONArray jSONArray = null;
        try {
            jSONArray = new JSONArray(strArr);
        } catch (Exception e) {
            return ids;
        }
        int i = 0;
        while (true) {
            if (i >= jSONArray.length()) {
                return ids;
            }
            // Entries are read as strings, matching the Gson-written list from saveStatMsgId.
            ids.add(jSONArray.optString(i));
            i++;
        }
    }

    private void saveStatMsgId(List<String> msgIdList, String key) {
        if (mContext == null) {
            return;
        }
        // An empty list is never written, so the stored list keeps its old value.
        if (msgIdList != null && !msgIdList.isEmpty()) {
            int size = msgIdList.size();
            if (size > MAX_STAT_MSG_ID_SIZE) {
                // Keeps the newest ids, for example 23 ids become indices 3 to 22.
                msgIdList = msgIdList.subList(size - MAX_STAT_MSG_ID_SIZE, size);
            }
            mContext.getSharedPreferences("xm_push", Context.MODE_PRIVATE).edit().putString(key, XmPushManager.getGson().toJson(msgIdList)).apply();
        }
    }
}
