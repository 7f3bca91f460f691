package com.ximalaya.ting.android.host.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class InstantScriptContentInfo {
    private List<InstantScriptColumnModel> trackDrafts;
    private String nextStart;
    private String preStart;

    public List<InstantScriptColumnModel> getTrackDrafts() {
        return trackDrafts;
    }

    public String getNextStart() {
        return nextStart;
    }

    public String getPreStart() {
        return preStart;
    }
}
