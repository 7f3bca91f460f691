/*
 * Holds device setting values that are sent with play errors, using only get and set methods with
 * no derived logic. Four of the six values are ints rather than booleans, so values other than 0
 * and 1 can be stored and nothing here maps them to a meaning. Unset fields stay 0 or false.
 */
package com.ximalaya.ting.android.opensdk.model;



/** The device settings that affect background play (battery saving, whitelists...), sent with play errors. */
public class SystemSettingModel {

    /**
     * An int, not a boolean, and no setter range-checks it, so the caller's encoding is kept as
     * given.
     */
    private int inWhiteLists;
    private int isSystemOta;
    private boolean isXiaomiIgnoreMusicFocusReq;
    private boolean isXiaomiSoundAssistKey;
    private int keepConnectInSleepMode;
    private int powerSaveMode;

    public SystemSettingModel() {
    }

    public int getInWhiteLists() {
        return inWhiteLists;
    }

    public void setInWhiteLists(int inWhiteLists) {
        this.inWhiteLists = inWhiteLists;
    }

    /**
     * This int flag keeps the is prefix inside a get name, getIsSystemOta, while the two boolean
     * flags below use is-style getters.
     */
    public int getIsSystemOta() {
        return isSystemOta;
    }

    public void setIsSystemOta(int isSystemOta) {
        this.isSystemOta = isSystemOta;
    }

    public boolean isXiaomiIgnoreMusicFocusReq() {
        return isXiaomiIgnoreMusicFocusReq;
    }

    public void setXiaomiIgnoreMusicFocusReq(boolean isXiaomiIgnoreMusicFocusReq) {
        this.isXiaomiIgnoreMusicFocusReq = isXiaomiIgnoreMusicFocusReq;
    }

    public boolean isXiaomiSoundAssistKey() {
        return isXiaomiSoundAssistKey;
    }

    public void setXiaomiSoundAssistKey(boolean isXiaomiSoundAssistKey) {
        this.isXiaomiSoundAssistKey = isXiaomiSoundAssistKey;
    }

    public int getKeepConnectInSleepMode() {
        return keepConnectInSleepMode;
    }

    public void setKeepConnectInSleepMode(int keepConnectInSleepMode) {
        this.keepConnectInSleepMode = keepConnectInSleepMode;
    }

    public int getPowerSaveMode() {
        return powerSaveMode;
    }

    public void setPowerSaveMode(int powerSaveMode) {
        this.powerSaveMode = powerSaveMode;
    }
}
