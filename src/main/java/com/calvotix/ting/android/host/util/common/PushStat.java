/*
 * Reports push receive and click events to the server and keeps unconfirmed receive events in a
 * list stored as Gson JSON in shared preferences. Each PushStat instance wraps one message in a
 * StatModel; save stores it, statReceive and statClick send it on a new thread, and a successful
 * receive removes that model again. After a single (non-batch) receive gets a reply,
 * statLocalRecords resends every stored record in batch mode, and failed batch sends put a copy
 * back. The static list is shared by all instances and guarded by the PushStat.class lock, which
 * the static synchronized methods also hold. canPush, notifyNewMessage and getPushSet read push
 * switches and quiet hours from the same preferences.
 */
package com.calvotix.ting.android.host.util.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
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

/**
 * Push统计<br/>
 */
public class PushStat {
    public static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_MESSAGE = "message";
    public static final String RESPONSE_METHOD = "method";
    public static final String RESPONSE_ERRCODE = "errcode";
    public static final String RESPONSE_CONTENT = "content";
    public static final int CLICK = 1;
    public static final int RECEIVE = 2;
    /**
     * Stays null when no application context exists at class load; makeStatSuccess and
     * statLocalRecords then do nothing.
     */
    private static List<StatModel> records; // 记录push具体的发送信息

    static {
        Context context = BaseApplication.getMyApplicationContext();
        if (context != null) {
            records = new ArrayList<>();
            String json = SharedPreferencesUtil.getInstance(context).getString("push_receive_stat_record");
            if (!TextUtils.isEmpty(json)) {
                try {
                    // Stored JSON that cannot be parsed leaves the empty list created just above.
                    records = new Gson().fromJson(json, new TypeToken<List<StatModel>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Context mContext;
    private String mMsgId;
    private String mProvider;
    private String recSrc;
    private String recTrack;
    private StatModel mModel;

    /**
     * The constructor copies the message fields into a fresh StatModel; that object's identity is
     * what makeStatSuccess later looks for.
     */
    public PushStat(Context context, String msgId, String provider, String recSrc, String recTrack) {
        this.mContext = context;
        this.mMsgId = msgId;
        this.mProvider = provider;
        this.recSrc = recSrc;
        this.recTrack = recTrack;

        mModel = new StatModel();
        mModel.mMsgId = mMsgId;
        mModel.provider = mProvider;
        mModel.recSrc = recSrc;
        mModel.recTrack = recTrack;
    }

    public void statReceive(boolean flag) {
        new Thread(new PushReceiveStat(flag), "PushStat-statReceive").start();
    }

    public void statReceive() {
        new Thread(new PushReceiveStat(), "PushStat-statReceive").start();
    }

    public void statClick() {
        new Thread(new PushClickStat(), "PushClickStat-statClick").start();
    }

    /**
     * Stores this instance's model so statLocalRecords can resend it if the receive report never
     * succeeds; calling it before statReceive lets a quick success find the model and remove it.
     */
    public void save() {
        synchronized (PushStat.class) {
            records.add(mModel);
            saveAll(mContext);
        }
    }

    /**
     * 推送记录上报
     */
    public static synchronized void statLocalRecords(Context context) {
        // Each record is resent in batch mode, so those sends do not start another flush. Records
        // leave the list as soon as their send is started; a failed send puts them back.
        if (records != null && records.size() > 0) {
            // removeAll uses StatModel.equals, which compares only bid, so every record sharing a
            // bid with a sent one is removed.
            List<StatModel> successItems = new ArrayList<>();
            for (StatModel stat : records) {
                if (null == stat) {
                    continue;
                }
                // Each send starts its own thread; a failing one waits for the class lock held
                // here, so its restored copy is added only after removeAll and survives it.
                new PushStat(context, stat.mMsgId, stat.provider, stat.recSrc, stat.recTrack).statReceive(true);
                successItems.add(stat);
            }
            records.removeAll(successItems);
            saveAll(context);
        }
    }

    private static void saveAll(Context context) {
        // The whole list is rewritten under one key each time, which is why every caller holds the
        // class lock while saving.
        String json = new Gson().toJson(records);
        SharedPreferencesUtil.getInstance(context).saveString("push_receive_stat_record", json);
    }

    public void makeStatSuccess() {
        if (records == null) {
            Logger.e("PushStat", "error happend");
            return;
        }

        if (records.size() <= 0) {
            return;
        }

        // Removal compares references, so only this instance's own stored record is dropped.
        synchronized (PushStat.class) {
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i) == mModel) {
                    records.remove(i);
                    break;
                }
            }

            saveAll(mContext);
        }

    }

    /**
     * Push统计的model<br/>
     */
    private static class StatModel {
        public String mMsgId;
        public String provider;
        public String recSrc;
        public String recTrack;
        private long bid; // 备用ID

        /**
         * Equality uses only bid, so two models with the same bid, including the default 0, are
         * equal even when their message fields differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            StatModel stat = (StatModel) o;
            return !(bid != stat.bid);
        }

        @Override
        public int hashCode() {
            return (int) (bid ^ (bid >>> 32));
        }
    }

    /**
     * Sends one receive report; in batch mode a rejected or failed send re-adds this instance's
     * model, and in single mode any reply starts a flush of stored records.
     */
    private class PushReceiveStat implements Runnable {
        private boolean mIsBatch; // 是否一次发送多条记录

        public PushReceiveStat(boolean isBatch) {
            this.mIsBatch = isBatch;
        }

        public PushReceiveStat() {
            this.mIsBatch = false;
        }

        /**
         * Single sends skip this, so a failed single receive is kept only if save was called
         * earlier.
         */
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
            Map<String, String> map = new ArrayMap<>();
            map.put("msgId", mMsgId);
            map.put("provider", mProvider);
            if(!TextUtils.isEmpty(recSrc)){
                map.put("recSrc",recSrc);
            }
            if(!TextUtils.isEmpty(recTrack)){
                map.put("recTrack",recTrack);
            }
            // The signature is computed over the parameters before it is added, so it never covers
            // itself; recSrc and recTrack take part only when non-empty.
            String sigature = DeviceUtil.genSignature(mContext, map);
            map.put("signature", sigature);
            try {
                JSONObject response = CommonRequestM.getInstanse().pushReceive(map);
                // A null response or a missing "ret" throws and lands in a catch, which restores
                // batch records just as a rejection does.
                if (response.getInt("ret") == 0) {
                    Logger.d("PushStat", "stat success");
                    makeStatSuccess();
                } else {
                    restoreIfBatch();
                }
                // Runs after any reply, accepted or not, but exceptions skip it, so stored records
                // are flushed only when the server answered.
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
     * Click reports use the same signed parameters but are sent once; failures are only logged,
     * never stored or retried.
     */
    private class PushClickStat implements Runnable {
        @Override
        public void run() {
            Map<String, String> map = new ArrayMap<>();
            map.put("msgId", mMsgId);
            map.put("provider", mProvider);
            if(!TextUtils.isEmpty(recSrc)){
                map.put("recSrc",recSrc);
            }
            if(!TextUtils.isEmpty(recTrack)){
                map.put("recTrack",recTrack);
            }
            String sigature = DeviceUtil.genSignature(mContext, map);
            map.put("signature", sigature);
            try {
                JSONObject response = CommonRequestM.getInstanse().pushClick(map);
                if (response.getInt("ret") == 0) {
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
     * 判断能否进行Push<br/>
     */
    public static synchronized boolean canPush(Context context, PushModel push) {
        SharedPreferencesUtil share = SharedPreferencesUtil.getInstance(context);
        // The global switch "is_push_all_v2" off blocks everything, while "isPush" off allows the
        // push at once, skipping quiet hours, the null check and the editor setting.
        if (!share.getBoolean("is_push_all_v2", true)) {
            return false;
        }
        if (!share.getBoolean("isPush", true)) {
            return true;
        }

        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int[] pushTime = new int[2];
        pushTime[0] = share.getInt("start", 22);
        pushTime[1] = share.getInt("end", 7);
        // The code treats pushTime[0] as the first quiet hour and pushTime[1] as the quiet length.
        // Defaults 22 and 7 give end 5, blocking hours 22 through 4. Start 13 with length 3 gives
        // end -8, blocking 13 through 15. When end is 0, the second branch blocks start through 23.
        int end = pushTime[0] + pushTime[1] - 24;
        if (end > 0) {
            if (hours > (pushTime[0] - 1) || hours < end) {
                return false;
            }
        }
        if (end <= 0) {
            if (hours > (pushTime[0] - 1) && hours < (pushTime[0] + pushTime[1])) {
                return false;
            }
        }

        if (null == push) {
            return false;
        }

        // Pushes with nType 1 also need the "editorPush" setting, which defaults to on.
        if (push.nType == 1 && !getPushSet(context, "editorPush")) {
            return false;
        }
        return true;
    }

    /**
     * 可以上报新消息
     */
    public static boolean notifyNewMessage(Context context) {
        try {
            return SharedPreferencesUtil.getInstance(context).getBoolean("pushQura");
        } catch (ClassCastException e) {
            // 不兼容原先的值
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 获取Push设置<br/>
     * @param key 分类分页key
     */
    public static boolean getPushSet(Context context, String key) {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        // Keys never written default to true, so each push category stays enabled until turned
        // off.
        return sharedPreferencesUtil.getBoolean(key, true);
    }
}
