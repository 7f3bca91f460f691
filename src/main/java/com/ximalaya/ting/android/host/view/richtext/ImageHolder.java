/*
 * Holds the data for one image: four URL strings and an int position, all fixed when the object is
 * built, plus mutable display sizes, sizes for the smail variant, a scale mode and a flag saying
 * whether to load the smail variant. Code that knows the constructor values fills in sizes and
 * settings later through the setters.
 */
package com.ximalaya.ting.android.host.view.richtext;

public class ImageHolder {
    /**
     * These are the values meant for setScaleType. The scaleType field starts at DEFAULT (0).
     */
    public static final int CENTER_CROP = 1;
    public static final int DEFAULT = 0;
    public static final int FIT_CENTER = 2;

    /**
     * Marker annotation applied to the parameter of setScaleType. It declares no members.
     */
    protected @interface ScaleType { }

    /**
     * Width and height read -1 until setWidth or setHeight is called. The smail sizes start at 0
     * instead.
     */
    private int width = -1;
    private int height = -1;
    private int smailWidth = 0;
    private int smailHeight = 0;
    private int scaleType = 0;
    private final String src;
    private final String smailsrc;
    private final String originalSrc; // 原始图片url
    private final String realSrc; // 真正使用的图片url
    private final int position;
    private boolean isloadSmail = false;

    public int getScaleType() {
        return this.scaleType;
    }

    /**
     * Stores any int as given. Nothing checks it against the three constants.
     */
    public void setScaleType(@ScaleType int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Only sizes, scale type and isloadSmail can change after this. The URLs and position are
     * final.
     */
    public ImageHolder(String src, String smailsrc, String originalSrc, String realSrc, int position, boolean isloadSmail) {
        this.src = src;
        this.smailsrc = smailsrc;
        this.originalSrc = originalSrc;
        this.realSrc = realSrc;
        this.position = position;
        this.isloadSmail = isloadSmail;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSrc() {
        return this.src;
    }

    public String getSmailsrc() {
        return this.smailsrc;
    }

    public boolean isloadSmail() {
        return this.isloadSmail;
    }

    public void setIsloadSmail(boolean isloadSmail) {
        this.isloadSmail = isloadSmail;
    }

    public int getSmailWidth() {
        return this.smailWidth;
    }

    public void setSmailWidth(int smailWidth) {
        this.smailWidth = smailWidth;
    }

    public int getSmailHeight() {
        return this.smailHeight;
    }

    public void setSmailHeight(int smailHeight) {
        this.smailHeight = smailHeight;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public String getRealSrc() {
        return realSrc;
    }
}
