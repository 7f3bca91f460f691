/*
 * Reports push receipt and click events. uploadPushReceive builds parameters from a PushStat and,
 * depending on the upload type, passes them as an xlog through XmPushManager, sends a signed GET
 * to the receive endpoint, or does both. The click uploads build or copy parameters and add a
 * signature from XmPushManager.genSignature, then pushClick posts them as JSON with the device
 * token. pushReceive and pushClick run OkHttp calls synchronously on the calling thread and parse
 * the body as JSON, and an upload succeeds when its "ret" field equals 0.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.xmpushservice.internal.XmPushUrlConstants;
import com.ximalaya.ting.android.xmpushservice.model.PushStat;
import com.ximalaya.ting.android.xmpushservice.model.UploadType;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * {@link DefaultPushStateUploader}
 * <p>
 * 默认的推送状态上报器，主要上报点分为两类：点击上报和到达上报
 * ---------------------------------------------------------------------------------
 * 点击上报参数说明:
 * msgId	消息 id
 * provider	消息提供商
 * recSrc	推荐来源
 * recTrack	推荐 Track
 * url	点击消息 url
 * createTime	客户端点击时间
 * signature	签名
 * 到达上报参数说明:
 * msgId	消息 id
 * provider	消息提供商
 * recSrc	推荐来源
 * recTrack	推荐 Track
 * createTime	客户端收到时间
 * signature	签名
 */
public class DefaultPushStateUploader implements IPushStatUploader {

    /**
     * The type and sub-type under which receipt parameters are passed to XmPushManager.uploadXlog.
     */
    public static final String UPLOAD_TYPE = "pnsReceive";
    public static final String UPLOAD_SUB_TYPE = "xlog_pns_receive";

    private static final String TAG = "DefaultPushStateUploader";
    private final Context mContext;

    /**
     * Changeable through setUploadType and read on each uploadPushReceive; the one-argument
     * constructor sets it to XLOG.
     */
    private UploadType mUploadType;

    public DefaultPushStateUploader(Context context) {
        this(context, UploadType.XLOG);
    }

    public DefaultPushStateUploader(Context context, UploadType uploadType) {
        mContext = context;
        mUploadType = uploadType;
    }

    public void setUploadType(UploadType uploadType) {
        mUploadType = uploadType;
    }

    /**
     * msgId            消息 id
     * provider         消息提供商
     * recSrc           推荐来源
     * recTrack         推荐 Track
     * createTime       客户端收到时间
     *
     * @return 是否上报成功
     */
    @Override
    public boolean uploadPushReceive(PushStat pushStat) {
        Map<String, String> params = new HashMap<>();
        // Guarded so that a failure reading the package name only leaves bundleId out.
        try {
            params.put("bundleId", mContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("msgId", pushStat.msgId);
        params.put("provider", pushStat.provider);
        // Missing recSrc and recTrack become empty strings here, whereas the click upload omits
        // them.
        params.put("recSrc", pushStat.recSrc == null ? "" : pushStat.recSrc);
        params.put("recTrack", pushStat.recTrack == null ? "" : pushStat.recTrack);
        params.put("createTime", String.valueOf(pushStat.createTime));
        params.put("versionName", PushUtil.getVersionName(mContext) + "");
        params.put("versionCode", PushUtil.getVersionCode(mContext) + "");

        boolean success = true;
        // XLOG sends only the xlog, HTTP only the HTTP request, and a type that is neither sends
        // both. With XLOG alone the method returns true, because success starts true and the xlog
        // call is not checked.
        boolean requestXlogFail = mUploadType != UploadType.HTTP;
        boolean requestDomainFail = mUploadType != UploadType.XLOG;

        if (requestXlogFail) {
            // The xlog payload is the Gson JSON of the parameters before the signature is added,
            // so it carries no signature.
            XmPushManager.getInstance().uploadXlog(UPLOAD_TYPE, UPLOAD_SUB_TYPE, XmPushManager.getGson().toJson(params));
        }
        if (requestDomainFail) {
            // The signature is computed over the parameters before its own key is inserted, and
            // the signed map then becomes the query string.
            params.put("signature", XmPushManager.getInstance().genSignature(mContext, params));
            JSONObject jsonObject = pushReceive(params);
            // A null result from any network or JSON failure counts as failure; otherwise ret must
            // be 0, and a missing ret defaults to -1.
            if (jsonObject == null) {
                return false;
            }
            success = jsonObject.optInt("ret", -1) == 0;
        }

        return success;
    }

    /**
     * msgId	    消息 id
     * provider	    消息提供商
     * recSrc	    推荐来源
     * recTrack	    推荐 Track
     * url	        点击消息 url
     * createTime	客户端点击时间
     * signature	签名
     *
     * @return 是否上报成功
     */
    @Override
    public boolean uploadPushClick(PushStat pushStat) {
        // Empty recSrc, recTrack and url are left out, so the signature covers only the fields
        // present.
        Map<String, String> params = new ArrayMap<>();
        params.put("msgId", pushStat.msgId);
        params.put("provider", pushStat.provider);
        if (!TextUtils.isEmpty(pushStat.recSrc)) {
            params.put("recSrc", pushStat.recSrc);
        }
        if (!TextUtils.isEmpty(pushStat.recTrack)) {
            params.put("recTrack", pushStat.recTrack);
        }
        if (!TextUtils.isEmpty(pushStat.url)) {
            params.put("url", pushStat.url);
        }
        params.put("createTime", String.valueOf(pushStat.createTime));
        // Signed before pushClick adds deviceId, so deviceId is sent but not covered by the
        // signature.
        params.put("signature", XmPushManager.getInstance().genSignature(mContext, params));
        try {
            JSONObject jsonObject = pushClick(params);
            // When pushClick returns null, optInt throws NullPointerException, which the catch
            // turns into false.
            return jsonObject.optInt("ret", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean uploadPushClickWithParams(Map<String, String> params) {
        if (params == null) {
            return false;
        }
        // Copying keeps the caller's map free of the signature and deviceId that this method and
        // pushClick insert.
        Map<String, String> map = new ArrayMap<>();
        map.putAll(params);
        map.put("signature", XmPushManager.getInstance().genSignature(mContext, map));
        try {
            JSONObject jsonObject = pushClick(map);
            return jsonObject.optInt("ret", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public JSONObject pushReceive(Map<String, String> data) {

        String url = XmPushUrlConstants.pushReceive(XmPushManager.getInstance().getEnvType());
        // The data map is encoded into the URL query, and the request uses OkHttp's default GET.
        url = XmPushUrlConstants.getUrlWithParams(url, data);
        Request.Builder builder = new Request.Builder().url(url);
        if (XmPushManager.getInstance().getPushParamsSupplier() != null) {
            builder = XmPushManager.getInstance().getPushParamsSupplier().addCommonHeader(builder, url);
        }
        Request request = builder.build();

        String responseStr = null;

        try {
            Call call = XmPushManager.getInstance().getHTTPClient().newCall(request);
            // execute blocks until the response arrives; any exception, including a body that is
            // not JSON, is printed and yields null.
            Response response = call.execute();
            responseStr = response.body().string();
            return new JSONObject(responseStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject pushClick(Map<String, String> data) {
        String url = XmPushUrlConstants.pushClick(XmPushManager.getInstance().getEnvType());
        // Mutates the passed map; deviceId is added only when the manager has a non-null device
        // token.
        if (data != null && XmPushManager.getInstance().getDeviceToken() != null) {
            data.put("deviceId", XmPushManager.getInstance().getDeviceToken());
        }
        // Unlike pushReceive, the map is sent as a JSON body rather than as query parameters.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), XmPushManager.getGson().toJson(data));
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (XmPushManager.getInstance().getPushParamsSupplier() != null) {
            builder = XmPushManager.getInstance().getPushParamsSupplier().addCommonHeader(builder, url);
        } else {
            Logger.d(TAG, "pushClick: mPushParamsSupplier == null");
        }
        Request request = builder.build();

        String responseStr = null;

        try {
            Call call = XmPushManager.getInstance().getHTTPClient().newCall(request);
            Response response = call.execute();
            responseStr = response.body().string();
            return new JSONObject(responseStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
