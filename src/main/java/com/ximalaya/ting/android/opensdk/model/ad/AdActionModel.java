/*
 * Measures how long ad playback delays the start of a track, and reports that once. Callers are
 * expected to call beginPlay first, then optionally containAdPlay, adPlayed and onSoundSwitch
 * while the ad runs, and finally endAdPlay. endAdPlay computes the remaining elapsed time,
 * serializes the recorded values through toJson and writes them to the "apm" log. It also raises
 * an "adCostTimeOut" XDCS error when the total is above 3000. beginAdTime is the shared clock
 * mark: beginPlay sets it, and containAdPlay and endAdPlay measure from it.
 */
package com.ximalaya.ting.android.opensdk.model.ad;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.TrackUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class AdActionModel {
    private static final String TAG = "AdActionModel";
    //开始播放广告的时间
    private long beginAdTime;
    //节目id
    private long trackId;

    //包含广告的播放时间
    private long containPlayTime;
    //广告播放耗时
    private long intervalTime;
    //是否上传
    private boolean uploaded = false;
    //是否出现过广告
    private boolean hasPlayed;
    //广告时长
    private int adDuration;
    //广告起播时间
    private int breakPoint;
    //在声音切换期间时长
    public long onSoundSwitchDuration = 0;

    /**
     * Set only by endAdPlay; toJson cuts it to 600 characters.
     */
    private String trace;

    public void beginPlay(Track track) {
        Logger.d(TAG, "beginPlay " + TrackUtil.trackToStr(track));
        // Taken before the null check, so timing still starts when no track is given, and trackId
        // keeps its previous value (0 on a new instance).
        beginAdTime = System.currentTimeMillis();
        if (track != null) {
            trackId = track.getDataId();
        }
    }

    /**
     * Splits the elapsed time: the span since the last mark goes to containPlayTime, and the mark
     * moves to now, so endAdPlay's intervalTime counts only the time after this call. If this is
     * never called, containPlayTime stays 0 and intervalTime covers everything since beginPlay.
     */
    public void containAdPlay() {
        long curTime = System.currentTimeMillis();
        containPlayTime = curTime - beginAdTime;
        beginAdTime = curTime;
        Logger.d(TAG, "containAdPlay containPlayTime=" + containPlayTime);
    }

    public void adPlayed(int duration, int breakPoint) {
        hasPlayed = true;
        adDuration = duration;
        this.breakPoint = breakPoint;
        Logger.d(TAG, "adPlayed,hasPlayed=" + true + ",adDuration=" + adDuration + ",breakPoint=" + breakPoint);
    }

    public void onSoundSwitch(long costTime) {
        this.onSoundSwitchDuration = costTime;
    }

    public void endAdPlay(String trace) {
        // Runs at most once per instance. The flag is set before the switch is checked, so even
        // when uploading is disabled every later call returns here.
        if (uploaded) return;
        uploaded = true;
        this.trace = trace;
        long curTime = System.currentTimeMillis();
        intervalTime = curTime - beginAdTime;

        if (canUpload()) {
            try {
                String json = toJson();
                Logger.logToFile("AdActionModel" + "endAdPlay intervalTime=" +intervalTime + ",containPlayTime=" + containPlayTime + ",json=" + json);
                // Example: intervalTime 2500, containPlayTime 1200 and breakPoint 500 give 3200,
                // which is above 3000, so the timeout is reported. The apm log below is written
                // either way.
                if ((intervalTime + containPlayTime - breakPoint) > 3000) {
                    IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (xdcsPost != null) {
                        xdcsPost.statErrorToXDCS("adCostTimeOut", json);
                    }
                }
                XmLogger.log("apm", "adActionModel", json);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private boolean canUpload(){
        // Switch stored in MMKV; it reads as true when the key was never written.
        return MMKVUtil.getInstance().getBoolean("item_can_upload_ad_cost_time_for_start_play", true);
    }

    private String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("trackId", trackId);
            jsonObject.put("containPlayTime", containPlayTime);
            jsonObject.put("intervalTime", intervalTime);
            jsonObject.put("hasPlayed", hasPlayed);
            jsonObject.put("adDuration", adDuration);
            jsonObject.put("breakPoint", breakPoint);
            jsonObject.put("onSoundSwitchDuration", onSoundSwitchDuration);
            // A trace longer than 600 characters keeps only its first 600; null stays null.
            jsonObject.put("trace", trace != null && trace.length() > 600 ? trace.substring(0, 600) : trace);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
