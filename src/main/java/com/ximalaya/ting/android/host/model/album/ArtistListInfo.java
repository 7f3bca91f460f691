/*
 * Read-only holder for a group name and a list of artists, each with an id, name, small logo and
 * link, exposed through getters alone. No code here assigns the private fields, so they read as
 * null or 0 unless something outside fills them.
 */
package com.ximalaya.ting.android.host.model.album;

import java.util.List;

/**
 * 声音的发行方列表
 */
public class ArtistListInfo {

    private String nameGroup;
    private List<ArtistInfo> artistResults;

    public List<ArtistInfo> getArtistResults() {
        return artistResults;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public static class ArtistInfo{

        private long id;
        private String name;
        private String smallLogo;
        private String url;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSmallLogo() {
            return smallLogo;
        }

        public String getUrl() {
            return url;
        }
    }
}
