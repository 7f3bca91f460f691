/*
 * Measures video stalls from caller events using wall-clock time. startPlay opens a record per
 * URL, and lagStart and lagEnd time each stall unless a seek is marked in progress. endPlay sets
 * total play time, reports the record and forgets it. After the first stall, a main-looper task
 * saves the first tracked record to MMKV every 60 seconds. The next startPlay reports and clears
 * any saved record, so a playback that never reached endPlay is still reported.
 */
package com.ximalaya.ting.android.statistic.video.lag;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 播放卡顿
 */
public class XmVideoPlayLagStatistic {
    private static final String TAG = "XmVideoPlayLagStatistic";
    private final Gson gson = new Gson();
    private Map<String, PlayLagSaveModel> mPlayUrlModel;
    /**
     * Bound to the main looper, so mRunnable always runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps lagStart from scheduling the save loop twice; only endPlay clears it.
     */
    private boolean isLooping = false;

    /**
     * Unlike the private singleton constructors elsewhere, this one is public; any extra instance
     * has its own map but uses the same MMKV key.
     */
    public XmVideoPlayLagStatistic() {
        mPlayUrlModel = new LinkedHashMap<String, PlayLagSaveModel>() {

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, PlayLagSaveModel> eldest) {
                // Checked after each insert, so at most two URLs are tracked and a third startPlay
                // evicts the oldest record.
                return this.size() >= 3;
            }
        };
    }

    public static XmVideoPlayLagStatistic getInstance() {
        return HolderClass.instance;
    }

    private static class HolderClass {
        private static XmVideoPlayLagStatistic instance = new XmVideoPlayLagStatistic();
    }


    /**
     * Logs a ready-made model under videoplaylag and, unlike postLagRecord, skips the XDCS report.
     */
    public void postLagRecord_(PlayLagModel playLagModel) {
        if (playLagModel == null) return;

        try {
            String content = gson.toJson(playLagModel);
            XmLogger.log("apm", "videoplaylag", content);
            Logger.i(TAG, "postLagRecord_exo:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postLagRecord(PlayLagSaveModel model) {
        // Records with no stalls are never reported.
        if (model.jankTime.size() == 0) return;
        try {
            PlayLagModel playLagModel = new PlayLagModel();
            playLagModel.playType = model.playType;
            playLagModel.playUrl = model.playUrl;
            playLagModel.androidPlayerType = 2;
            playLagModel.playTime = model.playTime;
            // For jankTime [450, 1500] this gives lagCount 2 and jankTime {450, 1500}.
            playLagModel.lagCount = model.jankTime.size();
            long[] jankTimes = new long[model.jankTime.size()];
            for (int i = 0; i < model.jankTime.size(); i++) {
                Long time = model.jankTime.get(i);
                jankTimes[i] = time;
            }
            playLagModel.jankTime = jankTimes;
            String content = gson.toJson(playLagModel);
            XmLogger.log("apm", "videoplaylag", content);
            Logger.i(TAG, "postLagRecord:" + content);

            CdnUtil.statToXDCSError(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlay(boolean playType, String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return;
        if (!TextUtils.isEmpty(MMKVUtil.getInstance().getString("XmVideoPlayLagStatistic"))) {
            try {
                PlayLagSaveModel modelSave = gson.fromJson(MMKVUtil.getInstance().getString("XmVideoPlayLagStatistic"), PlayLagSaveModel.class);
                // The key is cleared before posting, so a saved record is reported at most once;
                // if parsing throws, the key stays and the next startPlay tries again.
                MMKVUtil.getInstance().saveString("XmVideoPlayLagStatistic", "");
                postLagRecord(modelSave);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PlayLagSaveModel model = mPlayUrlModel.get(playUrl);
        // An existing record is kept, so a repeated startPlay for the same URL does not reset its
        // start time or stalls.
        if (model == null) {
            model = new PlayLagSaveModel();
            model.playType = playType ? 1 : 0;
            model.playUrl = playUrl;
            model.startTime = System.currentTimeMillis();
            mPlayUrlModel.put(playUrl, model);
        }
    }

    public void lagStart(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return;
        Logger.i(TAG, "lagStart:" + playUrl);
        PlayLagSaveModel model = mPlayUrlModel.get(playUrl);
        if (model != null) {
            if (model.isSeeking) {
                Logger.i(TAG, "lagStart isSeeking");
                // Zeroing the start time makes the matching lagEnd skip this stall.
                model.lagStartTime = 0;
                return;
            }

            model.lagStartTime = System.currentTimeMillis();
            // The save loop starts at the first stall, not at startPlay, and first runs 60 seconds
            // later.
            if (!isLooping) {
                isLooping = true;
                mHandler.postDelayed(mRunnable, 60 * 1000);
            }
        }
    }

    public void seekStart(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return;
        PlayLagSaveModel model = mPlayUrlModel.get(playUrl);
        if (model != null) {
            model.isSeeking = true;
        }
    }

    public void seekEnd(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return;
        PlayLagSaveModel model = mPlayUrlModel.get(playUrl);
        if (model != null) {
            model.isSeeking = false;
        }
    }

    public void lagEnd(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return;
        PlayLagSaveModel model = mPlayUrlModel.get(playUrl);
        if (model != null) {
            if (model.lagStartTime == 0) {
                Logger.i(TAG, "此处为seek结束，不算做卡顿");
                return;
            }

            long lagTime = System.currentTimeMillis() - model.lagStartTime;
            // Stalls under 200 ms are dropped: lagStart at 10000 and lagEnd at 10150 gives 150 and
            // is ignored, while 10450 gives 450 and is added.
            if (model.lagStartTime > 0 && lagTime >= 200) {
                model.jankTime.add(lagTime);
                Logger.i(TAG, "lagEnd:" + playUrl);
            }
            // Reset so a repeated lagEnd adds nothing.
            model.lagStartTime = 0;
        }
    }

    public void endPlay(String playUrl) {
        Logger.i(TAG, "endpaly:" + playUrl);
        if (TextUtils.isEmpty(playUrl)) return;
        PlayLagSaveModel model = mPlayUrlModel.get(playUrl);
        if (model != null) {
            // Play time is wall-clock time since startPlay, so it includes stalls and pauses: a
            // start at 1000 and an end at 61000 give 60000.
            model.playTime = System.currentTimeMillis() - model.startTime;
            // The saved snapshot is cleared first so the next startPlay does not report this
            // playback twice.
            MMKVUtil.getInstance().saveString("XmVideoPlayLagStatistic", "");
            postLagRecord(model);
            mPlayUrlModel.remove(playUrl);
            // Stops the save loop for every tracked URL, not just this one.
            mHandler.removeCallbacks(mRunnable);
            isLooping = false;
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayUrlModel.size() > 0) {
                Iterator<PlayLagSaveModel> iterator = mPlayUrlModel.values().iterator();
                // Only the first record in insertion order is saved, even when two URLs are
                // tracked.
                PlayLagSaveModel model = iterator.next();
                model.playTime = System.currentTimeMillis() - model.startTime;
                // save local
                String value = gson.toJson(model);
                Logger.i(TAG, "save to mmkv:" + value);
                MMKVUtil.getInstance().saveString("XmVideoPlayLagStatistic", value);
                // Reschedules itself every 60 seconds while any record remains.
                mHandler.postDelayed(mRunnable, 60 * 1000);
            }
        }
    };
}
