package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class Iteration {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
