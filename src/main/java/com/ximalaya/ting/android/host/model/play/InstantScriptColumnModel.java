package com.ximalaya.ting.android.host.model.play;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class InstantScriptColumnModel {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
