package com.calvotix.ting.android.host.model.image;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ImgBucket {
    private String bucketName;
    private int count;
    private List<Object> imageList;

    public String getBucketName() {
        return bucketName;
    }

    public int getCount() {
        return count;
    }

    public List<Object> getImageList() {
        return imageList;
    }
}
