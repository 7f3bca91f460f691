/*
 * Reports live and activity playback to the statistics host and collects stall ("KD") data for
 * anchor live streams. Play start and pause send start and end reports, with the activity id
 * taking precedence over the live id. Buffer start and stop events update static counters between
 * them. All state is static and unsynchronized, and a session is expected to run start, buffering
 * events, then pause; the pause step sends the stall report and then resets everything.
 */
package com.ximalaya.ting.android.host.util.server;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.CdnCollectKdData;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class LiveStatisticsUtils {
    private static double mLiveTotalLastBlockTime = 0;
    private static double mLiveLastBlockTime = 0;
    private static long mLiveBlockTime1 = 0;
    private static long mLiveBlockTime2 = 0;
    private static long mLiveStartTime = 0;
    private static long mLivePauseTime = 0;
    private static long mLIveDuration = 0;
    private static boolean mLiveIsKd = false;
    /**
     * True until the first buffering stop, so the first buffering after start is timed as initial
     * loading and is not counted as a stall.
     */
    private static boolean mLiveFistKd = true;
    private static long mLiveFirstBlockTime = 0;
    private static int mLiveKd = 0;
    private static long mLiveFirstKdStartTime = 0;//第一次buf开始时间
    private static long mLiveFirstKdEndTime = 0;//第一次buf结束时间

    public static void doLiveStatisticsOnBufferStart(PlayableModel playableModel){
        if (PlayTools.getAnchorLiveId(playableModel) > 0) {
            setKDdataOnBufferingStart();
        }
    }

    public static void doLiveStatisticsOnBufferStop(PlayableModel playableModel){
        if (PlayTools.getAnchorLiveId(playableModel) > 0) {
            setKDdataOnBufferingStop();
        }
    }

    public static void doLiveStatisticsOnPlayStart(PlayableModel playableModel){
        long activityId = PlayTools.getActivityId(playableModel);
        if (activityId > 0) {
            sendStartPlayStatistics(activityId);
        } else {
            long liveId = PlayTools.getAnchorLiveId(playableModel);
            if (liveId > 0) {
                sendLiveStartPlayStatistics(liveId);
                setStatisticsDataAtStart();
            }
        }
    }

    /**
     * Order matters on the live path: the duration is computed before sendKDStatistics reads it,
     * and the reset must come after the send or the report would carry zeros.
     */
    public static void doLiveStatisticsOnPlayPause(PlayableModel playableModel){
        long activityId = PlayTools.getActivityId(playableModel);

        if (activityId > 0) {
            sendPausePlayStatistics(activityId);
        } else {
            long liveId = PlayTools.getAnchorLiveId(playableModel);
            if (liveId > 0) {
                sendLivePausePlayStatistics(liveId, playableModel);
                setStatisticsDataAtPause();
                sendKDStatistics(playableModel);
                resetStatisticsData();
            }
        }
    }

    private static long liveStartTime;
    /**
     *  发送主播live开始播放统计
     */
    private static void sendLiveStartPlayStatistics(long liveId) {
        // Stored for sendLivePausePlayStatistics, which reports the elapsed seconds and then sets
        // this back to 0.
        liveStartTime = System.currentTimeMillis();
        String url = UrlConstants.getInstanse().getPersonalLivePlayStatisticsHost() + "/livePersonal/web/"+liveId+"/played";

        Map<String, String> params = new HashMap<>();
        params.put("liveId", "" + liveId);

        try {
            BaseCall.getInstanse().doAsync(BaseBuilder.urlPost(url, params).build(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long startTime;
    /**
     * 发送活动开始播放统计
     */
    private static void sendStartPlayStatistics(long activityId) {
        startTime = System.currentTimeMillis();
        String url = UrlConstants.getInstanse().getPersonalLivePlayStatisticsHost() + "/liveActivity/web/"+activityId+"/played";

        Map<String, String> params = new HashMap<>();
        params.put("activityId", "" + activityId);

        try {
            BaseCall.getInstanse().doAsync(BaseBuilder.urlPost(url, params).build(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only buffering after the first completed one counts as a stall. For example, start at t=0,
     * buffering at 50 to 1050 ms records the initial load, then buffering at 5000 makes mLiveKd 1
     * and mLiveFirstBlockTime 5000.
     */
    private static void setKDdataOnBufferingStart() {
        if (mLiveFistKd) {
            mLiveFirstKdStartTime = System.currentTimeMillis();
        } else {
            mLiveIsKd = true;
            mLiveKd++;
            mLiveBlockTime1 = System.currentTimeMillis();

            if (mLiveKd == 1) {
                mLiveFirstBlockTime = mLiveBlockTime1;
            }
        }
    }

    private static void setKDdataOnBufferingStop() {
        // Stall length is added only when a counted stall is open; with the example stop at 5500
        // ms, the last block is 500 and the running total is 500.
        if (mLiveIsKd) {
            mLiveBlockTime2 = System.currentTimeMillis();

            if (mLiveBlockTime1 != 0) {
                mLiveLastBlockTime = mLiveBlockTime2 - mLiveBlockTime1;
                mLiveTotalLastBlockTime += mLiveLastBlockTime;
                mLiveIsKd = false;
            }
        }

        if (mLiveFistKd) {
            mLiveFirstKdEndTime = System.currentTimeMillis();
            mLiveFistKd = false;
        }
    }

    /**
     * 发送活动暂停播放统计
     * @param activityId
     */
    private static void sendPausePlayStatistics(long activityId) {
        // duration is in whole seconds since startTime, while played_secs carries the raw
        // millisecond timestamp.
        long pauseTime = System.currentTimeMillis();

        String url = UrlConstants.getInstanse().getPersonalLivePlayStatisticsHost() + "/liveActivity/web/"+activityId+"/play";

        Map<String, String> params = new HashMap<>();
        params.put("activityId", "" + activityId);
        params.put("duration", "" + (pauseTime - startTime) / 1000);
        params.put("played_secs", "" + pauseTime);
        params.put("started_at", "" + startTime);
        params.put("uid", UserInfoMannage.hasLogined() ? "" + UserInfoMannage.getUid() : "");
        try {
            BaseCall.getInstanse().doAsync(BaseBuilder.urlPost(url, params).build(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startTime = 0;
    }

    /**
     *  发送主播live暂停播放统计
     */
    private static void sendLivePausePlayStatistics(long liveId, PlayableModel playableModel) {
        // Assumes the model is a Track; any other PlayableModel makes this cast throw.
        Track track = (Track) playableModel;
        int playSource = track.getPlaySource();
        String url = UrlConstants.getInstanse().getPersonalLivePlayStatisticsHost() + "/livePersonal/web/"+liveId+"/play";

        Map<String, String> params = new HashMap<>();
        params.put("liveId", "" + liveId);
        params.put("duration", "" + (System.currentTimeMillis() - liveStartTime) / 1000);
        params.put("started_at", "" + liveStartTime);
        // 播放来源为 0 时传 7
        params.put("paly_source", playSource == 0 ? "7" : playSource + "");

        try {
            BaseCall.getInstanse().doAsync(BaseBuilder.urlPost(url, params).build(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        liveStartTime = 0;
    }

    private static void setStatisticsDataAtPause() {
        mLivePauseTime = System.currentTimeMillis();
        // Integer seconds; a pause at 10000 ms after a start at 0 gives 10.
        mLIveDuration = (mLivePauseTime - mLiveStartTime) / 1000;
    }

    private static void resetStatisticsData() {
        mLiveKd = 0;
        mLiveFirstBlockTime = 0;
        mLiveLastBlockTime = 0;
        mLiveIsKd = false;
        mLiveTotalLastBlockTime = 0;
        mLiveBlockTime1 = 0;
        mLiveBlockTime2 = 0;
        mLiveStartTime = 0;
        mLivePauseTime = 0;
        mLIveDuration = 0;
        mLiveFistKd = true;
        mLiveFirstKdStartTime = 0;
        mLiveFirstKdEndTime = 0;
    }

    /**
     * Up to two decimals with trailing zeros dropped, so 1.234 gives "1.23" and 0.5 gives "0.5";
     * exactly zero returns "0".
     */
    private static String formatDouble(double i) {
        if (i != 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            return decimalFormat.format(i);
        }
        return "0";
    }

    private static void sendKDStatistics(PlayableModel playableModel) {
        // Sent only when at least one stall was counted, so sessions with only the initial loading
        // report nothing.
        if (mLiveKd != 0) {
            if (playableModel != null && playableModel instanceof Track) {

                Track mInfo = (Track) playableModel;

                CdnCollectKdData data = new CdnCollectKdData();
                data.setAudio_url(mInfo.getPlayUrl32());
                // The CDN domain is the host of the 32 kbps URL, or empty when that URL is empty.
                data.setCdnDomain(TextUtils.isEmpty(mInfo.getPlayUrl32())?"": Uri.parse(mInfo.getPlayUrl32()).getHost());
                data.setPlay_duration(mLIveDuration + "");
                data.setPlay_type("live");
                data.setRes_id(mInfo.getDataId() + "");
                data.setBlock_times(mLiveKd + "");
                data.setFirst_block_time(mLiveFirstBlockTime + "");
                data.setBlock_last(formatDouble(mLiveTotalLastBlockTime / 1000));

                // Treated as a blocked start when the first buffering began under 100 ms after
                // play start and lasted longer than zero. In the example, 50 - 0 < 100 and 1050 -
                // 50 = 1000 > 0, so the begin time is reported as "1".
                if (mLiveFirstKdStartTime - mLiveStartTime < 100 && mLiveFirstKdEndTime - mLiveFirstKdStartTime > 0) {
                    data.setBlocked_begin("true");

                    data.setBlockedtime_begin(formatDouble((mLiveFirstKdEndTime - mLiveFirstKdStartTime) / 1000.0));
                } else {
                    data.setBlocked_begin("false");
                }
                CommonRequestM.getInstanse().statCollectKdCDN(data);
            }
        }
    }

    /**
     * Resets only the first-buffering flag; stall counters are cleared just by resetStatisticsData
     * after a pause.
     */
    private static void setStatisticsDataAtStart() {
        mLiveStartTime = System.currentTimeMillis();
        mLiveFistKd = true;
    }
}
