/*
 * Holds one video's playback settings (addresses, ids, flags, duration, size and play count),
 * filled by Gson from the server's JSON. Only realUrl, timestamp and savedProgressMs have setters,
 * so only these three can change after parsing. Every other field keeps the value Gson read, or
 * the Java default (0, false, null) when the reply lacks its key.
 */
package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class VideoInfoModel {
    private long feedId;
    private String realUrl;
    private long timestamp;
    /**
     * Gson binds by field name, so the JSON key keeps the "is" prefix (isCanPlayOnMobile), and
     * renaming a field changes the key it reads.
     */
    private boolean isCanPlayOnMobile;
    private boolean isLoadVideoInfoFromFeedId;
    private long trackId;
    private boolean isCanWatch;
    private long savedProgressMs;
    private String previewUrl;
    private long duration;
    private boolean isShowFirstFrame;
    private String coverUrl;
    private boolean isCanRepeat;
    private boolean isOnErrorShowToast;
    /**
     * Width and height both stay 0 when the reply lacks them.
     */
    private int width;
    private int height;
    private int playCount;

    public long getFeedId() {
        return feedId;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * A caller can replace the parsed address, so getRealUrl returns the last value set, not
     * necessarily the server's.
     */
    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isCanPlayOnMobile() {
        return isCanPlayOnMobile;
    }

    public boolean isLoadVideoInfoFromFeedId() {
        return isLoadVideoInfoFromFeedId;
    }

    public long getTrackId() {
        return trackId;
    }

    public boolean isCanWatch() {
        return isCanWatch;
    }

    public long getSavedProgressMs() {
        return savedProgressMs;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Like realUrl, the saved progress can be overwritten after parsing, and the getter returns
     * the latest value.
     */
    public void setSavedProgressMs(long savedProgressMs) {
        this.savedProgressMs = savedProgressMs;
    }

    public boolean isShowFirstFrame() {
        return isShowFirstFrame;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isCanRepeat() {
        return isCanRepeat;
    }

    public boolean isOnErrorShowToast() {
        return isOnErrorShowToast;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlayCount() {
        return playCount;
    }
}
