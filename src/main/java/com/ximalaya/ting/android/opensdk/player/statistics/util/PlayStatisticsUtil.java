/*
 * Holds one process-wide statistics callback in a static field, so that play code can report
 * events through whatever implementation was last installed. The nested interface covers start,
 * stop, heartbeat, completion, valid play and process start, and each event passes a
 * PlayStatisticsRecord. Stop and heartbeat also pass the play time added since the last report.
 */
package com.ximalaya.ting.android.opensdk.player.statistics.util;

import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord;

public class PlayStatisticsUtil {

    /**
     * Null until setStatisticsCallback is called. A later call replaces the earlier callback.
     */
    private static IStatisticsCallback statisticsCallback;

    public static IStatisticsCallback getStatisticsCallback() {
        return statisticsCallback;
    }

    public static void setStatisticsCallback(IStatisticsCallback statisticsCallback) {
        PlayStatisticsUtil.statisticsCallback = statisticsCallback;
    }

    public interface IStatisticsCallback {

        void startPlay(String from, PlayStatisticsRecord playStatisticsRecord);

        void stopPlay(String from, PlayStatisticsRecord statisticsRecord, long addPlayTime);

        void heartBeat(String from, PlayStatisticsRecord statisticsRecord, long addPlayTime);

        void completePlay(PlayStatisticsRecord playStatisticsRecord);

        void validPlay(PlayStatisticsRecord statisticsRecord);

        void processStarted(String from, PlayStatisticsRecord statisticsRecord, long playedTime);

        boolean isBetaVersion();
        
        void clearUploadTime();
    }
}
