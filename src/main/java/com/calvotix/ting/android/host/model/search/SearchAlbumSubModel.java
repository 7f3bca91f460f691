package com.calvotix.ting.android.host.model.search;

import java.util.List;

/**
 * One album in the search results, filled from the server's JSON (Gson): title and intro (may
 * carry highlight tags), cover, co-presenters, creation time in epoch milliseconds and whether the
 * viewer subscribed to it.
 */
public class SearchAlbumSubModel {
    private long albumId;
    private String title;
    private String cover;
    private String shortIntro;
    private List<SearchCoPresenters> coPresenters;
    private long createAt;
    private boolean subscribed;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public List<SearchCoPresenters> getCoPresenters() {
        return coPresenters;
    }

    public void setCoPresenters(List<SearchCoPresenters> coPresenters) {
        this.coPresenters = coPresenters;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
