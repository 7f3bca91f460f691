/*
 * Defines two string keys and the VideoNodeData holder that Gson fills for video item views built
 * on BaseDyncItemView.
 */
package com.ximalaya.ting.android.host.socialModule;

import com.google.gson.annotations.SerializedName;

public abstract class DyncVideoViewBaseItem extends BaseDyncItemView {

    public static final String MAP_KEY_PLAY_MODE = "play_mode";
    public static final String MAP_PLAY_SOURCE = "play_source";

    public static class VideoNodeData {
        /**
         * Gson fills id from a JSON "id" field or, if that is absent, from "uploadId".
         */
        @SerializedName(value = "id", alternate = {"uploadId"})
        public long id;
        public String coverUrl;
        public String playUrl;
        public int duration;
        public int width;
        public int height;
        public int playCount;
        public long trackId;
        public String activityIcon;
        /**
         * Defaults to 2000; because the class has a no-argument constructor, Gson keeps this value
         * when the JSON omits the field.
         */
        public long aiStayMills = 2000;

        public long getAiStayMills() {
            return aiStayMills;
        }
    }
}
