/*
 * Creates play-statistics uploaders by type code and accepts a HandlerThread. The type codes 0 to
 * 23 mostly come in pairs, a play-count code and then a statistics code for each content kind.
 * newUploader takes a type code together with an untyped data argument.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.os.HandlerThread;

public interface IPlayStatisticsUploaderFactory {

    int UPLOADER_TYPE_TRACK_PLAY_COUNT = 0;
    int UPLOADER_TYPE_TRACK_PLAY_STATISTICS = 1;
    int UPLOADER_TYPE_RADIO_PLAY_COUNT = 2;
    int UPLOADER_TYPE_RADIO_PLAY_STATISTICS = 3;
    int UPLOADER_TYPE_ACTIVITY_PLAY_COUNT = 4;
    int UPLOADER_TYPE_ACTIVITY_PLAY_STATISTICS = 5;
    int UPLOADER_TYPE_DUB_SHOW_PLAY_COUNT = 6;
    int UPLOADER_TYPE_DUB_SHOW_PLAY_STATISTICS = 7;
    int UPLOADER_TYPE_VIDEO_PLAY_COUNT = 8;
    int UPLOADER_TYPE_VIDEO_PLAY_STATISTICS = 9;
    int UPLOADER_TYPE_LIVE_PLAY_COUNT = 10;
    int UPLOADER_TYPE_LIVE_PLAY_STATISTICS = 11;
    int UPLOADER_TYPE_CHAOS_VIDEO_PLAY_COUNT = 12;
    int UPLOADER_TYPE_CHAOS_VIDEO_PLAY_STATISTICS = 13;
    /**
     * Breaks the pairing: dubbing video has only a statistics code, and for sleep mode the
     * statistics code 15 comes before the count code 16.
     */
    int UPLOADER_TYPE_DUBBING_VIDEO_PLAY_STATISTICS = 14;
    int UPLOADER_TYPE_SLEEP_MODE_PLAY_STATISTICS =  15;
    int UPLOADER_TYPE_SLEEP_MODE_PLAY_COUNT = 16;
    int UPLOADER_TYPE_BGSOUND_PLAY_COUNT = 17;
    int UPLOADER_TYPE_BGSOUND_PLAY_STATISTICS =  18;
    int UPLOADER_TYPE_MYCLUB_REPLAY_PLAY_COUNT = 19;
    int UPLOADER_TYPE_MYCLUB_REPLAY_STATISTICS = 20;
    int UPLOADER_TYPE_PLAY_DOC_READ_STATISTICS = 21;
    int UPLOADER_TYPE_CONTENT_VIDEO_PLAY_COUNT = 22;
    int UPLOADER_TYPE_CONTENT_VIDEO_PLAY_STATISTICS = 23;

    IXmPlayStatisticUploader newUploader(int uploaderType, Object data);

    void setHandlerThread(HandlerThread handlerThread);
}
