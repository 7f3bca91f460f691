/*
 * Extends the ad-collect record with tap coordinates, a record type, failure display style, failed
 * ad id and a loading status. It has no logic, only getters and setters over primitive fields,
 * which default to 0 when never set.
 */
package com.ximalaya.ting.android.host.model.ad;

import com.google.gson.annotations.SerializedName;

public class ADCollectDataForWelcome extends AdCollectData {
    /**
     * Float coordinates, stored exactly as the caller passes them, with no scaling.
     */
    private float x;
    private float y;
    /**
     * 记录类型
     */
    private int recordType;
    /**
     * 失败展示形式
     */
    private int failedShowStyle;
    /**
     * 失败的广告id
     */
    private int failedAdId;

    /**
     * Gson reads and writes this under the snake_case key "loading_giant_status". The other fields
     * use their own names.
     */
    @SerializedName("loading_giant_status")
    private int loadingGiantStatus;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getFailedShowStyle() {
        return failedShowStyle;
    }

    public void setFailedShowStyle(int failedShowStyle) {
        this.failedShowStyle = failedShowStyle;
    }

    public int getFailedAdId() {
        return failedAdId;
    }

    public void setFailedAdId(int failedAdId) {
        this.failedAdId = failedAdId;
    }

    public int getLoadingGiantStatus() {
        return loadingGiantStatus;
    }

    public void setLoadingGiantStatus(int loadingGiantStatus) {
        this.loadingGiantStatus = loadingGiantStatus;
    }
}
