package com.ximalaya.ting.android.host.model.childprotect;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ChildProtectInfo {
    public String title;
    public int form;
}
