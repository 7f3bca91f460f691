package com.ximalaya.ting.android.liveav.lib.data;

/**
 * A piece of music on a player's play list.
 */
public class MusicResource {
    private String url;

    public MusicResource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "MusicResource{url='" + url + "'}";
    }
}
