package com.calvotix.ting.android.host.model.image;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ImgItem {
    private String thumbPath;
    private String path;
    private boolean isSelected;
    private float alpha;

    public String getThumbPath() {
        return thumbPath;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public float getAlpha() {
        return alpha;
    }
}
