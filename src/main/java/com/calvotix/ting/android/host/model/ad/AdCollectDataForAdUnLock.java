/*
 * Tracking record for ads watched to unlock content. It adds SDK type, DSP position id, ad index,
 * unlock count, uid and display time to AdCollectData. All added values are Strings, so numbers
 * such as showTimeMs 20 travel as text, and null means not set.
 */
package com.calvotix.ting.android.host.model.ad;

public class AdCollectDataForAdUnLock extends AdCollectData {

    //0广点通1顺丰2穿山甲3趣头条4快手5oppo6新广告sdk
    private String sdkType;
    /**
     * dspPositionId : 88044102
     * 上报所需的id，当sdkType是3时，该参数就是adId
     */
    private String dspPositionId;

    /**
     * adNum : 1
     * 当前第几个广告
     */
    private String adNum;

    /**
     * unlockTimes : 1
     * 当前已经解锁了多"块"，新逻辑是ttsIds.length
     */
    private String unlockTimes;

    /**
     * uid is held as a String with no format check.
     */
    private String uid;
    /**
     * showTimeMs : 20
     * 展示时间，单位是毫秒
     */
    private String showTimeMs;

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

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    /**
     * unlockTimes is text; when it comes from a list length, the caller converts it, so three ids
     * become "3".
     */
    public String getUnlockTimes() {
        return unlockTimes;
    }

    public void setUnlockTimes(String unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * showTimeMs is in milliseconds, so a caller converting from seconds multiplies by 1000: 2
     * seconds becomes "2000".
     */
    public String getShowTimeMs() {
        return showTimeMs;
    }

    public void setShowTimeMs(String showTimeMs) {
        this.showTimeMs = showTimeMs;
    }
}
