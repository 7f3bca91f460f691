/*
 * Collects statistics for one uploaded block and turns them into a JSON string for reporting.
 * parseResponse fills the response fields from a ResponseInfo, and progress, timing and block
 * position are set through setters. getMapData then writes everything out as string values, adding
 * the network class and location read at that moment through ObjectUploadManager.
 */
package com.ximalaya.ting.android.upload.model.stat;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.http.ResponseInfo;
import com.ximalaya.ting.android.upload.utils.AndroidNetwork;

import org.json.JSONObject;

public class MakeBlockStat {

    private long uploaded; //已上传的大小
    private long blockSize; //数据块大小
    private long uploadAt;//当前系统时间戳 ms
    private long uploadCost;//本block上传耗时 ms
    private int retryCount;//客户端重试次数
    private String net;
    private String location;
    private int responseRet;
    private int responseHttpStatus;
    private String responseMsg;
    private String sdk;
    private long uid;
    private String reason;
    /**
     * Gson reads and writes this field under the name block-num, the same key getMapData uses;
     * blockCount below works the same way with block-count.
     */
    @SerializedName("block-num")
    private int blockIndex;
    @SerializedName("block-count")
    private int blockCount;
    private String token;


    /**
     * A null info yields a stat with default values (zeros and null strings) rather than null, so
     * the result can always take further setters. The reason and token are copied as they are and
     * may be null.
     */
    public static MakeBlockStat parseResponse(ResponseInfo info) {
        MakeBlockStat state = new MakeBlockStat();
        if (info == null) {
            return state;
        }
        state.setResponseHttpStatus(info.statusCode);
        state.setResponseRet(info.ret);
        state.setReason(info.error);
        state.setToken(info.upToken);
        state.setRetryCount(info.retryCount);
        state.setBlockSize(info.blockSize);
        return state;
    }

    /**
     * Every value is stored as a string through + "", so a blockSize of 1024 becomes "1024" and a
     * null reason or token becomes the text null.
     */
    public String getMapData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uploaded", getUploaded() + "");
            jsonObject.put("blockSize", getBlockSize() + "");
            jsonObject.put("uploadAt", getUploadAt() + "");
            jsonObject.put("uploadCost", getUploadCost() + "");
            jsonObject.put("retryCount", getRetryCount() + "");
            // net is added only when a context is set, and it is looked up live rather than taken
            // from the net field.
            if(ObjectUploadManager.mContext != null){
                jsonObject.put("net", AndroidNetwork.getNetworkClass(ObjectUploadManager.mContext) + "");
            }

            // location is added only when a location fetcher is configured and returns non-empty
            // text; otherwise the key is absent.
            if(ObjectUploadManager.getConfiguration()!=null&&ObjectUploadManager.getConfiguration().mLocationFetcher!=null){
                String location = ObjectUploadManager.getConfiguration().mLocationFetcher.getLocation();
                if(!TextUtils.isEmpty(location)){
                    jsonObject.put("location", location+"");
                }
            }

            jsonObject.put("responseRet", getResponseRet() + "");
            jsonObject.put("responseHttpStatus", getResponseHttpStatus() + "");
            // sdk is always the literal android, not the value of the sdk field.
            jsonObject.put("sdk","android");
            jsonObject.put("reason",getReason()+"");
            jsonObject.put("block-count",getBlockCount()+"");
            jsonObject.put("token",getToken()+"");
            jsonObject.put("block-num",getBlockIndex()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public long getUploaded() {
        return uploaded;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }

    public long getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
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

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

}
