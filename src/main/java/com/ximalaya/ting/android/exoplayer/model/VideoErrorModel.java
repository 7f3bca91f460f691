/*
 * Mutable snapshot of a video playback failure, filled in by the caller and turned into one flat
 * JSON string by toJson. It covers the renderer state, playback position, the cause and root-cause
 * exceptions, the HTTP response and codec details. The constructor records the network type when
 * the object is created. Unlike the nested layout used for audio errors, networkType is written as
 * a top-level key beside the other fields.
 */
package com.ximalaya.ting.android.exoplayer.model;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.NetworkType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoErrorModel{
    public long contentId;
    public String url;
    public String host;
    public String path;
    public boolean fixed;
    public int failCount;
    public long timestampMs;
    public int failType;

    /**
     * 失败时当前渲染string的格式
     */
    public String rendererFormat;
    public int rendererFormatSupport;
    public String rendererName;
    public int playState;
    public long curPos;
    public String causeName;
    public String message;
    public String trace;
    public String rootCauseName;
    public String rootMessage;
    public String rootTrace;
    public int sourceExceptionType;
    /**
     * sourceExceptionDataSpec 当前播放抛出异常对应的播放URL
     */
    public String sourceExceptionDataSpec;
    /**
     * 请求返回responseCode
     */
    public int responseCode;
    /**
     * 请求返回信息responseMessage
     */
    public String responseMessage;
    /**
     * 编码器返回的诊断信息。
     */
    public String diagnosticInfo;
    /**
     * 编码器返回error code
     */
    public int codecErrCode;

    public String actionCode;

    public CommonInfo commonInfo = new CommonInfo();

    /**
     * Falls back to "none" when the lookup returns null, so the constructor always leaves a
     * non-null networkType.
     */
    public VideoErrorModel(Context context) {
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(context);
        if (type != null) {
            commonInfo.networkType = type.name();
        } else {
            commonInfo.networkType = "none";
        }
    }

    public static class CommonInfo {
        public String networkType;
    }

    /**
     * Every field goes into one flat object. org.json leaves out keys whose value is null, so
     * unset strings do not appear, while numeric and boolean fields always do, including zero or
     * false. If a put throws JSONException, filling stops at that key, but the keys already added
     * are still returned as text.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("networkType", commonInfo.networkType);
            obj.put("contentId", contentId);
            obj.put("url", url);
            obj.put("host", host);
            obj.put("path", path);
            obj.put("fixed", fixed);
            obj.put("failCount", failCount);
            obj.put("timestampMs", timestampMs);
            obj.put("failType", failType);
            obj.put("rendererFormat", rendererFormat);
            obj.put("rendererFormatSupport", rendererFormatSupport);
            obj.put("rendererName", rendererName);
            obj.put("playState", playState);
            obj.put("curPos", curPos);
            obj.put("causeName", causeName);
            obj.put("message", message);
            obj.put("trace", trace);
            obj.put("rootCauseName", rootCauseName);
            obj.put("rootMessage", rootMessage);
            obj.put("rootTrace", rootTrace);
            obj.put("sourceExceptionType", sourceExceptionType);
            obj.put("sourceExceptionDataSpec", sourceExceptionDataSpec);
            obj.put("responseCode", responseCode);
            obj.put("responseMessage", responseMessage);
            obj.put("diagnosticInfo", diagnosticInfo);
            obj.put("codecErrCode", codecErrCode);
            obj.put("actionCode", actionCode);
        } catch (JSONException e) {
        }
        return obj.toString();
    }
}
