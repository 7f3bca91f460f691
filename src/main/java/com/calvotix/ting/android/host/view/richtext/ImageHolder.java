/*
 * Holds one image's data for rich text. Four source URLs and the image's position in the text are
 * fixed when the object is built. The display size, thumbnail size, scale type and
 * thumbnail-loading flag can be changed by callers afterwards.
 */
package com.calvotix.ting.android.host.view.richtext;

public class ImageHolder {
    /**
     * These are the values for scaleType, and DEFAULT is the value a new holder starts with.
     */
    public static final int DEFAULT = 0;
    public static final int CENTER_CROP = 1;
    public static final int FIT_CENTER = 2;

    protected @interface ScaleType {
    }

    /** 图片路径 */
    private final String src;
    /**缩略图地址*/
   private final String smailsrc;
   private final String originalSrc;
   private final String realSrc;
    /** 图片在文字中的起始位置 */
    private final int position;
    /**
     * 图片宽度、高度
     *
     * <p>{@code -1} means original size</p>
     */
    private int width = -1;
    /**
     * Both stay -1, meaning original size, until setWidth or setHeight replaces them, and those
     * setters apply no range check.
     */
    private int height = -1;

    /**
     * The thumbnail dimensions start at 0, unlike width and height, which start at -1.
     */
    private int smailWidth = 0;
    private int smailHeight = 0;

    private int scaleType = DEFAULT;

    private boolean isloadSmail = false;

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(@ScaleType int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * start becomes the fixed position in the text, and isloadSmailUrl sets the only constructor
     * argument that can be changed later through its setter.
     */
    public ImageHolder(String source, String smailUrl, String originalUrl, String realUrl, int start, boolean isloadSmailUrl) {
        src = source;
        smailsrc =smailUrl;
        originalSrc = originalUrl;
        realSrc = realUrl;
        position = start;
        isloadSmail = isloadSmailUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setHeight(int h) {
        height = h;
    }

    public int getPosition() {
        return position;
    }

    public String getSrc() {
        return src;
    }
    public String getSmailsrc ()  {
        return smailsrc;
    }

    public boolean isloadSmail() {
        return isloadSmail;
    }

    public void setIsloadSmail(boolean isloadSmail) {
        this.isloadSmail = isloadSmail;
    }

    public int getSmailWidth() {
        return smailWidth;
    }

    public void setSmailWidth(int smailWidth) {
        this.smailWidth = smailWidth;
    }

    public int getSmailHeight() {
        return smailHeight;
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
