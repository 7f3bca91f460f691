package com.ximalaya.ting.android.host.model.image;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ImgItem {
    private boolean isSelected;
    private String path;
    private String thumbPath;
    private float alpha;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public float getAlpha() {
        return alpha;
    }
}
