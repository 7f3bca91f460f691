/*
 * Tracking record for a launch-screen ad. It adds touch coordinates, the kind of recorded event,
 * failure details and a load status for a large interactive launch popup to AdCollectData. All
 * values are primitives, so any value not set reads as 0.
 */
package com.calvotix.ting.android.host.model.ad;

import com.google.gson.annotations.SerializedName;

public class ADCollectDataForWelcome extends AdCollectData {

    /**
     * 点击坐标(recordType=1、2、7） :
     */
    private float x;
    /**
     * 点击坐标(recordType=1、2、7）
     */
    private float y;

    /**
     * 记录点：1 点击  2 滑动 7 加载完成可互动 8 播放
     */
    private int recordType;

    /**
     * Plain ints, so an unset failure style or ad id reads as 0, not null.
     */
    private int failedShowStyle;
    private int failedAdId;
    /**
     * loadingGiantStatus : 1
     * 巨幅互动开机弹窗加载状态   1 加载完成  2 加载超时
     */
    @SerializedName("loading_giant_status")
    private int loadingGiantStatus;


    /**
     * x and y are only filled for the recordType values listed above; for other records they stay
     * 0.
     */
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

    /**
     * With Gson this value is written under loading_giant_status, while the other fields here keep
     * their Java names.
     */
    public int getLoadingGiantStatus() {
        return loadingGiantStatus;
    }

    public void setLoadingGiantStatus(int loadingGiantStatus) {
        this.loadingGiantStatus = loadingGiantStatus;
    }
}
