/*
 * Extends the base ad collect payload with fields about one launch attempt: a call status, the
 * package name, the dpliveTimes value, a network status and an error text, all stored and read
 * through plain accessors.
 */
package com.ximalaya.ting.android.host.model.ad;

public class DpAdCollectData extends BaseAdCollectData{
    //1 表示拉起成功  0 表示拉起失败
    private int dpCallStatus;
    private String packageName;
    private long dpliveTimes;
    private int netStatus;
    private String statusErrorMsg;

    public int getDpCallStatus() {
        return dpCallStatus;
    }

    public void setDpCallStatus(int dpCallStatus) {
        this.dpCallStatus = dpCallStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getDpliveTimes() {
        return dpliveTimes;
    }

    public void setDpliveTimes(long dpliveTimes) {
        this.dpliveTimes = dpliveTimes;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }

    public String getStatusErrorMsg() {
        return statusErrorMsg;
    }

    public void setStatusErrorMsg(String statusErrorMsg) {
        this.statusErrorMsg = statusErrorMsg;
    }
}
