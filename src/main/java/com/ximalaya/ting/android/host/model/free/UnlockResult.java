/*
 * Plain public-field holder for an unlock outcome: success flag, messages, remaining times, new
 * base timestamp, expiry seconds and a near-end flag.
 */
package com.ximalaya.ting.android.host.model.free;

public class UnlockResult {
    public String activityMsg;
    public String errorMsg;
    public boolean success;
    public String unlockSuccessMsg;
    public long localNewBaseTimeStamp;
    public int remainTimes;
    //剩余时间
    public long localNewPermissionExpireSecond;
    public boolean isNearEnd;
}
