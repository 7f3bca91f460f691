/*
 * Reports push-message receipt and click events to the server, each on its own background thread,
 * and keeps a persisted list of receipt records that still need confirming. The static records
 * list is loaded once from the SharedPreferences key "push_receive_stat_record" when the class
 * initializes, and each later change is written back through saveAll under the PushStat.class
 * lock. A normal receive report removes its record on success and then, unless the request threw,
 * replays all stored records as batch reports. A failed batch report puts its record back. canPush
 * and the other static methods answer from local push settings only.
 */
package com.ximalaya.ting.android.host.util.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushStat {
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_MESSAGE = "message";
    public static final int CLICK = 1;
    public static final int RECEIVE = 2;
    public static final String RESPONSE_METHOD = "method";
    public static final String RESPONSE_ERRCODE = "errcode";
    public static final String RESPONSE_CONTENT = "content";

    private Context mContext;
    private String mMsgId;
    private String mProvider;
    private String recSrc;
    private String recTrack;

    /**
     * Shared by all instances and guarded by the PushStat.class monitor, which the synchronized
     * static methods also use; it stays null if no application context existed at class load.
     */
    static private List<StatModel> records;
    private StatModel mModel;

    /**
     * 作为一个简单的对象使用
     */
    private static class StatModel {
        public String mMsgId;
        public String provider;
        public String recTrack;
        public String recSrc;

        private long bid;

        /**
         * Equality rests on bid, msgId and provider, so remove(mModel) drops the first record
         * with equal values.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            StatModel statModel = (StatModel) o;

            return bid == statModel.bid && TextUtils.equals(mMsgId, statModel.mMsgId)
                    && TextUtils.equals(provider, statModel.provider);

        }

        /**
         * Hashing bid alone stays consistent with equals, since equal records always have equal
         * bid.
         */
        @Override
        public int hashCode() {
            return (int)(bid ^ (bid >>> 32));
        }
    }

    static {
        Context context = BaseApplication.getMyApplicationContext();
        if (context != null) {
            records = new ArrayList<>();
            SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
            String recordsJson = preferencesUtil.getString("push_receive_stat_record");
            // An empty stored string leaves the empty list; unparsable JSON is caught and also
            // leaves the empty list created above.
            if (!TextUtils.isEmpty(recordsJson)) {
                try {
                    Gson gson = new Gson();
                    records = gson.fromJson(recordsJson, new TypeToken<List<StatModel>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public PushStat(Context context, String msgId, String provider, String recSrc, String recTrack) {
        mContext = context;
        mMsgId = msgId;
        mProvider = provider;
        this.recSrc = recSrc;
        this.recTrack = recTrack;
        mModel = new StatModel();
        mModel.mMsgId = mMsgId;
        mModel.provider = mProvider;
        mModel.recSrc = recSrc;
        mModel.recTrack = recTrack;
    }

    public void statReceive(boolean isBatch) {
        Thread thread = new Thread(new PushReceiveStat(isBatch), "PushStat-statReceive");
        thread.start();
    }

    public void statReceive() {
        Thread thread = new Thread(new PushReceiveStat(), "PushStat-statReceive");
        thread.start();
    }

    public void statClick() {
        Thread thread = new Thread(new PushClickStat(), "PushClickStat-statClick");
        thread.start();
    }

    /**
     * Appends this record and rewrites the whole stored list, so that statLocalRecords can replay
     * it later.
     */
    public void save() {
        synchronized (PushStat.class) {
            records.add(mModel);
            saveAll(mContext);
        }
    }

    /**
     * Each stored record gets its own batch report thread, then all are removed and the list is
     * saved at once. For example, with three records, three threads start and the stored list
     * becomes empty, and any thread whose report fails adds its record back and saves again.
     */
    public static synchronized void statLocalRecords(Context context) {
        if (records != null && records.size() > 0) {
            ArrayList<StatModel> tmp = new ArrayList<>();
            for (StatModel statModel : records) {
                if (statModel != null) {
                    PushStat stat = new PushStat(context,
                            statModel.mMsgId,
                            statModel.provider,
                            statModel.recSrc,
                            statModel.recTrack);
                    stat.statReceive(true);
                    tmp.add(statModel);
                }
            }
            // removeAll uses StatModel.equals, so duplicates of a replayed record are removed too.
            records.removeAll(tmp);
            saveAll(context);
        }
    }

    private static void saveAll (Context context) {
        Gson gson = new Gson();
        String recordsJson = gson.toJson(records);
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
        preferencesUtil.saveString("push_receive_stat_record", recordsJson);
    }

    /**
     * The null and empty checks are quick exits before taking the lock; the stored list is
     * rewritten after every removal.
     */
    public void makeStatSuccess() {
        if (records == null) {
            Logger.e("PushStat", "error happend");
            return;
        }

        if (records.size() <= 0) {
            return;
        }

        synchronized (PushStat.class) {
            records.remove(mModel);
            saveAll(mContext);
        }
    }

    /**
     * Sends one receipt report. A batch run comes from statLocalRecords and restores its record on
     * failure; a non-batch run never restores, but after a parsed response it triggers a replay of
     * the stored records.
     */
    private class PushReceiveStat implements Runnable {
        private boolean mIsBatch;

        public PushReceiveStat(boolean isBatch) {
            mIsBatch = isBatch;
        }

        public PushReceiveStat() {
            mIsBatch = false;
        }

        private void restoreIfBatch() {
            if (!mIsBatch) {
                return;
            }
            synchronized (PushStat.class) {
                if (records != null) {
                    records.add(mModel);
                    saveAll(mContext);
                }
            }
        }

        @Override
        public void run() {
            Map<String, String> params = new ArrayMap<>();
            params.put("msgId", mMsgId);
            params.put("provider", mProvider);
            if (!TextUtils.isEmpty(recSrc)) {
                params.put("recSrc", recSrc);
            }

            if (!TextUtils.isEmpty(recTrack)) {
                params.put("recTrack", recTrack);
            }

            try {
                // The signature is computed over the params collected so far and added last, after
                // msgId, provider and any non-empty recSrc and recTrack.
                String signature = DeviceUtil.genSignature(mContext, params);
                params.put("signature", signature);
                JSONObject jsonObject = CommonRequestM.getInstanse().pushReceive(params);
                if (jsonObject.getInt("ret") == 0) {
                    Logger.d("PushStat", "stat success");
                    makeStatSuccess();
                } else {
                    restoreIfBatch();
                }
                // Batch runs skip the replay because statLocalRecords started them; replaying from
                // them would start it again for every record.
                if (!mIsBatch) {
                    statLocalRecords(mContext);
                }

            } catch (XimalayaException | IOException | JSONException e) {
                e.printStackTrace();
                restoreIfBatch();
            } catch (Exception e) {
                e.printStackTrace();
                restoreIfBatch();
            }
        }
    }

    /**
     * Click reports are fire-and-forget: the result is only logged on success, and failures are
     * neither stored nor retried.
     */
    private class PushClickStat implements Runnable {

        @Override
        public void run() {
            Map<String, String> params = new ArrayMap<>();
            params.put("msgId", mMsgId);
            params.put("provider", mProvider);
            if (!TextUtils.isEmpty(recSrc)) {
                params.put("recSrc", recSrc);
            }

            if (!TextUtils.isEmpty(recTrack)) {
                params.put("recTrack", recTrack);
            }

            String signature = DeviceUtil.genSignature(mContext, params);
            params.put("signature", signature);

            try {
                JSONObject jsonObject = CommonRequestM.getInstanse().pushClick(params);
                if (jsonObject.getInt("ret") == 0) {
                    Logger.d("PushStat", "stat success");
                }
            } catch (XimalayaException | IOException | JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 这里只读取本地配置
     *
     * @param context
     * @return
     */
    public static synchronized boolean canPush(Context context, PushModel model) {
        // Answers from local settings in this order: the master switch "is_push_all_v2" off gives
        // false; "isPush" off gives true right away, skipping the time window and the model
        // checks.
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
        if (!preferencesUtil.getBoolean("is_push_all_v2", true)) {
            // 总开关
            return false;
        }
        if (!preferencesUtil.getBoolean("isPush", true)) {
            // 免打扰
            return true;
        }

        // start is the first hour of a blocked window, the second value is its length in hours,
        // and left is how far the window runs past midnight. With the defaults 22 and 7, left = 5,
        // so hours 22, 23 and 0 to 4 return false. With 1 and 6, left = -17, so hours 1 to 6
        // return false.
        Calendar c = Calendar.getInstance();
        int hour_now = c.get(Calendar.HOUR_OF_DAY);
        int[] time_clock = new int[]{preferencesUtil.getInt("start", 22),
                preferencesUtil.getInt("end", 7)};

        // 算下是否跨24点
        int left = time_clock[0] + time_clock[1] - 24;

        // 跨24点 且当前时间没有早于开始时间 下限0点是不含等号
        if (left > 0 && (hour_now > time_clock[0] - 1 || hour_now < left))
            return false;
            // 不跨24点，大于开始时间 小于结束时间
        else if (left <= 0 && hour_now > time_clock[0] - 1
                && hour_now < time_clock[0] + time_clock[1])
            return false;
        // Outside the window, a null model is refused; editor recommendations (nType 1) follow the
        // "editorPush" setting, and every other type is allowed.
        if (model == null) {
            return false;
        }

        // 如果是编辑推荐，判断是否拒绝了编辑推荐
        if (model.nType == 1) {
            return getPushSet(context, "editorPush");
        }

        return true;
    }

    /**
     * A value stored under "pushQura" with a type other than boolean raises ClassCastException,
     * which is treated as true.
     */
    public static boolean notifyNewMessage(Context context) {
        try {

            return SharedPreferencesUtil.getInstance(context).getBoolean("pushQura");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return true;

    }



    /**
     * A key that was never written counts as enabled.
     */
    public static boolean getPushSet(Context context, String key) {
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
        return preferencesUtil.getBoolean(key, true);
    }
}
