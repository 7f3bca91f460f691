/*
 * Describes one video in two shapes that share this class. The media-store constructor fills a
 * local file's id, path, size, date, duration and thumbnail, while Gson fills the upload fields
 * (uploadId, fileId, realUrl, ep, domain, apiVersion), which have getters and no setters. Editing
 * state, such as the cover second, the cut range and the clip's output file, is written through
 * setters on the same object. Two nested types carry the vtool ids and the ad product data.
 */
package com.ximalaya.ting.android.host.model.feed;

/**
 * A video of a post: a local video the user picks (path, size, cover) or the uploaded one
 * (uploadId, fileId, real URL), read by Gson from the API.
 */
public class VideoInfoBean {
    private int id;
    private long duration;
    private String uploadId;
    private String realUrl;
    private long playCount;
    private String localVideoThumPath;
    /**
     * videoChooseCoverSecond, like the other int and long fields, reads 0 until set, so a real 0
     * cannot be told apart from an unset value.
     */
    private int videoChooseCoverSecond;
    private String path;
    private String clipVideoSuccessOutputFile;
    /**
     * Nothing here keeps videoCutLowSecond at or below videoCutHithSecond; code that sets the pair
     * must order it.
     */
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
    private Vtool vtool;
    private VideoInfoBean.Ad ad;

    /**
     * Gson builds instances through this no-argument constructor and then sets fields by
     * reflection, so any field absent from the JSON keeps its Java default.
     */
    public VideoInfoBean() {
    }
    /** A video of the device's media store, as VideoFetcher lists it. */
    public VideoInfoBean(int id, String path, int width, int height, long date, long duration, String thumbnailPath) {
        // Only these seven fields are set; on objects made this way the upload fields stay null or
        // 0, since nothing else here writes them.
        this.id = id;
        this.path = path;
        this.width = width;
        // The height argument lands in heigh, which getHeigh() returns.
        this.heigh = height;
        this.date = date;
        this.duration = duration;
        this.localVideoThumPath = thumbnailPath;
    }

    public int getId() {
        return id;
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

    public String getLocalVideoThumPath() {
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

    public void setLocalVideoThumPath(String localVideoThumPath) {
        this.localVideoThumPath = localVideoThumPath;
    }

    public Vtool getVtool() {
        return vtool;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoChooseCoverSecond(int videoChooseCoverSecond) {
        this.videoChooseCoverSecond = videoChooseCoverSecond;
    }

    public void setVideoCutHithSecond(int videoCutHithSecond) {
        this.videoCutHithSecond = videoCutHithSecond;
    }

    public void setVideoCutLowSecond(int videoCutLowSecond) {
        this.videoCutLowSecond = videoCutLowSecond;
    }

    public VideoInfoBean.Ad getAd() {
        return ad;
    }

    /**
     * Vtool's videoId and feedId are longs that start at 0 and change only through their setters.
     */
    public static class Vtool {
        private long videoId;
        private long feedId;

        public void setVideoId(long videoId) {
            this.videoId = videoId;
        }

        public void setFeedId(long feedId) {
            this.feedId = feedId;
        }
    }

    /**
     * Ad has getters only, so its product type, share flag and product code come only from
     * parsing.
     */
    public static class Ad {
        private int productType;
        private boolean isCanShare2Album;
        private String productCode;

        public int getProductType() {
            return productType;
        }

        public boolean isCanShare2Album() {
            return isCanShare2Album;
        }

        public String getProductCode() {
            return productCode;
        }
    }
}
