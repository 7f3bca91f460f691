/*
 * Mutable record of one playback error that callers fill field by field and then serialize to JSON
 * for reporting. The constructor captures the current network type once into commonInfo.
 * toJsonObject flattens the top-level fields and nests the two optional exception models and
 * commonInfo as sub-objects. toJsonString then turns that object into text.
 */
package com.ximalaya.ting.android.exoplayer.model;

import android.content.Context;

import com.ximalaya.ting.android.util.SdkPcdnUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;

import org.json.JSONObject;

public class PlayErrorSavedModel {
    public String playUrl;
    public String host;
    public String errorTime;
    public long errorMs;
    public boolean deleteSuccess;
    public String urlType;
    public String sampleRate;
    public String causeName;
    public String rootCauseName;
    public String renderName;
    public int playState;
    public String errorMsg;
    public String module;
    public ExceptionModel exceptionModel;
    public LocalExceptionModel localExceptionModel;
    /**
     * Created eagerly so the constructor can write networkType into it without a null check.
     */
    public CommonInfo commonInfo = new CommonInfo();

    /**
     * Stores the name of the network type enum constant, or "none" when the lookup returns null.
     */
    public PlayErrorSavedModel(Context context) {
        NetworkType.NetWorkType type = NetworkType.getNetWorkType(context);
        if (type != null) {
            commonInfo.networkType = type.name();
        } else {
            commonInfo.networkType = "none";
        }
    }

    /**
     * Details of a source or network exception, written under the "exceptionModel" key when set.
     */
    public static class ExceptionModel {
        public String message;
        public String type;
        public int responseCode;
        public String responseMessage;
        public String detail;
        public String uri;
        public String host;
    }

    /**
     * Player-side error codes and where the error came from, written under the
     * "localExceptionModel" key when set.
     */
    public static class LocalExceptionModel {
        public int what;
        public int extra;
        public String cause;
        public boolean isFromServiceError;
        public String mRequestError;
        public int mPlayerType;
    }

    public static class CommonInfo {
        public String networkType;
    }

    public JSONObject toJsonObject() {
        try {
            JSONObject object = new JSONObject();
            // org.json drops a key whose value is null, so String fields that were never set are
            // left out of the output.
            object.put("playUrl", playUrl);
            // Both "playUrl" and "sdkPcdnUrl" carry the same playUrl value, and "sdkPcdn" holds
            // the flag SdkPcdnUtil derives from it.
            object.put("sdkPcdnUrl", playUrl);
            object.put("sdkPcdn", SdkPcdnUtil.isFromSdkPcdn(playUrl));
            object.put("host", host);
            object.put("errorTime", errorTime);
            object.put("errorMs", errorMs);
            object.put("deleteSuccess", deleteSuccess);
            object.put("urlType", urlType);
            //采样率
            object.put("sampleRate", sampleRate);
            //原因
            object.put("causeName", causeName);
            //根原因
            object.put("rootCauseName", rootCauseName);
            object.put("renderName", renderName);
            object.put("playState", playState);
            object.put("module", module);
            object.put("errorMsg", errorMsg);

            // Each nested object is added only when its model is non-null, so a missing model
            // produces no key at all rather than an empty object.
            if (exceptionModel != null) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("message", exceptionModel.message);
                itemObj.put("type", exceptionModel.type);
                itemObj.put("responseCode", exceptionModel.responseCode);
                itemObj.put("responseMessage", exceptionModel.responseMessage);
                itemObj.put("detail", exceptionModel.detail);
                itemObj.put("uri", exceptionModel.uri);
                itemObj.put("host", exceptionModel.host);
                object.put("exceptionModel", itemObj);
            }

            if (localExceptionModel != null) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("what", localExceptionModel.what);
                itemObj.put("extra", localExceptionModel.extra);
                itemObj.put("cause", localExceptionModel.cause);
                itemObj.put("isFromServiceError", localExceptionModel.isFromServiceError);
                itemObj.put("mRequestError", localExceptionModel.mRequestError);
                itemObj.put("mPlayerType", localExceptionModel.mPlayerType);
                object.put("localExceptionModel", itemObj);
            }

            if (commonInfo != null) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("networkType", commonInfo.networkType);
                object.put("commonInfo", itemObj);
            }

            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If toJsonObject returns null, calling toString throws; that exception is caught, and the
     * empty string set on the first line is returned instead.
     */
    public String toJsonString() {
        String string = "";
        try {
            JSONObject jsonObject = toJsonObject();
            string = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

}
