/*
 * Plain data holder for a paid track's playback details, laid out for Gson to fill from JSON. It
 * holds a result code and message, track, user and album ids, and title and domain. It also holds
 * the total and sample lengths and durations, the authorization state, apiVersion, seed, fileId,
 * buyKey, ep, quality levels, volume gain and file format. Apart from the sample duration, each
 * JSON key matches its field name under Gson's default naming. Getters and setters only copy
 * values.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;

public class PayTrack {

    /**
     * Format name constants are plain strings, so comparisons against them need equals rather than
     * ==.
     */
    public static final String MP3_64 = "mp364";

    public static final String MP3_32 = "mp332";

    public static final String M4A_24 = "m4a24";

    public static final String M4A_64 = "m4a64";

    public static final String M4A_128 = "m4a128";

    /**
     * ret and msg are stored as given. Nothing in this class checks them, so callers decide what a
     * given ret means.
     */
    private int ret;
    private String msg;
    /**
     * Ids are int here, while PlayTimbre and PlayUrlModel keep track ids as long, so moving an id
     * into this class needs a narrowing cast.
     */
    private int trackId;
    private int uid;
    private int albumId;
    private String title;
    private String domain;
    private int totalLength;
    /**
     * Gson reads either sampleDuration or sample_duration into this field, and writes it back out
     * as sampleDuration.
     */
    @SerializedName(value = "sampleDuration", alternate = "sample_duration")
    private int sampleDuration;
    private int sampleLength;
    /**
     * Gson maps this field by its own name, so the JSON key is isAuthorized, and the doubled
     * prefix on the getter does not affect that.
     */
    private boolean isAuthorized;
    private String apiVersion;
    private int seed;
    private String fileId;
    private String buyKey;
    private int duration;
    private String ep;
    private int highestQualityLevel;
    private int downloadQualityLevel;
    /**
     * Kept as a double, whereas PlayUrlInfo keeps volume gain as a float, so copying the value
     * there narrows it.
     */
    private double volumeGain;
    private String fileFormat;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public int getSampleDuration() {
        return sampleDuration;
    }

    public void setSampleDuration(int sampleDuration) {
        this.sampleDuration = sampleDuration;
    }

    public int getSampleLength() {
        return sampleLength;
    }

    public void setSampleLength(int sampleLength) {
        this.sampleLength = sampleLength;
    }

    public boolean isIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public void setBuyKey(String buyKey) {
        this.buyKey = buyKey;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public int getHighestQualityLevel() {
        return highestQualityLevel;
    }

    public void setHighestQualityLevel(int highestQualityLevel) {
        this.highestQualityLevel = highestQualityLevel;
    }

    public int getDownloadQualityLevel() {
        return downloadQualityLevel;
    }

    public void setDownloadQualityLevel(int downloadQualityLevel) {
        this.downloadQualityLevel = downloadQualityLevel;
    }

    public double getVolumeGain() {
        return volumeGain;
    }

    public void setVolumeGain(double volumeGain) {
        this.volumeGain = volumeGain;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }
}
