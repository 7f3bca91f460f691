package com.ximalaya.ting.android.host.model.social;

/**
 * A picture of a post: the URLs of its original, its rectangle crop and its square crop. A post
 * kept locally before upload uses the local path for all three.
 */
public class PicInfosBean {
    private String originUrl;
    private String rectangleUrl;
    private String squareUrl;

    public PicInfosBean() {
    }

    public PicInfosBean(String originUrl, String rectangleUrl, String squareUrl) {
        this.originUrl = originUrl;
        this.rectangleUrl = rectangleUrl;
        this.squareUrl = squareUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getRectangleUrl() {
        return rectangleUrl;
    }

    public String getSquareUrl() {
        return squareUrl;
    }
}
