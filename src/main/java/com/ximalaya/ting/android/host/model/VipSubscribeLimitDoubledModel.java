/*
 * Holds display strings and two ints. The ints come from the capitalized JSON keys
 * Maximum_Subscription and Trigger_value, while the unannotated fields use their own names under
 * Gson.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.annotations.SerializedName;

public class VipSubscribeLimitDoubledModel {
    public String backgroundDay1;
    public String backgroundNight2;
    public String button;
    public String button_toast;
    public String introduce1;
    public String introduce2;
    public String introduce3;
    @SerializedName("Maximum_Subscription")
    public int maximumSubscription;
    @SerializedName("Trigger_value")
    public int triggerValue;
}
