/*
 * Uploads one file for an app in two phases: upload() POSTs a JSON description of the file and
 * app, built by buildParams, to the token URL, reads a token and server address from the reply,
 * then passes the file to FileUploader with them. run() wraps that sequence and turns the
 * UploadResult into a call on the optional listener. The token and serverIp fields are set in the
 * first phase and read in the second, and each upload() call overwrites them.
 */
package com.ximalaya.ting.android.watchdog.upload;

import android.text.TextUtils;

import com.ximalaya.ting.android.watchdog.AppInfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadTask implements Runnable {

    private OkHttpClient client;
    private File file;
    private UploadResultListener listener;
    private String token;
    private String uploadKey;
    private String serverIp;
    private AppInfo appInfo;

    private static final String lockName = "xm_apm_lock";

    public UploadTask(OkHttpClient client, File file, AppInfo info, String uploadKey) {
        this.client = client;
        this.file = file;
        this.appInfo = info;
        this.uploadKey = uploadKey;
    }

    /**
     * Returns an empty string when file or info is null; otherwise a JSON object with file size,
     * block count, session id and a nested configRequestV2 object of app and device fields.
     */
    private String buildParams(File file, AppInfo info) {
        if (file == null || info == null) {
            return "";
        }
        final long fileSize = file.length();
        //10 * 1024 * 50
        long blockCount = (fileSize + (10 * 1024 * 50)) / (10 * 1024 * 50);
        JSONObject json = new JSONObject();
        try {
            json.put("fileSize", fileSize);
            json.put("blockCount", blockCount);
            json.put("sessionId", info.sessionId);
            JSONObject child = new JSONObject();
            child.put("appId", info.appId);
            child.put("channel", info.channel);
            child.put("os", info.os);
            child.put("version", info.version);
            child.put("carrierOperator", info.carrierOperator);
            child.put("deviceId", info.deviceId);
            child.put("deviceName", info.deviceName);
            child.put("deviceType", info.deviceType);
            child.put("manufacturer", info.manufacturer);
            child.put("networkMode", info.networkMode);
            // uid is sent only when positive, so a zero or negative uid leaves the key out.
            if (info.uid > 0l) {
                child.put("uid", info.uid);
            }
            child.put("nsup", info.nsup);
            json.put("configRequestV2", child);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Failures that reach a return come back as an UploadResult with success false and a message,
     * and the file upload starts only after both a token and a server address are obtained.
     */
    private UploadResult upload() {
        if (file == null || !file.exists()) {
            return new UploadResult(false, "file not exist!");
        }
        if (client == null)
            client = new OkHttpClient();
        if (appInfo == null)
            return new UploadResult(false, "apm config is null");

        Request.Builder builder = new Request.Builder();
        builder.url(UploadConfig.getTokenUrl());
        builder.header("uploadKey", uploadKey);
        builder.post(RequestBody.create(MediaType.get("application/json"), buildParams(file, appInfo)));

        try {
            Response response = client.newCall(builder.build()).execute();
            if (response == null)
                return new UploadResult(false, "obtain token fail!");
            String responseStr = response.body().string();
            if (TextUtils.isEmpty(responseStr))
                return new UploadResult(false, "obtain token response empty!");
            JSONObject jsonObject = new JSONObject(responseStr);
            // A missing status or any status other than 200 ends the upload and reports the
            // reply's msg text.
            if (!jsonObject.has("status") || jsonObject.getInt("status") != 200) {
                String msg = jsonObject.optString("msg");
                return new UploadResult(false, "get token fail ret != 0 , msg : " + msg);
            } else {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                token = dataObject.getString("token");
                serverIp = dataObject.getString("mermaid_apm_upload_serverIp");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new UploadResult(false, "obtain token exception : " + e.getMessage());
        }

        // Either value may be empty even in a reply with status 200, and FileUploader would then
        // have no token or target.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(serverIp))
            return new UploadResult(false, "token or serverIp is empty");

        try {
            FileUploader uploader = new FileUploader(file, uploadKey);
            boolean upload = uploader.upload(client, token, serverIp);
            uploader.close();
            if (upload) {
                return new UploadResult(true, "");
            }
            return new UploadResult(false, "file upload failure!");
        } catch (Exception e) {
            e.printStackTrace();
            return new UploadResult(false, "upload file failure with exception , " + e.getMessage());
        }
    }

    public void setListener(UploadResultListener listener) {
        this.listener = listener;
    }

    /**
     * Exceptions from upload are logged and leave the result null, which the listener receives as
     * a generic "upload failure" error; without a listener the outcome is dropped.
     */
    @Override
    public void run() {
        UploadResult uploadResult = null;
        try {
            uploadResult = upload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener == null)
            return;
        if (uploadResult == null)
            listener.onError("upload failure");
        else if (!uploadResult.success)
            listener.onError(uploadResult.message);
        else
            listener.onSuccess();
    }

    /**
     * When set, it receives one callback per run.
     */
    public interface UploadResultListener {
        void onSuccess();

        void onError(String msg);
    }

    private class UploadResult {
        boolean success = false;
        String message = "";

        UploadResult(boolean success, String msg) {
            this.success = success;
            this.message = msg;
        }
    }

}
