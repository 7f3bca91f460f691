/*
 * Counts playback failures per URL within a rolling 24-hour window and drops the records once one
 * URL, or all URLs together, fail too often. onPlayError stores each failure time, prunes old ones
 * and applies both limits, and failCount reads the stored count for a URL. failCountWithSameUrl
 * keeps a separate streak of consecutive calls and shares no state with the per-URL map.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放错误收集器
 */
public class VideoPlayErrorCollector {
    private static final String MODULE = "video_play_error_times_1";
    private static final String MODULE_SINGLE = "video_play_error_times_single";
    private static final long MAX_INTERVAL_TIME = 1000 * 60 * 60 * 24; // 单位毫秒
    private static VideoPlayErrorCollector sCollector;

    private static int sMaxTotalFailedSize = 10; // 多个url错误总次数阈值，达到此次数会清空记录
    private static int sMaxSingleUrlFailedCount = 4;// 单个url错误次数阈值，达到此次数会移除该url的记录

    private String mLastFailUrl;
    private int mTotalFailSize = 0;// url错误总数量
    /**
     * Each list holds failure times in call order, so its oldest entry comes first; mTotalFailSize
     * is kept equal to the sum of all list sizes.
     */
    private Map<String, List<Long>> mFailMap = new ArrayMap<>(); // 单个播放错误保存，每个播放地址

    private int mLastFailCount = 0;


    private VideoPlayErrorCollector() {
    }

    public static VideoPlayErrorCollector getInstance() {
        if (sCollector == null) {
            synchronized (VideoPlayErrorCollector.class) {
                if (sCollector == null) {
                    sCollector = new VideoPlayErrorCollector();
                }
            }
        }
        return sCollector;
    }

    /**
     * A null URL resets the streak to 0, a URL different from the previous one starts it at 1, and
     * a repeat adds 1; e.g. A, A, B, B, B returns 1, 2, 1, 2, 3.
     */
    public int failCountWithSameUrl(String url) {
        if (url == null) {
            mLastFailCount = 0;
        } else if (mLastFailUrl == null || !url.equals(mLastFailUrl)) {
            mLastFailCount = 1;
        } else {
            mLastFailCount++;
        }
        mLastFailUrl = url;
        return mLastFailCount;
    }

    public void onPlayError(String url) {
        Logger.d("zimotag", "VideoPlayErrorCollector onPlayError: " + url);
        if (TextUtils.isEmpty(url)) return;
        long now = System.currentTimeMillis();
        List<Long> failList = mFailMap.get(url);
        if (failList == null) {
            failList = new ArrayList<>();
            mFailMap.put(url, failList);
        }
        failList.add(now);
        mTotalFailSize += 1;

        Logger.d("zimotag", "VideoPlayErrorCollector onPlayError mTotalFailSize: " + mTotalFailSize);
        for (List<Long> valuesList : mFailMap.values()) {
            // Removes times more than 86,400,000 ms (24 hours) away from now from the front of
            // every list; lists left empty stay in the map with size 0.
            while (valuesList != null && valuesList.size() > 0 && Math.abs(valuesList.get(0) - now) > MAX_INTERVAL_TIME) {
                valuesList.remove(0);
                mTotalFailSize -= 1;
            }
        }

        List<Long> list = mFailMap.get(url);
        // With a limit of 4, the fourth failure of one URL inside the window removes that URL, so
        // no URL keeps more than three entries once this method returns; its size is subtracted so
        // the total still matches the map.
        if (list != null && list.size() >= sMaxSingleUrlFailedCount) {
            //单个地址出错次数达到阈值，移除该地址的记录
            onSingleUrlExceedMaxFailedSize(url);
            mFailMap.remove(url);
            mTotalFailSize = mTotalFailSize - list.size();
            Logger.d("zimotag", "VideoPlayErrorCollector onPlayError exceed sMaxSingleUrlFailedCount " + sMaxSingleUrlFailedCount + ", remove");
        }

        //错误总次数达到阈值，清空所有记录
        if (mTotalFailSize >= sMaxTotalFailedSize) {
            onErrorExceedMaxFailedSize();
            mFailMap.clear();
            mTotalFailSize = 0;
            Logger.d("zimotag", "VideoPlayErrorCollector onPlayError exceed max failed count, mTotal");
        }
    }

    /**
     * Returns the stored size without pruning, so entries older than 24 hours still count until
     * the next onPlayError call.
     */
    public int failCount(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return 0;
        List<Long> list = mFailMap.get(playUrl);
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public int getMaxSingleUrlFailedCount() {
        return sMaxSingleUrlFailedCount;
    }

    private void onSingleUrlExceedMaxFailedSize(String url) {
    }

    private void onErrorExceedMaxFailedSize() {
    }

}
