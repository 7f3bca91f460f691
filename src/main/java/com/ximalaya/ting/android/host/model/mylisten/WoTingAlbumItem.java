package com.ximalaya.ting.android.host.model.mylisten;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's subscribed albums ("我听"), filled from the server's JSON (Gson): the
 * payload is under "data", its albums under "albumResults".
 */
public class WoTingAlbumItem {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean hasMore;
        private int totalSize;
        private List<AlbumResultsBean> albumResults;

        public boolean isHasMore() {
            return hasMore;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public List<AlbumResultsBean> getAlbumResults() {
            return albumResults;
        }

        /**
         * One Album (id, title, middle cover) per non-null entry, in server order; never null.
         */
        public List<Album> createAlbums() {
            List<Album> albums = new ArrayList<>();
            if (albumResults == null) {
                return albums;
            }
            for (AlbumResultsBean result : albumResults) {
                if (result == null) {
                    continue;
                }
                Album album = new Album();
                album.setId(result.albumId);
                album.setAlbumTitle(result.albumTitle);
                album.setCoverUrlMiddle(result.albumCover);
                albums.add(album);
            }
            return albums;
        }
    }

    public static class AlbumResultsBean {
        private long albumId;
        private String albumTitle;
        private String albumCover;

        public long getAlbumId() {
            return albumId;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public String getAlbumCover() {
            return albumCover;
        }
    }
}
