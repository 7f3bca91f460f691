/*
 * Pairs an integer activity type with its abstract activity payload object.
 */
package com.ximalaya.ting.android.host.imchat.model;

import com.google.gson.annotations.SerializedName;

public class ActivitiesModel {
    @SerializedName("activeType")
    public int activeType;

    public BaseActiveModel activeInfo;
}
