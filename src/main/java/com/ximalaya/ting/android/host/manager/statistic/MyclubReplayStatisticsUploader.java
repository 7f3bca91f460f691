/*
 * Uploads play statistics for a MyClub replay item, built either from a Track, which supplies only
 * the id, or from an existing XmPlayRecord that replaces the inherited one. Both paths zero the
 * session id. getParams then flattens the record's times, durations and break second together with
 * one nonce, and isStatisticsUploader marks this as a statistics upload rather than a count
 * upload.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashMap;
import java.util.Map;

public class MyclubReplayStatisticsUploader extends BasePlayStatisticsUploaderInMain {

    MyclubReplayStatisticsUploader(Looper looper, Track track) {
        super(looper);
        mXmPlayRecord.setId(track.getDataId());
        mXmPlayRecord.setSessionId(0);
    }

    MyclubReplayStatisticsUploader(Looper looper, XmPlayRecord record) {
        super(looper);
        // The passed record itself becomes the uploader's record, so the session-id reset on the
        // next line also changes the caller's object.
        mXmPlayRecord = record;
        mXmPlayRecord.setSessionId(0);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("itemId", String.valueOf(mXmPlayRecord.getId()));
        stringStringMap.put("bizType", "1");
        stringStringMap.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));
        // A zero end time is replaced by the current clock, so endedAt is never sent as 0; with
        // start 1000 and end 0, endedAt is the time at which params are built.
        if (mXmPlayRecord.getEndTime() == 0) {
            stringStringMap.put("endedAt", String.valueOf(System.currentTimeMillis()));
        } else {
            stringStringMap.put("endedAt", String.valueOf(mXmPlayRecord.getEndTime()));
        }
        stringStringMap.put("duration", String.valueOf(mXmPlayRecord.getDuration()));
        stringStringMap.put("listenedDuration", String.valueOf(mXmPlayRecord.getListenedDuration()));
        stringStringMap.put("breakSecond", String.valueOf(mXmPlayRecord.getBreakSecond()));
        stringStringMap.put("nonce", mNonceQueue.poll());

        return stringStringMap;
    }

    @Override
    protected String getPostUrl() {
        return UrlConstants.getInstanse().getMyclubReplayStatisticsUrl();
    }

    @Override
    protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getMyclubReplayStatisticsUrl();
    }

    @Override
    protected boolean isStatisticsUploader() {
        return true;
    }
}
