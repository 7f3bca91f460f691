/*
 * Pairs a track id with whether that track was played.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.annotations.SerializedName;

public class TrackPlayedModel {
    @SerializedName("isPlayed")
    public boolean isPlayed;
    @SerializedName("trackId")
    public long trackId;
}
