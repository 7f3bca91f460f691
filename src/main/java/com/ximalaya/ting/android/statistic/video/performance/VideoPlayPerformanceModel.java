/*
 * Holds the timings and context of one video playback start and turns them into a JSON string for
 * logging. Callers fill the public fields directly. toJsonString copies every field except
 * startPlayTime under a key of the same name, then adds the host parsed from playUrl.
 */
package com.ximalaya.ting.android.statistic.video.performance;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayPerformanceModel {

    /** 标示播放类型 0：流播放，1：缓存播放*/
    public int playType;

    /** 播放的url地址*/
    public String playUrl;

    /** 第一帧时间毫秒级*/
    public long firstFrameTime;

    /** Android播放的播放器类型 2：mediaPlayer 播放，3：exoPlayer 播放*/
    public int androidPlayerType;

    /** 点击播放的时间，用于统计 openVideoTime    createPlayerTime    firstFrameTime */
    public long startPlayTime;

    /** 声音id*/
    public long trackId;

    /** 是否免费*/
    public Boolean isFree;

    /** 是否已经缓存*/
    public Boolean isCached;

    /** 开始打开视频时间 毫秒级 */
    public long openVideoTime;

    /** 创建player时间 毫秒级 */
    public long createPlayerTime;

    /**
     * JSONException can only come from the plain puts. isFree and isCached are boxed, and org.json
     * drops a key whose value is null, so an unset one is simply absent from the output.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("playType", playType);
        jsonObject.put("playUrl", playUrl);
        jsonObject.put("firstFrameTime", firstFrameTime);
        jsonObject.put("androidPlayerType", androidPlayerType);
        jsonObject.put("trackId", trackId);
        jsonObject.put("isFree", isFree);
        jsonObject.put("isCached", isCached);
        jsonObject.put("openVideoTime", openVideoTime);
        jsonObject.put("createPlayerTime", createPlayerTime);
        // Host extraction has its own try so that any exception here, such as from a null playUrl,
        // is printed and the JSON is still returned without a host key.
        try {
            jsonObject.put("host", Uri.parse(playUrl).getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
