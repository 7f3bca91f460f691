/*
 * Uploads one file in two stages when run. First it posts a JSON description of the file and
 * device to a token endpoint and reads back a token, an upload key and a server address. It then
 * hands the file and those values to FileUploader. useUploadUrl chooses between a new-upload
 * request and a resume request that sends the existing upload key in a header. Every failure in
 * uploadFile becomes an UploadResult message rather than an exception, and run passes the outcome
 * to the listener set through setResultListener.
 */
package com.ximalaya.ting.android.apm.upload;

import android.text.TextUtils;

import com.ximalaya.ting.android.apm.data.ApmInitConfig;
import com.ximalaya.ting.android.apm.url.UploadUrls;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.LogUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadTask implements Runnable {

    private static final String TAG = "UploadTask";

    private File file;
    private String uploadKey;
    /**
     * When true, a fresh upload key is requested; when false, the upload resumes under uploadKey,
     * which the server must echo back unchanged.
     */
    private boolean useUploadUrl;
    private ApmInitConfig config;
    /**
     * May be passed as null; uploadFile then creates a default client and keeps it in this field.
     */
    private OkHttpClient httpClient;

    private UploadResultListener resultListener;

    private static final String lockTag = "xm_apm_lock";

    public UploadTask(OkHttpClient httpClient, String uploadKey, boolean useUploadUrl, File file, ApmInitConfig config) {
        this.httpClient = httpClient;
        this.file = file;
        this.config = config;
        this.uploadKey = uploadKey;
        this.useUploadUrl = useUploadUrl;
    }

    /**
     * Returns an empty string when file or config is null, so the token request is then posted
     * with an empty JSON body.
     */
    private String buildUploadParams(File file, ApmInitConfig config) {
        if (file == null || config == null) {
            return "";
        }
        long fileSize = file.length();
        // Worked example: a 200000-byte file gives (200000 + 131072) / 131072 = 2 blocks, and an
        // empty file gives 1.
        long blockCount = (fileSize + 131072L) / 131072L;

        JSONObject rootObject = new JSONObject();
        // A failing put is only printed, so any keys added before the failure are still sent in
        // the returned string.
        try {
            rootObject.put("fileSize", fileSize);
            rootObject.put("blockCount", blockCount);
            rootObject.put("sessionId", XmLogger.Control.getSessionId());

        JSONObject reqObj = new JSONObject();  //--common req
        reqObj.put("appId", config.appId);
        reqObj.put("channel", config.channel);
        reqObj.put("os", config.os);
        reqObj.put("version", config.version);
        reqObj.put("carrierOperator", config.carrierOperator);
        reqObj.put("deviceId", config.deviceId);
        reqObj.put("deviceName", config.deviceName);
        reqObj.put("deviceType", config.deviceType);
        reqObj.put("manufacturer", config.manufacturer);
        reqObj.put("networkMode", config.networkMode);
        // Only a positive uid is sent; for 0 or a negative uid the key is left out entirely.
        if (config.uid > 0) {
            reqObj.put("uid", config.uid);
        }
        reqObj.put("nsup", config.nsup);

        rootObject.put("configRequestV2", reqObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootObject.toString();
    }

    /**
     * run uses success to choose between onSuccess and onError, and message becomes the onError
     * text; it is empty on success.
     */
    private class UploadResult {
        boolean success;
        String message;

        UploadResult(boolean success, String reason) {
            this.success = success;
            this.message = reason;
        }
    }

    private UploadResult uploadFile() {
        if (file == null || !file.exists()) {
            return new UploadResult(false, "file not exist!");
        }
        if (null == httpClient) {
            httpClient = new OkHttpClient();
        }
        if (config == null) {
            return new UploadResult(false, "apm config is null");
        }

        String token;
        String serverIp;

        String responseUploadKey;

        Request.Builder tokenRequest = new Request.Builder();
        // A new upload needs no key, while a resume identifies the earlier upload through the
        // uploadKey header.
        if (useUploadUrl) {
            tokenRequest.url(UploadUrls.getNewUploadTokenUrl());
        } else {
            tokenRequest.url(UploadUrls.getResumeUploadTokenUrl());
            tokenRequest.header("uploadKey", uploadKey);
        }

        RequestBody jsonBody = RequestBody.create(MediaType.get("application/json"), buildUploadParams(file, config));
        tokenRequest.post(jsonBody);

        //get response : token and uploadKey
        try {
            // execute blocks the calling thread until the reply arrives. Network errors, bad JSON
            // and missing fields all land in the catch below as an "obtain token exception"
            // result.
            Response response = httpClient.newCall(tokenRequest.build()).execute();
            if (response != null) {
                String jsonStr = response.body().string();
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Success is decided by the JSON status field being 200; a missing or
                    // different status fails with the server's msg text.
                    if (jsonObject.has("status") && 200 == jsonObject.getInt("status")) {
                        JSONObject body = jsonObject.getJSONObject("data");
                        // getString throws when a key is absent, so each of these three fields is
                        // required before the upload can go on.
                        token = body.getString("token");
                        responseUploadKey = body.getString("uploadKey");
                        serverIp = body.getString("mermaid_apm_upload_serverIp");
                    } else {
                        String errorMsg = jsonObject.optString("msg");
                        return new UploadResult(false, "get token fail ret != 0 , msg : " + errorMsg);
                    }
                } else {
                    return new UploadResult(false, "obtain token response empty!");
                }
                LogUtil.info(TAG, "token obtained, mermaid_apm_upload_serverIp = " + serverIp);
            } else {
                return new UploadResult(false, "obtain token fail!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new UploadResult(false, "obtain token exception : " + e.getMessage());
        }

        // This catches fields that are present but empty, which getString accepts.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(responseUploadKey)) {
            return new UploadResult(false, "token or serverIp or responseUploadKey is empty");
        }

        // On a resume the server must return the same key that was sent; a mismatch stops the
        // upload before any file data goes out.
        if (!useUploadUrl && !responseUploadKey.equals(uploadKey)) {
            return new UploadResult(false, "uploadKey" + uploadKey + " != responseUploadKey " + responseUploadKey);
        }

        // The field now holds the key the server actually issued, which matters for a new upload
        // that started without one.
        uploadKey = responseUploadKey;

        boolean fileUploadSuccess;
        FileUploader fu;

        try {
            fu = new FileUploader(file, responseUploadKey);
            // close runs only when upload returns normally; if upload throws, the catch below
            // produces the failure result.
            fileUploadSuccess = fu.upload(httpClient, token, serverIp);
            fu.close();
            if (fileUploadSuccess) {
                return new UploadResult(true, "");
            } else {
                return new UploadResult(false, "file upload failure, error msg:" + fu.getErrorMessage() );
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new UploadResult(false, "upload file failure with exception , " + e.getMessage());
        }
    }

    /**
     * Must be set before run for the outcome to be delivered; otherwise run still uploads but
     * drops the result.
     */
    public void setResultListener(UploadResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        // result stays null only when uploadFile throws unexpectedly, and the listener then gets
        // the generic "upload failure" message.
        UploadResult result = null;
        try {
            result = uploadFile();
        } catch (Exception e ) {
            e.printStackTrace();
        }

        if (resultListener == null) {
            return;
        }
        if (result == null) {
            resultListener.onError("upload failure");
            return;
        }
        if (!result.success) {
            resultListener.onError(result.message);
        } else {
            resultListener.onSuccess();
        }
    }

    public interface UploadResultListener {
        void onSuccess();
        void onError(String msg);
    }
}
