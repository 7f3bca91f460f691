/*
 * Track list page with page and total counts, TrackSimple entries and a more-results flag; getters
 * only, so values arrive reflectively or stay default.
 */
package com.ximalaya.ting.android.host.model.track;

import java.util.List;

public class TrackListResp {

    private long pages;
    private long total;
    private List<TrackSimple> tracks;
    private boolean hasMore;
    public long getPages() {
        return pages;
    }

    public long getTotal() {
        return total;
    }

    public List<TrackSimple> getTracks() {
        return tracks;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
