/*
 * Adds to AdCollectData the fields of an ad unlock: sdk type, dsp position id, ad count, unlock
 * count, uid and show time, each stored as a string and set through its own setter.
 */
package com.ximalaya.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AdCollectDataForAdUnLock extends AdCollectData {
    private String sdkType;
    private String dspPositionId;
    /**
     * adNum, unlockTimes, uid and showTimeMs hold numbers as strings, so callers convert before
     * setting; an unset field stays null.
     */
    private String adNum;
    private String unlockTimes;
    private String uid;
    private String showTimeMs;

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setDspPositionId(String dspPositionId) {
        this.dspPositionId = dspPositionId;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public void setUnlockTimes(String unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setShowTimeMs(String showTimeMs) {
        this.showTimeMs = showTimeMs;
    }
}
