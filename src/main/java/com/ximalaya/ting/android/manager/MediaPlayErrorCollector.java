/*
 * Counts playback failures per URL within a rolling 24-hour window and reports through the
 * DataSourceInterceptor when one URL, or all URLs together, fail too often. Each onPlayError
 * records a timestamp and expires old ones. It then checks the single-URL threshold before the
 * total one, resetting whichever counters it reports on. The thresholds are static and are
 * overwritten from interceptor config each time an instance is built, so the latest instance's
 * config applies to all instances.
 */
package com.ximalaya.ting.android.manager;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.exoplayer.datasource.DataSourceInterceptor;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaPlayErrorCollector {

    private static final String MODULE = "play_error_times_1";
    private static final String MODULE_SINGLE = "play_error_times_single";
    private static final long MAX_INTERVAL_TIME = 86400000L; //24h内错误数统计

    private static int sMaxTotalFailedSize = 10;//总失败次数
    private static int sMaxSingleUrlFailedCount = 4;//同一个音频url失败次数

    /**
     * Sum of the timestamps held across all lists, kept in step with every add, expiry and
     * removal.
     */
    private int mTotalFailSize = 0;
    private Map<String, List<Long>> mFailMap;
    private final DataSourceInterceptor mDataSourceInterceptor;


    public MediaPlayErrorCollector(DataSourceInterceptor dataSourceInterceptor) {
        mFailMap = new ArrayMap<>();
        mDataSourceInterceptor = dataSourceInterceptor;

        if (mDataSourceInterceptor != null) {
            sMaxTotalFailedSize = mDataSourceInterceptor.getIntConfig("exo_max_total_play_failed_count", sMaxTotalFailedSize);
            sMaxSingleUrlFailedCount = mDataSourceInterceptor.getIntConfig("exo_max_single_url_failed_count", sMaxSingleUrlFailedCount);
        }
    }

    public void onPlayError(String url) {
        Logger.d("zimotag", "MediaPlayErrorCollector onPlayError: " + url);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        long now = System.currentTimeMillis();

        List<Long> failList = mFailMap.get(url);
        if (failList == null) {
            failList = new ArrayList<>();
            mFailMap.put(url, failList);
        }

        failList.add(now);
        mTotalFailSize++;
        Logger.d("zimotag", "MediaPlayErrorCollector onPlayError mTotalFailSize: " + mTotalFailSize);

        //移除超过24时的错误
        for (List<Long> longs : mFailMap.values()) {
            while (longs != null && longs.size() > 0) {
                if (Math.abs(longs.get(0) - now) > MAX_INTERVAL_TIME) {
                    longs.remove(0);
                    mTotalFailSize--;
                } else {
                    break;
                }
            }
        }

        //单个url超过阈值
        List<Long> longs = mFailMap.get(url);
        // Example with defaults: the fourth failure of one URL within 24 h reports that URL,
        // forgets its 4 timestamps and cuts the total by 4.
        if (longs != null && longs.size() >= sMaxSingleUrlFailedCount) {
            onSingleUrlExceedMaxFailedSize(url);

            mFailMap.remove(url);
            mTotalFailSize -= longs.size();

            Logger.d("zimotag", "MediaPlayErrorCollector onPlayError exceed sMaxSingleUrlFailedCount "
                    + sMaxSingleUrlFailedCount + ", remove");
        }

        //超过最大错误次数
        if (mTotalFailSize >= sMaxTotalFailedSize) {
            onErrorExceedMaxFailedSize();
            mFailMap.clear();

            mTotalFailSize = 0;
            Logger.d("zimotag", "MediaPlayErrorCollector onPlayError exceed max failed count, mTotal");
        }
    }

    /**
     * Counts the held timestamps, which may include ones older than 24 h until the next
     * onPlayError expires them.
     */
    public int failCount(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        List<Long> longs = mFailMap.get(url);
        if (longs == null) {
            return 0;
        }

        return longs.size();
    }

    public int getMaxSingleUrlFailedCount() {
        return sMaxSingleUrlFailedCount;
    }

    private void onErrorExceedMaxFailedSize() {
        if (mDataSourceInterceptor != null) {
            mDataSourceInterceptor.uploadInfo(MODULE, "error");
            Logger.d("zimotag", "MediaPlayErrorCollector onErrorExceedMaxFailedSize: ");
        }
    }

    private void onSingleUrlExceedMaxFailedSize(String url) {
        if (mDataSourceInterceptor != null) {
            mDataSourceInterceptor.uploadInfo(MODULE_SINGLE, url);
            Logger.d("zimotag", "MediaPlayErrorCollector onSingleUrlExceedMaxFailedSize: ");
        }
    }
}
