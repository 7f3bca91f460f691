package com.ximalaya.ting.android.host.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class InstantScriptContentInfo {
    private List<InstantScriptColumnModel> trackDrafts;
    private int nextStart;
    private int preStart;

    public List<InstantScriptColumnModel> getTrackDrafts() {
        return trackDrafts;
    }

    public int getNextStart() {
        return nextStart;
    }

    public int getPreStart() {
        return preStart;
    }
}
