package com.ximalaya.chitchat.model;

/**
 * A link parsed by the server for pinning in a room or a schedule: the link, the page's title
 * and cover image, and whether the preview page may be skipped.
 */
public class ParseLinkModel {

    private String link;
    private String title;
    private String image;
    private boolean skipPreview;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSkipPreview() {
        return skipPreview;
    }

    public void setSkipPreview(boolean skipPreview) {
        this.skipPreview = skipPreview;
    }
}
