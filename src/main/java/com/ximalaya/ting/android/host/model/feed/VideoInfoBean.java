package com.ximalaya.ting.android.host.model.feed;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class VideoInfoBean {
    private long duration;
    private String uploadId;
    private String realUrl;
    private long playCount;
    private int localVideoThumPath;
    private int videoChooseCoverSecond;
    private String path;
    private String clipVideoSuccessOutputFile;
    private int videoCutLowSecond;
    private int videoCutHithSecond;
    private long timestamp;
    private int width;
    private int heigh;
    private long fileId;
    private String ep;
    private int apiVersion;
    private String domain;
    private boolean recordValid;
    private long date;

    public VideoInfoBean() {
    }
    /*TODO ctor*/ public VideoInfoBean(int arg0, String arg1, int arg2, int arg3, long arg4, long arg5, String arg6) {
    }

    public long getDuration() {
        return duration;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getLocalVideoThumPath() {
        return localVideoThumPath;
    }

    public int getVideoChooseCoverSecond() {
        return videoChooseCoverSecond;
    }

    public String getPath() {
        return path;
    }

    public String getClipVideoSuccessOutputFile() {
        return clipVideoSuccessOutputFile;
    }

    public void setClipVideoSuccessOutputFile(String clipVideoSuccessOutputFile) {
        this.clipVideoSuccessOutputFile = clipVideoSuccessOutputFile;
    }

    public int getVideoCutLowSecond() {
        return videoCutLowSecond;
    }

    public int getVideoCutHithSecond() {
        return videoCutHithSecond;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getWidth() {
        return width;
    }

    public int getHeigh() {
        return heigh;
    }

    public long getFileId() {
        return fileId;
    }

    public String getEp() {
        return ep;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public String getDomain() {
        return domain;
    }

    public void setRecordValid(boolean recordValid) {
        this.recordValid = recordValid;
    }

    public long getDate() {
        return date;
    }
}
