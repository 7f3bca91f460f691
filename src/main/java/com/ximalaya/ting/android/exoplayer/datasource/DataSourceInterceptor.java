/*
 * Defines the hooks a host supplies to the player's data sources: it runs the HTTP request for a
 * byte range, answers keyed config lookups, reports state and receives diagnostics. The key
 * constants below are the names passed to getStringConfig, getBooleanConfig and getIntConfig, and
 * each of those getters takes a fallback default. The transfer and FLV callbacks are default
 * no-ops, so an implementation overrides only the ones it needs. The remaining abstract methods
 * must all be provided.
 */
package com.ximalaya.ting.android.exoplayer.datasource;

import android.net.Uri;

import java.io.IOException;

import okhttp3.Response;

/**
 * 用于player播放mediaSource的请求
 */

public interface DataSourceInterceptor {

    /**
     * Member-less annotation types nested in the interface; they carry no values.
     */
    @interface ConfigBooleanType{}

    @interface ConfigIntType{}

    @interface ConfigStringType{}
    String USE_HISOUND_SDK_VOLUME_GAIN = "use_hisound_sdk_volume_gain";
    String COMPATIBLE_SDK_GAIN = "hisound_sdk_gain_compatible";

    String COLLECT_EXO_THREAD_TRACE = "collect_exo_thread_trace";
    String UPLOAD_EXO_SOCKET_TIME_OUT = "upload_exo_socket_time_out";

    String USE_NEW_CACHE_EVICTOR="exo_use_cache_evictor";
    String MAX_LIVE_VIDEO_REBUF_TIME = "exo_live_video_rebuffer_max";
    String MIN_LIVE_VIDEO_REBUF_TIME = "exo_live_video_rebuffer_min";
    String MAX_REBUF_NETSPEED_LIMIT = "exo_live_video_rebuffer_speed_max";
    String MIN_REBUF_NETSPEED_LIMIT = "exo_live_video_rebuffer_speed_min";
    String COUNT_REBUF_STEP_COUNT = "exo_live_video_rebuffer_step_count";

    String SOUND_EFFECT_RESET_PIPELINE = "hisound_reset_pipeline_for_change_tempo";
    String SOUND_EFFECT_RESET_PIPELINE_FOR_QUEUE_END = "hisound_reset_pipeline_for_queue_end";
    String OPEN_SOUND_EFFECT_CONFIG = "open_sound_effect_config";
    String OPEN_COLLECT_INFO="open_exo_collect_play_info";
    String COLLECT_INFO_INTERVAL_SECOND="exo_collect_info_interval";

    String CHECK_LOCK_THREAD_EXO = "exo_check_lock_thread";

    String LIVE_VIDEO_REBUF_AUTO_CLEAR_INTERVAL = "exo_live_video_rebuffer_auto_clear_interval_s";
    String LIVE_VIDEO_REBUF_PLAN_INDEX = "exo_live_video_rebuffer_plan_index";
    String SWITCH_LIVE_REBUF_AUTO_CLEAR = "exo_live_video_rebuffer_auto_clear_open";

    String OPEN_TOGGLE_FOR_BehindLiveWindowException = "exo_open_toggle_for_behind_live_window_exception";
    String MAX_RETRY_COUNT_FOR_BehindLiveWindowException = "exo_max_retry_count_for_behind_live_window_exception";

    String MAX_LOADABLE_COUNT = "exo_max_loadable_count";
    String MAX_SINGLE_URL_FAILED_COUNT ="exo_max_single_url_failed_count";
    String MAX_TOTAL_FAILED_COUNT = "exo_max_total_play_failed_count";

    String VIVID_FILE_PART = "exo_vivid_file_part";

    String CAN_USE_VIVID_FILE = "exo_can_use_vivid_file";
    String CACHE_SIZE_SOLUTION = "exo_cache_size_solution";


    void exitPlayer();

    String getBluetoothState();

    /**
     * DataSource初始化

     */
    default void onTransferInitializing(Uri uri) {

    }

    /**
     * 数据传输开始

     */
    default void onTransferStart(Uri uri) {

    }

    /**
     * 读取到flv文件头的时间

     */
    default void onStartReadFlvHeader() {

    }

    /**
     * 读取到flv文件头结束

     */
    default void onReadFlvHeaderFinished() {

    }

    /**
     * 读取到flv scriptTag开始

     */
    default void onStartReadFlvScriptTag() {

    }

    /**
     * 读取到flv scriptTag结束

     */
    default void onReadFlvScriptTagFinished(int scriptTagSize, int keySize, double duration, double filesize) {

    }

    /**
     * 读取到flv audiodata的时间

     */
    default void onStartReadAudioHeader() {

    }

    /**
     * 读取到flv audio data结束

     */
    default void onReadAudioHeaderFinished() {

    }

    /**
     * 读取到flv videodata开始
     */
    default void onStartReadFlvVideoTag(int index){

    }
    /**
     * 读取到flv videodata结束
     */
    default void onReadFlvVideoTagFinished(int index){

    }

    /**
     * Each getter takes a default that the implementation may return when it has no value for the
     * key; DefaultDataSourceInterceptor always returns it.
     */
    String getStringConfig(String key, String defaultValue);
    boolean getBooleanConfig(String key, boolean defaultValue);
    int getIntConfig(String key, int defaultValue);

    /**
     * XMHttpDataSource.open calls this with rangeHeader null when reading the whole resource from
     * offset 0. Otherwise the header looks like "bytes=100-", or "bytes=100-199" for position 100
     * and length 100. allowGzip mirrors DataSpec.FLAG_ALLOW_GZIP and archiveId is the source's
     * dataId. The returned Response must carry a body, because open asserts the body is non-null
     * before reading it.
     */
    Response getResponse(String rangeHeader, boolean allowGzip, Uri uri, long archiveId) throws IOException;

    boolean openDumpInfo();

    String getCacheDir();

    /**
     * The two extension-decoder switches are independent booleans; the default implementation
     * enables both.
     */
    boolean useFlacExtensionDecoder();

    boolean useFfmpegExtensionDecoder();

    boolean deleteFilesAfterDecodeFail();

    void uploadInfo(String title, String content);

    void flvDataOutput(int flag, byte[] data);

    boolean retryPlayAfterFail();

    String getUserAgent();
}
