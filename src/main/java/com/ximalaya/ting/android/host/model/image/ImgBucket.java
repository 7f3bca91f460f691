/*
 * Groups images under one bucket name with a count and a list of ImgItem entries, all set through
 * setters.
 */
package com.ximalaya.ting.android.host.model.image;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ImgBucket {
    private String bucketName;
    /**
     * count is set apart from imageList and never derived from it, so the two agree only if the
     * caller keeps them in step.
     */
    private int count;
    private List<ImgItem> imageList;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return count;
    }

    public List<ImgItem> getImageList() {
        return imageList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageList(List<ImgItem> imageList) {
        this.imageList = imageList;
    }
}
