package com.ximalaya.ting.android.host.model.plugin;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DiscardCompo {
    private int version;

    public int getVersion() {
        return version;
    }
}
