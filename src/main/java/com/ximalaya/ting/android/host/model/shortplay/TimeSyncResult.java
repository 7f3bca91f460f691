/*
 * A Gson-filled reply to a short-play time sync request, with a success flag, balance, duration,
 * failure code, a retry flag and a toast message, each mapped from the JSON key of the same name.
 */
package com.ximalaya.ting.android.host.model.shortplay;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.data.model.NoProguard;

public class TimeSyncResult implements NoProguard {

    @SerializedName("success")
    public boolean success;

    @SerializedName("balance")
    public int balance;

    @SerializedName("duration")
    public int duration;

    @SerializedName("failCode")
    public int failCode;

    @SerializedName("retry")
    public boolean retry;

    @SerializedName("toast")
    public String toast;
}
