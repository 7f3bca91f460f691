/*
 * Gson-mapped pair of ints: a source and a voiceSatisfaction score.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.annotations.SerializedName;

public class ExtraScoreModel {
    public int source;
    @SerializedName("voiceSatisfaction")
    public int voiceSatisfaction;
}
