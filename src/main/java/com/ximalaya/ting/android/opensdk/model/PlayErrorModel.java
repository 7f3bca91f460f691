/*
 * Holds the context of one play failure for the error statistics as private fields, each with a
 * plain get and set pair. No method reads, checks or derives one field from another, so callers
 * may fill it in any order, and whatever stays unset remains 0, false or null.
 */
package com.ximalaya.ting.android.opensdk.model;



/** A play failure as reported to the play error statistics. */
public class PlayErrorModel {

    private int appExitType;
    private String bluetoothJson;
    private String errorMsg;
    private boolean isInWhiteList;
    private int playErrorType;
    /**
     * Kept as text rather than a number, so no parsing or range check happens here; the setter
     * stores whatever string it is given.
     */
    private String processOomAdj;
    private int screenState;
    private String systemSettings;
    /**
     * A String rather than a long, so no clock or format is imposed here; the value is stored
     * exactly as the caller formatted it.
     */
    private String time;

    public PlayErrorModel() {
    }

    public int getAppExitType() {
        return appExitType;
    }

    public void setAppExitType(int appExitType) {
        this.appExitType = appExitType;
    }

    public String getBluetoothJson() {
        return bluetoothJson;
    }

    public void setBluetoothJson(String bluetoothJson) {
        this.bluetoothJson = bluetoothJson;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isInWhiteList() {
        return isInWhiteList;
    }

    public void setInWhiteList(boolean isInWhiteList) {
        this.isInWhiteList = isInWhiteList;
    }

    public int getPlayErrorType() {
        return playErrorType;
    }

    public void setPlayErrorType(int playErrorType) {
        this.playErrorType = playErrorType;
    }

    public String getProcessOomAdj() {
        return processOomAdj;
    }

    public void setProcessOomAdj(String processOomAdj) {
        this.processOomAdj = processOomAdj;
    }

    public int getScreenState() {
        return screenState;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    public String getSystemSettings() {
        return systemSettings;
    }

    public void setSystemSettings(String systemSettings) {
        this.systemSettings = systemSettings;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
