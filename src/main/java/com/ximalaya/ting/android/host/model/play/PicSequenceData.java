/*
 * Gson-mapped set of picture sequences for one track, identified by trackAiDocPictureId and
 * trackId.
 */
package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PicSequenceData {
    @SerializedName("trackAiDocPictureId")
    public long trackAiDocPictureId;
    @SerializedName("trackId")
    public long trackId;

    @SerializedName("picSequences")
    public List<PicSequence> picSequences;

}
