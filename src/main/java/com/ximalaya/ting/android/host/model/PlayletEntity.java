package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PlayletEntity {

    /** The play addresses of a playlet episode's video. */
    public static class PlayVideoUrl {
        public String videoDownloadHd;
    }

    public static class CurrentTrack {
        public PlayVideoUrl playVideoUrl;
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
