/*
 * Gson-mapped page of recently updated albums, extending BaseModel with a hasMore flag and raw
 * AlbumResultItem entries. createAlbumItems converts each entry into an AlbumM and returns them as
 * a List<Album>. It copies the id, titles, cover, category, play count, recommendation source and
 * track, and subscription state.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.base.BaseModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近热更专辑列表
 */

public class HotUpdateAlbumModel extends BaseModel {

    /**
     * Taken from the "hasMore" key. It is false when the key is absent.
     */
    @SerializedName("hasMore")
    private boolean hasMore;
    /**
     * Null when the "albumResults" key is missing. createAlbumItems then returns null.
     */
    @SerializedName("albumResults")
    private List<AlbumResultItem> albumResults;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<AlbumResultItem> getAlbumResults() {
        return albumResults;
    }

    public void setAlbumResults(List<AlbumResultItem> albumResults) {
        this.albumResults = albumResults;
    }

    /**
     * Returns null, not an empty list, when ToolUtil.isEmptyCollects reports albumResults as
     * empty, so callers must null-check the result. Otherwise the list is sized to albumResults
     * and holds one AlbumM per entry, in the same order.
     */
    public List<Album> createAlbumItems()  {
        List<Album> albums = null;
        if(!ToolUtil.isEmptyCollects(albumResults)) {
            albums = new ArrayList<>(albumResults.size());
            // Entries are used without a null check, so a null element in albumResults throws
            // NullPointerException at item.getAlbumId().
            for (AlbumResultItem item : albumResults) {
                AlbumM albumM = new AlbumM();
                albumM.setId(item.getAlbumId());
                albumM.setAlbumTitle(item.getAlbumTitle());
                // The title of the last updated track becomes the album's subtitle.
                albumM.setSubTitle(item.getLastUptrackTitle());
                albumM.setCoverUrlMiddle(item.getAlbumCover());
                albumM.setCategoryId(item.getCategoryId());
                albumM.setCategoryName(item.getCategoryName());
                // The long play count is copied as is, with no formatting here.
                albumM.setPlayCount(item.getPlayCount());
                // recSrc and recTrack feed AlbumM's recommendation source and track. Both can be
                // null when their keys are absent.
                albumM.setRecommentSrc(item.getRecSrc());
                albumM.setRecTrack(item.getRecTrack());
                // isSubscribe sets the AlbumM favorite flag.
                albumM.setFavorite(item.isSubscribe());
                albums.add(albumM);
            }
        }
        return albums;
    }

    /**
     * One raw entry as Gson reads it. The public no-argument constructor lets Gson create
     * instances before filling the fields.
     */
    public static class AlbumResultItem {
        @SerializedName("isSubscribe")
        private boolean isSubscribe;
        @SerializedName("albumCover")
        private String albumCover;
        /**
         * Declared int, so the JSON albumId must fit in int range. categoryId has the same limit.
         */
        @SerializedName("albumId")
        private int albumId;
        @SerializedName("lastUpdateAt")
        private long lastUpdateAt;
        @SerializedName("lastUptrackTitle")
        private String lastUptrackTitle;
        /**
         * A long, so large play counts from the JSON fit without overflow.
         */
        @SerializedName("playCount")
        private long playCount;
        @SerializedName("recSrc")
        private String recSrc;
        @SerializedName("recTrack")
        private String recTrack;
        @SerializedName("albumTitle")
        private String albumTitle;
        @SerializedName("categoryId")
        private int categoryId;
        @SerializedName("categoryName")
        private String categoryName;

        public AlbumResultItem() {
        }

        public boolean isSubscribe() {
            return isSubscribe;
        }

        public void setSubscribe(boolean subscribe) {
            isSubscribe = subscribe;
        }

        public String getAlbumCover() {
            return albumCover;
        }

        public void setAlbumCover(String albumCover) {
            this.albumCover = albumCover;
        }

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public String getLastUptrackTitle() {
            return lastUptrackTitle;
        }

        public void setLastUptrackTitle(String lastUptrackTitle) {
            this.lastUptrackTitle = lastUptrackTitle;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public void setAlbumTitle(String albumTitle) {
            this.albumTitle = albumTitle;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public long getPlayCount() {
            return playCount;
        }

        public void setPlayCount(long playCount) {
            this.playCount = playCount;
        }

        public String getRecSrc() {
            return recSrc;
        }

        public void setRecSrc(String recSrc) {
            this.recSrc = recSrc;
        }

        public String getRecTrack() {
            return recTrack;
        }

        public void setRecTrack(String recTrack) {
            this.recTrack = recTrack;
        }

        public long getLastUpdateAt() {
            return lastUpdateAt;
        }

        public void setLastUpdateAt(long lastUpdateAt) {
            this.lastUpdateAt = lastUpdateAt;
        }
    }
}
