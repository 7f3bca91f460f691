/*
 * Defines what the play components use to drive an uploader: send integer event codes with a
 * payload through onEvent, queue runnables, trigger upload, and read or set the type, play id and
 * track id. The event codes run from 0 to 44 with no code 36.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import java.util.Map;

public interface IXmPlayStatisticUploader {

    int EVENT_ON_FULL_SCREEN_PLAY = 0;

    int EVENT_ON_PLAY_BACK_PROGRESS = 1;

    int EVENT_ON_BLOCK = 2;

    int EVENT_DO_UPLOAD = 3;

    int EVENT_ON_START_PLAY = 4;

    int EVENT_ON_END_PLAY = 5;

    int EVENT_SET_START_SECOND = 6;

    int EVENT_SET_BREAK_SECOND = 7;

    int EVENT_SET_DURATION_SEC = 8;

    int EVENT_SET_PLAY_TYPE = 9;

    int EVENT_SET_PLAY_SOURCE = 10;

    int EVENT_SET_PLAY_URL = 11;

    int EVENT_SET_START_TIME = 12;

    int EVENT_SET_LOADING_TIME = 13;

    int EVENT_ADD_BLOCK_DURATION = 14;

    int EVENT_ADD_SCREEN_OFF_DURATION = 15;

    /**
     * BasePlayStatisticsUploader has no case for codes 16, 30, 34, 40, 41 and 42, so they reach
     * its default branch.
     */
    int EVENT_SET_DUB_SHOW_MODEL = 16;

    int EVENT_SET_PROGRAM_ID = 17;

    int EVENT_SET_PROGRAM_SCHEDULE_ID = 18;

    int EVENT_SET_END_TIME = 19;

    int EVENT_SET_CLIENT_TRAFFIC = 20;

    int EVENT_SET_REC_SRC = 21;

    int EVENT_SET_REC_TRACK = 22;

    int EVENT_SET_CONNECT_TYPE = 23;

    int EVENT_SET_CONNECT_DEVICE = 24;

    int EVENT_SET_CONNECT_DEVICE_NAME = 25;

    int EVENT_SET_XM_UPLOAD_PLAY_RESOURCE = 26;

    int EVENT_SET_TID = 27;

    int EVENT_ADD_SWITCH_IN_SEC = 28;

    int EVENT_ADD_SWITCH_OUT_SEC = 29;

    int EVENT_ADD_PARAMS = 30;

    /** 设置主观有效收听时长 */
    int EVENT_SET_SHOW_DURATION_SEC = 31;
    /** 设置自然收听时长 */
    int EVENT_SET_NATURE_DURATION_SEC = 32;
    /** 设置当前页面版式 */
    int EVENT_SET_SHOW_TYPE = 33;
    /** 设置推荐页版式 */
    int EVENT_SET_FEED_DUB_SHOW_MODEL = 34;
    /** 累计暂停时长 */
    int EVENT_ADD_PAUSED_TIME = 35;
    //下一步操作
    int EVENT_NEXT_TYPE = 37;

    int EVENT_IS_CLOSE_SCREEN = 38;
    //音质
    int EVENT_PLAY_TONE_QUALITY = 39;
    //UBTID
    int EVENT_UBT_TRACE_ID = 40;
    int EVENT_UBT_PREVTRACE_ID = 41;
    int EVENT_UBT_SOURCE = 42;
    int EVENT_SET_PLAY_ID = 43;
    int EVENT_SET_VAGUE_DURATION = 44;

    /**
     * The extra must have the boxed type that the handler checks for each code, e.g. an Integer
     * for EVENT_SET_START_SECOND or a Long for EVENT_SET_START_TIME; any other type is ignored.
     */
    void onEvent(int event, Object extra);

    void postRunnable(Runnable runnable);

    void upload();

    void setEventListener(IUploaderEventListener listener);

    Map<String, String> getParams();

    void setUploaderType(int uploaderType);

    void setPlayId(String playId);

    int getUploaderType();

    void release();

    String getTrackId();
}
