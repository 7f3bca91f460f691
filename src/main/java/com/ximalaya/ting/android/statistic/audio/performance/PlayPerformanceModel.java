/*
 * Holds the timings and flags gathered while one track starts playing, and turns them into the
 * JSON string that is logged as the play-performance record. Stage methods elsewhere fill the
 * start timestamps and the durations taken from them. toJsonString writes only the durations,
 * flags and identifiers, not the raw start timestamps.
 */
package com.ximalaya.ting.android.statistic.audio.performance;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专门为xmPlay模块性能统计所服务
 */
public class PlayPerformanceModel {
    public long trackId;
    public int playType;
    /**
     * Default cache setting; a new model created for playback gets this overwritten with the cache
     * manager's current solution.
     */
    public int cacheSizeSolution = 512;
    public long startTime;
    public long totalTime;
    public long adRequestStartTime;
    public long adRequestTime;
    public long adShowStartTime;
    public long trackInfoRequestTime;
    public long soundAdShowTime;
    public long baseInfoRequestStartTime;
    public long baseInfoReqeustTime;
    public long safeChainRequestStartTime;
    public long safeChainRequestTime;
    public long cdnRequestStartTime;
    public long cdnRequestTime;
    public boolean hasAdCache;
    public boolean hasSoundCache;
    public boolean hasStatisticOver;
    // 0代表没有获取TrackInfoManager去获取数据 1代表TrackInfoManager获取了基本数据 2代表只获取了安全链 3代表为1的基础上进一步获取了安全链
    public int trackInfoGetType = 0;
    public boolean isFree;
    public long adRequestParamsCreateTime;
    public long afterRequestParamsBeginRequestTime;
    public long adRequestApiBackTime;
    public String playUrl;
    public int adType;
    public boolean sdkPcdn;
    public String sdkPcdnUrl;

    /**
     * Builds a fresh JSONObject on every call; the model itself is left unchanged. Some keys come
     * from PlayStatisticConstant and others are literals. baseInfoReqeustTime and
     * safeChainRequestTime are not written here; they reach the record only through
     * trackInfoRequestTime.
     */
    public String toJsonString() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("totalTime", totalTime);
        object.put(PlayStatisticConstant.AD_REQUEST_TIME, adRequestTime);
        object.put(PlayStatisticConstant.SOUND_AD_SHOW_TIME, soundAdShowTime);
        object.put(PlayStatisticConstant.TRACK_INFO_REQUEST_TIME, trackInfoRequestTime);
        // The CDN request duration is reported under the firstFrameTime key.
        object.put(PlayStatisticConstant.FIRST_FRAME_TIME, cdnRequestTime);
        object.put(PlayStatisticConstant.HAS_AD_CACHE, hasAdCache);
        object.put(PlayStatisticConstant.HAS_SOUND_CACHE, hasSoundCache);
        object.put("trackInfoGetType", trackInfoGetType);
        object.put(PlayStatisticConstant.TRACK_ID, trackId);
        object.put("playType", playType);
        object.put("isFree", isFree);
        object.put("adRequestParamsCreateTime", adRequestParamsCreateTime);
        object.put("adRequestApiBackTime", adRequestApiBackTime);
        object.put("adType", adType);
        // With org.json, putting a null value removes the key, so a null playUrl or sdkPcdnUrl
        // leaves that key out of the JSON.
        object.put("playUrl", playUrl);
        object.put("sdkPcdn", sdkPcdn);
        object.put("sdkPcdnUrl", sdkPcdnUrl);
        object.put("cacheSizeSolution", cacheSizeSolution);

        // The host is extracted separately so that a playUrl Android's Uri cannot parse only drops
        // the host key and does not stop the rest of the record from being returned.
        try {
            String host = Uri.parse(playUrl).getHost();
            object.put("host", host);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }
}
