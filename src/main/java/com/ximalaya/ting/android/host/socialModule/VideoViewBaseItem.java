package com.ximalaya.ting.android.host.socialModule;

/**
 * Base of the discover-feed video items; VideoNodeData is what a "video" node's JSON data holds.
 */
public abstract class VideoViewBaseItem extends BaseItemView {

    public static class VideoNodeData {
        public String uploadId;
        public String coverUrl;
        /** Local cover file of a video still being posted; not from the server. */
        public String localVideoThumPath;
        public String playUrl;
        public int duration;
        public int width;
        public int height;
        public long playCount;
        /** Badge image shown over the video (e.g. the dub logo), or empty. */
        public String logo;
        /** How long the badge stays before it fades, in ms. */
        public long logoStayMs;

        public String getLogo() {
            return logo;
        }

        public long getLogoStayMs() {
            return logoStayMs;
        }
    }
}
