/*
 * Reward-video tracking record that extends BaseAdCollectData directly, so it has none of
 * AdCollectData's fields and adds only obType, sdkType and dspPositionId.
 */
package com.calvotix.ting.android.host.model.ad;

/**
 * 激励视频广告数据
 */
public class AdCollectDataRewardVideo extends BaseAdCollectData {
    /**
     * （1、激励视频操作®传 obType:3）
     */
    private String obType;
    /**
     * ⼴点通：0；快⼿：3
     */
    private String sdkType;
    /**
     * 上报所需的id
     */
    private String dspPositionId;

    /**
     * All three values are Strings with no validation; null means the value was never set.
     */
    public String getObType() {
        return obType;
    }

    public void setObType(String obType) {
        this.obType = obType;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getDspPositionId() {
        return dspPositionId;
    }

    public void setDspPositionId(String dspPositionId) {
        this.dspPositionId = dspPositionId;
    }
}
