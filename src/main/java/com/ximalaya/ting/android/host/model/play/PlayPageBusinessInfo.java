/*
 * Gson-mapped commercial info for the play page. It is a list of PicTextModel entries, each giving
 * a track id, a video content URL, a video type and creation and update times.
 */
package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 播放页商业化信息
 */
public class PlayPageBusinessInfo {

    @SerializedName("picTextModel")
    public List<PicTextModel> picTextModel;

    /**
     * Static nested, so Gson can create it without an outer PlayPageBusinessInfo instance.
     */
    public static class PicTextModel {
        @SerializedName("updatedAt")
        public long updatedAt;
        @SerializedName("trackId")
        public long trackId;
        @SerializedName("videoContentUrl")
        public String videoContentUrl;
        @SerializedName("videoType")
        public int videoType;
        @SerializedName("createdAt")
        public long createdAt;
    }
}
