package com.ximalaya.ting.android.host.model.childprotect;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ChildProtectRsp {
    public String data;
}
