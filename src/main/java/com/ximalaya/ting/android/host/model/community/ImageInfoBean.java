package com.ximalaya.ting.android.host.model.community;

/**
 * An image of a community post: its URL, size, whether it is a long image, and for a picture
 * being posted, whether it still needs uploading and its id once uploaded.
 */
public class ImageInfoBean {
    public String originUrl;
    public boolean isLongImage;
    public int width;
    public int height;
    public boolean needUpload;
    public long id;

    public String getOriginUrl() {
        return originUrl;
    }

    /**
     * The URL to show for a grid display rule (0 grid cell, 1 one of two top cells, 2 a lone top
     * cell). The post carries one URL per image, so every rule shows the original.
     */
    public String getDisplayUrlByRule(int rule) {
        return originUrl;
    }
}
