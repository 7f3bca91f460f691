/*
 * Holds one image's list-view position and two URLs. ImageShower keys holders by the position and
 * uses thumb as the source URL and origin as the preview URL. Setters return this for chaining.
 */
package com.ximalaya.ting.android.main.util.imageviewer.show;

public class DisplayImageItem {
    
    public int realPositionInListView;
    public String thumb;
    public String origin;

    public DisplayImageItem setRealPositionInListView(int realPositionInListView) {
        this.realPositionInListView = realPositionInListView;
        return this;
    }

    public DisplayImageItem setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public DisplayImageItem setOrigin(String origin) {
        this.origin = origin;
        return this;
    }
}
