/*
 * Builds the playback statistic for one track. Handler messages fill the inherited record: 4 sets
 * the start time, 5 sets the end time and duration, and 40/41 set the trace ids. getParams turns
 * the record into form fields and derives the duration from the wall-clock start and end.
 * saveOfflineData appends a parameter set as a PlayStatistic entry to a JSON list kept in the
 * "off_line_play_statistic" preferences.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.model.statistic.PlayStatistic;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.opensdk.player.ubt.TrackUbtSourceManager;
import com.ximalaya.ting.android.opensdk.util.BaseSharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixPlayStatisticsUploader extends BasePlayStatisticsUploaderInMain {
    private static final long REPORT_TIME_SHRESHOLD = 80 * 1000L;
    private              long mLastReportMills      = 0;

    /**
     * A missing key leaves that field at its default. The UBT source is read only when an extra
     * map is given.
     */
    public MixPlayStatisticsUploader(Looper selfLooper, Map<String, Long> extra) {
        super(selfLooper);

        if (extra != null) {
            Long albumId = extra.get("albumId");
            Long trackId = extra.get("trackId");
            Long playSource = extra.get("playSource");

            if (albumId != null) {
                mXmPlayRecord.setAlbumId(albumId);
            }
            if (trackId != null) {
                mXmPlayRecord.setId(trackId);
            }

            if (playSource != null) {
                mXmPlayRecord.setPlaySource(playSource.intValue());
            }
            mXmPlayRecord.setUbtSource(TrackUbtSourceManager.getUbtSource());
        }
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();
        params.put("trackId", String.valueOf(mXmPlayRecord.getId()));
        params.put("albumId", String.valueOf(mXmPlayRecord.getAlbumId()));
        params.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));

        // An end time of 0 means the play is still going, so now is used. The clock is read once,
        // so endedAt and the durations agree.
        long endTime = mXmPlayRecord.getEndTime() == 0 ? System.currentTimeMillis() : mXmPlayRecord.getEndTime();
        params.put("endedAt", String.valueOf(endTime));

        // Whole seconds between start and end. For example, start 1,000,000 and end 1,095,500 give
        // 95. The same value is sent as both duration and listenedDuration; the duration set by
        // message 5 is not used here.
        long realDuration = getRealDuration(endTime);
        params.put("duration", String.valueOf(realDuration));
        params.put("listenedDuration", String.valueOf(realDuration));


        params.put("playSource", String.valueOf(mXmPlayRecord.getPlaySource()));
        params.put("breakSecond", String.valueOf(mXmPlayRecord.getBreakSecond()));
        // Direction is always sent as 0 by this uploader.
        params.put("direction", String.valueOf(0));
        params.put("nonce", String.valueOf(getNonce()));
        params.put("androidId", DeviceUtil.getAndroidId(MainApplication.getMyApplicationContext()));
        params.put("systemUserAgent", DeviceUtil.getSystemUserAgent());

        if (mXmPlayRecord.getPlayId() != null) {
            params.put("playId", mXmPlayRecord.getPlayId());
        }
        Logger.d("MixPlayStatisticsUploader", "MixPlayStatisticsUploader getParams " + mXmPlayRecord.getId() +
                " duration="+realDuration + ", startTime=" + mXmPlayRecord.getStartTime() +
                "endTime="+mXmPlayRecord.getEndTime() + ", breakSec="+mXmPlayRecord.getBreakSecond());

        addParams(params);

        return params;
    }

    private long getRealDuration(long endTime) {
        return (endTime - mXmPlayRecord.getStartTime()) / 1000;
    }


    @Override
    protected String getPostUrl() {
        return UrlConstants.getInstanse().getTrackStatisticsUrl();
    }

    @Override
    protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getTrackStatisticsUrlV2();
    }

    /**
     * Handled codes return true and do not reach the base class. Any other code goes to
     * super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 5: // 播放结束
                if (msg.obj != null && msg.obj instanceof Long) {
                    // The Long is narrowed to int, so values above Integer.MAX_VALUE wrap.
                    long duration = (Long) msg.obj;
                    mXmPlayRecord.setDuration((int) duration);
                }
                mXmPlayRecord.setEndTime(System.currentTimeMillis());
                return true;
            case 4: // 播放开始
                // A null or non-Long obj fails instanceof, so the current time becomes the start
                // time.
                if (msg.obj instanceof Long) {
                    long startPos = (Long) msg.obj;
                    mXmPlayRecord.setStartTime(startPos);
                } else
                    mXmPlayRecord.setStartTime(System.currentTimeMillis());
                return true;
            case 40: // 设置 ubt trace id
                // Anything but a String clears the trace id, so a stale id is not carried into the
                // next report.
                if (msg.obj != null && msg.obj instanceof String) {
                    mXmPlayRecord.setUbtTraceId((String) msg.obj);
                } else {
                    mXmPlayRecord.setUbtTraceId(null);
                }
                return true;
            case 41: // 设置 ubt prev trace id
                if (msg.obj != null && msg.obj instanceof String) {
                    mXmPlayRecord.setUbtPrevTraceId((String) msg.obj);
                } else {
                    mXmPlayRecord.setUbtPrevTraceId(null);
                }
                return true;
            default:
                return super.handleMessage(msg);

        }
    }

    /**
     * Converts the parameters into a PlayStatistic, preferring the offline play-resource cookie
     * when it is non-empty. It then reads the stored JSON list, appends the entry and writes the
     * whole list back. An empty stored string starts a one-item list. An OutOfMemoryError while
     * building the JSON drops this entry and leaves the stored list unchanged.
     */
    @Override
    protected void saveOfflineData(Map<String, String> params) {
        try {
            Object object = ToolUtil.map2Bean(params, PlayStatistic.class);
            if (object instanceof PlayStatistic) {
                if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getPlayOffLineXmPlayResourceCookie()))
                    ((PlayStatistic) object).setPlayResource(UserTrackCookie.getInstance().getPlayOffLineXmPlayResourceCookie());
                BaseSharedPreferencesUtil shareUtil = new BaseSharedPreferencesUtil(BaseApplication.getMyApplicationContext(), "off_line_play_statistic");
                String oldAllPlayStati = shareUtil.getString("off_line_play_statistic_upload");
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                if (TextUtils.isEmpty(oldAllPlayStati)) {
                    try {
                        List<PlayStatistic> sList = new ArrayList<>();
                        sList.add((PlayStatistic) object);
                        Type type = new TypeToken<List<PlayStatistic>>() {
                        }.getType();
                        shareUtil.saveString("off_line_play_statistic_upload", gson.toJson(sList, type));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Type type = new TypeToken<List<PlayStatistic>>() {
                        }.getType();
                        List<PlayStatistic> all = gson.fromJson(oldAllPlayStati, type);
                        // A parsed list that is empty is replaced by a new list holding just this
                        // entry.
                        if (!ToolUtil.isEmptyCollects(all)) {
                            all.add((PlayStatistic) object);
                        } else {
                            all = new ArrayList<>();
                            all.add((PlayStatistic) object);
                        }
                        shareUtil.saveString("off_line_play_statistic_upload", gson.toJson(all, type));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        Log.e("hbtest", "onSuccess: " + result);
    }

    @Override
    public void onError(int httpCode, String message) {
        super.onError(httpCode, message);
        Log.e("hbtest", "onError: code " + httpCode + " message " + message);
    }

    @Override
    protected boolean isStatisticsUploader() {
        return true;
    }
}
