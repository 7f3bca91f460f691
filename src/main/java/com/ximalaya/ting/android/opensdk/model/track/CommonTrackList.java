package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;
import java.util.Map;

/**
 * A page of tracks as handed to the player: the tracks, the index to start playing at, and the
 * request params that load the next/previous page of the same list.
 */
public class CommonTrackList<T extends Track> {
    private List<T> tracks;
    private Map<String, String> params;
    private int playIndex;
    private int totalCount;
    private int totalPage;
    /** The page of the list these tracks came from. */
    private int pageId;

    public static <T extends Track> CommonTrackList<T> newInstance() {
        return new CommonTrackList<>();
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public List<T> getTracks() {
        return tracks;
    }

    public void setTracks(List<T> tracks) {
        this.tracks = tracks;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
