/*
 * Collects statistics for one whole-file upload and serializes them to a JSON string for
 * reporting. parseResponse copies the server result, retry count, and file name, extension and
 * size from a ResponseInfo. The offset, progress, timing and concurrency values are set through
 * setters. getJsonString then writes them as strings, together with the current network class and,
 * when available, a location.
 */
package com.ximalaya.ting.android.upload.model.stat;

import android.text.TextUtils;

import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.http.ResponseInfo;
import com.ximalaya.ting.android.upload.utils.AndroidNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeFileStat {

    private long offset;//断点位置 byte
    private long uploaded; //已上传的大小 byte
    private long fileSize; //文件大小 byte
    private long uploadAt;//当前系统时间戳 ms
    private long uploadCost;//本次文件上传耗时 ms
    private int retryCount;//客户端重试次数
    private String fileName;
    private String fileExt;
    private int conCurrent;
    private int strategyId;
    private String net;
    private String location;
    private int responseRet;
    private int responseHttpStatus;
    private String responseMsg;
    private String sdk;
    private long uid;
    private String reason;

    /**
     * A null info returns a stat with default values rather than null. Unlike MakeBlockStat, a
     * null or empty error is stored as an empty reason, so the JSON shows an empty string instead
     * of the text null.
     */
    public static MakeFileStat parseResponse(ResponseInfo info) {
        MakeFileStat state = new MakeFileStat();
        if (info == null) {
            return state;
        }
        state.setResponseHttpStatus(info.statusCode);
        state.setResponseRet(info.ret);
        state.setReason(TextUtils.isEmpty(info.error) ? "" : info.error);
        state.setRetryCount(info.retryCount);
        state.setFileSize(info.fileSize);
        state.setFileName(info.fileName);
        state.setFileExt(info.fileExt);
        return state;
    }

    /**
     * All values go in as strings, so a fileSize of 10240 becomes "10240" and a null fileName or
     * fileExt becomes the text null.
     */
    public String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uploaded", getUploaded() + "");
            jsonObject.put("offset", getOffset() + "");
            jsonObject.put("fileSize", getFileSize() + "");
            jsonObject.put("uploadAt", getUploadAt() + "");
            jsonObject.put("uploadCost", getUploadCost() + "");
            jsonObject.put("retryCount", getRetryCount() + "");
            // The network class is looked up at serialization time, not taken from the net field.
            jsonObject.put("net", AndroidNetwork.getNetworkClass(ObjectUploadManager.mContext) + "");
            jsonObject.put("responseRet", getResponseRet() + "");
            jsonObject.put("responseHttpStatus", getResponseHttpStatus() + "");
            // sdk is always the literal android, not the value of the sdk field.
            jsonObject.put("sdk","android");
            jsonObject.put("reason",getReason()+"");
            jsonObject.put("fileName",getFileName()+"");
            jsonObject.put("fileExt",getFileExt()+"");
            jsonObject.put("conCurrent",getConCurrent()+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Location gets its own try, so it is added even if an earlier put failed. It is left out
        // when no fetcher is configured or the fetcher returns empty text.
        if(ObjectUploadManager.getConfiguration()!=null&&ObjectUploadManager.getConfiguration().mLocationFetcher!=null){
            String location = ObjectUploadManager.getConfiguration().mLocationFetcher.getLocation();
            if(!TextUtils.isEmpty(location)){
                try {
                    jsonObject.put("location", location + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getUploaded() {
        return uploaded;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getUploadAt() {
        return uploadAt;
    }

    public void setUploadAt(long uploadAt) {
        this.uploadAt = uploadAt;
    }

    public long getUploadCost() {
        return uploadCost;
    }

    public void setUploadCost(long uploadCost) {
        this.uploadCost = uploadCost;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public int getConCurrent() {
        return conCurrent;
    }

    public void setConCurrent(int conCurrent) {
        this.conCurrent = conCurrent;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getResponseRet() {
        return responseRet;
    }

    public void setResponseRet(int responseRet) {
        this.responseRet = responseRet;
    }

    public int getResponseHttpStatus() {
        return responseHttpStatus;
    }

    public void setResponseHttpStatus(int responseHttpStatus) {
        this.responseHttpStatus = responseHttpStatus;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
