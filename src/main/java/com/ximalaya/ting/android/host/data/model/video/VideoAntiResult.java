/*
 * Parses a video anti-leech response into public fields and offers two static helpers that work on
 * the parsed result. The first copies authorization, sample duration and, when present, realUrl
 * onto a Track. The second turns fileId, ep, duration, apiVersion and domain into a play URL
 * through CommonRequestM.getAntiLeechUrl and then appends its own query parameters. get returns
 * null on any JSON error. Both helpers accept a null result: the first then does nothing and the
 * second returns an empty string.
 */
package com.ximalaya.ting.android.host.data.model.video;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAntiResult {
    public long albumId;
    public long trackId;
    public long uid;
    public String title;
    public String domain;
    public long totalLength;
    /**
     * 试听时长，取 sampleDuration，缺失时取 sample_duration
     */
    public long sampleDuration;
    /**
     * 试听长度
     */
    public long sampleLength;
    public boolean isAuthorized;
    public String apiVersion;
    public String realUrl;
    public long seed;
    public String fileId;
    public String buyKey;
    public int duration;
    public String ep;
    public ArrayList<VideoResolution> resolutions;

    public static VideoAntiResult get(String jsonString){
        try {
            JSONObject object = new JSONObject(jsonString);
            VideoAntiResult result = new VideoAntiResult();
            result.albumId = object.optLong("albumId");
            result.trackId = object.optLong("trackId");
            result.uid = object.optLong("uid");
            result.title = object.optString("title");
            result.domain = object.optString("domain");
            result.totalLength = object.optLong("totalLength");
            result.sampleDuration = object.optLong("sampleDuration");
            // optLong yields 0 for a missing key, so a zero or negative value falls back to the
            // snake_case key. For example, {"sampleDuration":0,"sample_duration":30} gives 30.
            if(result.sampleDuration <= 0){
                result.sampleDuration = object.optLong("sample_duration");
            }
            result.sampleLength = object.optLong("sampleLength");
            result.isAuthorized = object.optBoolean("isAuthorized");
            result.apiVersion = object.optString("apiVersion");
            result.seed = object.optLong("seed");

            result.fileId = object.optString("fileId");
            result.buyKey = object.optString("buyKey");
            result.duration = object.optInt("duration");
            result.ep = object.optString("ep");
            // After a successful parse, resolutions is a non-null list, empty when the array is
            // absent or empty.
            result.resolutions = new ArrayList<VideoResolution>();
            JSONArray array = object.optJSONArray("resolutions");
            if(array != null && array.length() > 0){
                for(int i=0;i<array.length();i++){
                    String json = array.optString(i);
                    // Each element is re-read from its string form. An element that is not a JSON
                    // object throws JSONException, which discards the whole result so get returns
                    // null.
                    if(!TextUtils.isEmpty(json)){
                        JSONObject o = new JSONObject(json);
                        int size = o.optInt("size");
                        int width = o.optInt("width");
                        int height = o.optInt("height");
                        VideoResolution r = new VideoResolution();
                        r.size = size;
                        r.width = width;
                        r.height = height;
                        result.resolutions.add(r);
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void updateVideoTrackParamsByAntiResult(Track track, VideoAntiResult antiResult) {
        if(antiResult == null) return;

        if (track != null) {
            track.setAuthorized(antiResult.isAuthorized);
        }

        if (track != null) {
            // Narrowed to int, so a long sample duration above Integer.MAX_VALUE wraps around.
            track.setSampleDuration((int) antiResult.sampleDuration);
        }

        // 更新视频当前有源地址
        if (track != null && antiResult.realUrl != null) {
            track.setVideoDownloadUrl(antiResult.realUrl);
        }
    }

    /**
     * 根据外链实体得到拼装参数后的视频地址
     */
    public static String getVideoRealUrl(VideoAntiResult antiResult) {
        if(antiResult == null) return "";

        String fileId = antiResult.fileId;
        String ep = antiResult.ep;
        String duration = String.valueOf(antiResult.duration);
        String api_version = antiResult.apiVersion;
        String totalLength = String.valueOf(antiResult.totalLength);

        Map<String, String> params = new HashMap<>();
        // 请求的文件id
        params.put("file_id", fileId);
        // 外链中返回的 ep 字段
        params.put("ep", ep);
        //播放时长定位
        params.put("duration", duration);
        params.put("api_version", api_version);
        params.put("domain", antiResult.domain);

        // The anti-leech helper builds the base URL from these params; domain is passed through
        // from the response unchanged.
        String url = CommonRequestM.getAntiLeechUrl(params);

        StringBuilder sb = new StringBuilder(url);
        // totalLength is appended only when the returned URL contains "preview". For example,
        // totalLength 5000 gives ...&totalLength=5000&is_charge=true, while any other URL gets
        // only &is_charge=true.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(totalLength) && url.contains("preview")) {
            sb.append("&totalLength=").append(totalLength);
        }


        // is_charge参数总是加到地址中
        sb.append("&").append("is_charge").append("=true");

        return sb.toString();
    }
}
