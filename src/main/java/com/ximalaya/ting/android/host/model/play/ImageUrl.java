/*
 * Holds one image at three sizes (thumbnail, large, original) together with its type and pixel
 * size. Every field has a setter, so the object can be built by hand as well as filled from parsed
 * data and then read back through the getters.
 */
package com.ximalaya.ting.android.host.model.play;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ImageUrl {
    private String thumbUrl;
    private String largeUrl;
    private String originUrl;
    private int imageType;
    /**
     * Width and height stay 0 until set, so a caller that works out an aspect ratio from them must
     * handle a zero height.
     */
    private int width;
    private int height;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
