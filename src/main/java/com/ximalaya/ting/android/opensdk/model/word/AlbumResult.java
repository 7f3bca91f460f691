/*
 * Mutable bean for one album hit: each field has a matching getter and setter that store or return
 * it unchanged, with no checks, so the strings stay null and albumId 0 until set.
 */
package com.ximalaya.ting.android.opensdk.model.word;


/**
 * An album among the search suggestions.
 */
public class AlbumResult {
    private long albumId;
    private String albumTitle;
    /**
     * Set on its own, apart from albumTitle; nothing here derives one title from the other or
     * keeps them in step.
     */
    private String hightlightAlbumTitle;
    private String categoryName;
    private String coverUrlSmall;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getHightlightAlbumTitle() {
        return hightlightAlbumTitle;
    }

    public void setHightlightAlbumTitle(String hightlightAlbumTitle) {
        this.hightlightAlbumTitle = hightlightAlbumTitle;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

}
